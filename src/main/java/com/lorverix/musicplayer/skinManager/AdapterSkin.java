/*
 * Binds skin entries, each a map of string keys, to draggable grid cards sized so that the given
 * number of columns fills the screen width. The constructor computes one card width and height,
 * and convert applies them to every card. Convert also shows or hides the premium badge through
 * SkinManagerAsActivity.isPremiumLocked, and it picks an image source from TYPE, which holds a
 * SkinManagerAsActivity.ImageType ordinal as text. Images load through the ImageLoader from
 * getInstance. An exception while choosing or loading an image is swallowed, and that card's image
 * is left unchanged.
 */
package com.lorverix.musicplayer.skinManager;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class AdapterSkin extends BaseItemDraggableAdapter<HashMap<String, String>, BaseViewHolder>
{


    /**
     * The activity is held weakly so that this adapter on its own does not keep it reachable.
     */
    private WeakReference<Activity> activityRef;
    private ImageLoader imageLoader;
    private int itemWidth;
    private int itemHeight;

    public AdapterSkin(List<HashMap<String, String>> list, int numero_colunas_dashboard, Activity activity) {
        super(R.layout.fragment_skin_card_view, list);

        activityRef = new WeakReference<>(activity);
        // The total horizontal gap is two paddings per column; for example, 3 columns with a 4 px
        // padding give 3*2*4 = 24 px.
        int margemEntreCards = (int) (numero_colunas_dashboard*2*activityRef.get().getResources().getDimension(R.dimen.padding_entre_cards));
        // The remaining width is split evenly: on a screen 1080 px wide this gives (1080 - 24) / 3
        // = 352 px per card. A column count of zero throws ArithmeticException here.
        int largura = (activityRef.get().getResources().getDisplayMetrics().widthPixels - margemEntreCards )/ numero_colunas_dashboard;
        // The height computed next is derived from this width in float: on a 1920 by 1080 screen,
        // a 352 px card gets (int)(1920f / 1080 * 352) = 625.
        itemWidth = largura;
        // Keep the screen's aspect ratio for the card height
        itemHeight  = (int)((float)activityRef.get().getResources().getDisplayMetrics().heightPixels / activityRef.get().getResources().getDisplayMetrics().widthPixels * itemWidth);
        imageLoader = ImageLoader.getInstance(activityRef.get());
    }

    /**
     * Sizes are set on every bind, so each view bound to an item gets the computed card
     * dimensions.
     */
    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item)
    {

        FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        helper.getView(R.id.fragment_skin_card_view_img_album).setLayoutParams(par);

        // The premium text spans the card width, wraps its height, and is pushed down by the
        // skin_margin_text_topo dimension.
        RelativeLayout.LayoutParams par2 = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        par2.addRule(RelativeLayout.RIGHT_OF);
        int margin = (int)activityRef.get().getResources().getDimension(R.dimen.skin_margin_text_topo);
        par2.setMargins(0, margin, 0, 0);
        helper.getView(R.id.fragment_skin_card_view_text_premium).setLayoutParams(par2);

        // The entry's PREMIUM value decides whether the lock badge and the get-now container show;
        // GONE also removes their space from the layout.
        boolean travadoPremium = SkinManagerAsActivity.isPremiumLocked(activityRef.get(), item.get("PREMIUM"));
        if (travadoPremium)
        {
            helper.getView(R.id.fragment_skin_card_view_img_premium).setVisibility(View.VISIBLE);
            helper.getView(R.id.fragment_skin_card_view_container_text_get_now).setVisibility(View.VISIBLE);
        }
        else
        {
            helper.getView(R.id.fragment_skin_card_view_img_premium).setVisibility(View.GONE);
            helper.getView(R.id.fragment_skin_card_view_container_text_get_now).setVisibility(View.GONE);
        }

        // Every branch below dereferences TYPE and VALUE, so a missing key throws
        // NullPointerException; the empty catch absorbs it, and the card gets no new image.
        try
        {

            // Only user images show the premium text; INVISIBLE keeps its space in the layout for
            // all other types.
            if (item.get("TYPE").equals(String.valueOf(SkinManagerAsActivity.ImageType.UserImage.ordinal())))
            {
                helper.getView(R.id.fragment_skin_card_view_text_premium).setVisibility(View.VISIBLE);
            }
            else
            {
                helper.getView(R.id.fragment_skin_card_view_text_premium).setVisibility(View.INVISIBLE);
            }

            // App images and user images share one path: names starting with "img" are looked up
            // as drawables, and any other name goes to loadResource.
            if (item.get("TYPE").equals(String.valueOf(SkinManagerAsActivity.ImageType.AppImageOrDrawableXML.ordinal())) ||
                    item.get("TYPE").equals(String.valueOf(SkinManagerAsActivity.ImageType.UserImage.ordinal())))
            {
                String imageName = item.get("VALUE");
                // For a VALUE shorter than three characters, substring throws, and the catch below
                // absorbs it.
                if (imageName.substring(0, 3).equals("img"))
                {

                    // getIdentifier returns 0 when the package has no drawable by that name, and
                    // that 0 is passed to load unchanged.
                    Integer idFigura = activityRef.get().getResources().getIdentifier(item.get("VALUE"), "drawable", activityRef.get().getPackageName());

                    imageLoader.load(idFigura.intValue(), itemWidth, itemHeight, ((SimpleDraweeView) helper.getView(R.id.fragment_skin_card_view_img_album)),
                            0, -1, -1, null, true);

                }
                else  imageLoader.loadResource(item.get("VALUE"), ((SimpleDraweeView) helper.getView(R.id.fragment_skin_card_view_img_album)));
            }
            else if (item.get("TYPE").equals(String.valueOf(SkinManagerAsActivity.ImageType.CompraImage.ordinal())))
            {
                // Purchased images load from VALUE with -1 in the three slots where the OnImage
                // branch passes its loading, no-internet and retry drawables.
                imageLoader.load(item.get("VALUE"), itemWidth, itemHeight, ((SimpleDraweeView) helper.getView(R.id.fragment_skin_card_view_img_album)),
                        0, -1, -1, null, true, -1);
            }
            else if (item.get("TYPE").equals(String.valueOf(SkinManagerAsActivity.ImageType.OnImage.ordinal())))
            {
                // OnImage entries load with placeholder drawables for loading, no internet and
                // retry. A TYPE that matches no branch leaves the image untouched.
                imageLoader.load(item.get("VALUE"), itemWidth, itemHeight, ((SimpleDraweeView) helper.getView(R.id.fragment_skin_card_view_img_album)),
                        0, R.drawable.img_skin_loading, R.drawable.img_skin_no_internet, null, true, R.drawable.img_skin_retry);
            }

        }
        catch (Exception ex)
        {

        }


    }
}
