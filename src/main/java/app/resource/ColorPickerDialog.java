/*
 * Each setter writes straight into the argument Bundle made in the constructor, and onCreateDialog
 * reads those values back to build a GridView of SwatchAdapter cells inside an AlertDialog. The
 * marked colour is held only in the ARG_SELECTED argument: a tap writes it and redraws the grid,
 * getView compares each cell with it, and OK reads it. The listener is looked up when OK is
 * pressed, the parent fragment first, then the activity.
 */
package app.resource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Palette of colour swatches in a grid. The colours are colour resource ids; a tap marks one, and
 * OK hands its resource id (-1 when none is marked) to the host activity's ColorPickerListener.
 * Everything set before show() is kept in the arguments, so it survives a re-creation.
 */
public class ColorPickerDialog extends DialogFragment {

    public interface ColorPickerListener {
        void onColorSelected(String dialogId, int color);
    }

    private static final String ARG_DIALOG_ID = "dialogId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_COLORS = "colors";
    private static final String ARG_COLUMNS = "columns";
    private static final String ARG_SELECTED = "selectedColor";

    private SwatchAdapter swatchAdapter;

    public ColorPickerDialog() {
        // Created here so the setters can run before show(); getArguments() would be null
        // otherwise.
        setArguments(new Bundle());
    }

    public void setDialogId(String dialogId) {
        getArguments().putString(ARG_DIALOG_ID, dialogId);
    }

    public void setTitle(String title) {
        getArguments().putString(ARG_TITLE, title);
    }

    public void setColors(List<Integer> colors) {
        // Copied into an ArrayList, the type the Bundle stores.
        getArguments().putIntegerArrayList(ARG_COLORS, new ArrayList<Integer>(colors));
    }

    public void setColumns(int columns) {
        getArguments().putInt(ARG_COLUMNS, columns);
    }

    public void setSelectedColor(int color) {
        getArguments().putInt(ARG_SELECTED, color);
    }

    private int getSelectedColor() {
        // -1 when no colour was set or tapped, which is what OK then reports.
        return getArguments().getInt(ARG_SELECTED, -1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();

        ArrayList<Integer> colors = args.getIntegerArrayList(ARG_COLORS);
        if (colors == null) {
            colors = new ArrayList<Integer>();
        }
        // A missing, zero or negative column count becomes 1.
        int columns = Math.max(1, args.getInt(ARG_COLUMNS, 1));
        // For example, at density 2.0 this is 16 px, and the sides get twice that.
        int padding = dp(context, 8);

        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setHorizontalSpacing(padding);
        grid.setVerticalSpacing(padding);
        grid.setPadding(padding * 2, padding, padding * 2, padding);
        grid.setClipToPadding(false);
        swatchAdapter = new SwatchAdapter(context, colors);
        grid.setAdapter(swatchAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the colour resource id, which becomes the marked colour.
                setSelectedColor((Integer) swatchAdapter.getItem(position));
                // Redraws every cell so the outline moves to the tapped swatch.
                swatchAdapter.notifyDataSetChanged();
            }
        });
        int selectedIndex = colors.indexOf(getSelectedColor());
        // -1 means the marked colour is not in the list, and index 0 is already at the top, so
        // only other indexes scroll the grid.
        if (selectedIndex > 0) {
            grid.setSelection(selectedIndex);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = args.getString(ARG_TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(grid);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Found at click time, so it also works after the dialog was re-created.
                ColorPickerListener listener = findListener();
                if (listener != null) {
                    // The dialog id is null if setDialogId was never called.
                    listener.onColorSelected(getArguments().getString(ARG_DIALOG_ID), getSelectedColor());
                }
            }
        });
        // A null listener makes Cancel just dismiss the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    private ColorPickerListener findListener() {
        if (getParentFragment() instanceof ColorPickerListener) {
            return (ColorPickerListener) getParentFragment();
        }
        if (getActivity() instanceof ColorPickerListener) {
            return (ColorPickerListener) getActivity();
        }
        return null;
    }

    private static int dp(Context context, int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 4 dp at density 2.625 is 10.5,
        // plus 0.5 gives 11.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One full-cell swatch per colour; the marked one gets a thick outline.
     */
    private class SwatchAdapter extends BaseAdapter {
        private final Context context;
        private final List<Integer> colors;
        private final int swatchHeight;
        private final int strokeWidth;

        SwatchAdapter(Context context, List<Integer> colors) {
            this.context = context;
            // The same list object onCreateDialog read from the arguments.
            this.colors = colors;
            this.swatchHeight = dp(context, 40);
            this.strokeWidth = dp(context, 4);
        }

        @Override
        public int getCount() {
            return colors.size();
        }

        @Override
        public Object getItem(int position) {
            return colors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the colour resource id itself.
            return colors.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View swatch = convertView;
            // A recycled view keeps its layout; a new one fills the cell's width and is
            // swatchHeight tall.
            if (swatch == null) {
                swatch = new View(context);
                swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, swatchHeight));
            }
            int colorRes = colors.get(position);
            // Turns the resource id into the actual ARGB colour.
            int color = ContextCompat.getColor(context, colorRes);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The corner radius equals the stroke width, 4 dp.
            drawable.setCornerRadius(strokeWidth);
            drawable.setColor(color);
            if (colorRes == getSelectedColor()) {
                // The outline contrasts with the swatch: dark on light colours, white on dark ones.
                double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
                drawable.setStroke(strokeWidth, luminance > 0.6 ? Color.DKGRAY : Color.WHITE);
            }
            swatch.setBackground(drawable);
            // The description is the 1-based position, so the first swatch reads as 1.
            swatch.setContentDescription(String.valueOf(position + 1));
            // The selected state follows the same check as the outline.
            swatch.setSelected(colorRes == getSelectedColor());
            return swatch;
        }
    }
}
