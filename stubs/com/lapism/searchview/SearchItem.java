// Stand-in for the lapism SearchView library (com.lapism:searchview 4.0), which the registry does
// not serve. One entry of the suggestion list: a text with a left and a right icon.
package com.lapism.searchview;

public class SearchItem {
    private int icon_1_resource;
    private int icon_2_resource;
    private CharSequence text;

    public SearchItem() {
    }

    public SearchItem(CharSequence text) {
        this.text = text;
    }

    public int getIcon_1_resource() {
        return icon_1_resource;
    }

    public void setIcon_1_resource(int icon_1_resource) {
        this.icon_1_resource = icon_1_resource;
    }

    public int getIcon_2_resource() {
        return icon_2_resource;
    }

    public void setIcon_2_resource(int icon_2_resource) {
        this.icon_2_resource = icon_2_resource;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
