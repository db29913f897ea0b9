/*
 * Supplies a three-page ViewPager whose middle page holds the album cover, and sizes and loads
 * that cover to fit the screen. instantiateItem inflates the same layout for every page but keeps
 * the cover, card and blur views only for position 1. setCoverImage uses those views, so page 1
 * must be instantiated first; otherwise the failure is caught and logged. It computes a square
 * size from the screen, footer ad, controls and action bar, then places the card and requests the
 * sharp cover and a tiny blurred copy.
 */
package com.lorverix.musicplayer.player;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorverix.global.utils.AppUtils;
import com.lorverix.global.utils.CrashReporter;
import com.lorverix.global.utils.ViewPagerFixed;
import com.lorverix.musicplayer.components.CarvalhoCardView;
import com.lorverix.musicplayer.utils.ImageLoader;
import com.lorverix.musicplayerduo.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.view.SimpleDraweeView;

public class CoverPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    Context context;
    FullScreenPlayerActivity activity;
    /**
     * Null until page 1 is instantiated, and setCoverImage writes into both.
     */
    private SimpleDraweeView blurImage, coverImage;
    CarvalhoCardView cardView;
    private ImageLoader imageLoader;
    ViewPagerFixed pager;
    /**
     * Passed to imageLoader.load for the cover, with a reference back to this adapter.
     */
    ImageLoader.ImageLoadCallback imageListener = new ArtworkLoadListener(this);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            View view = null;

            // Only the middle page binds views; pages 0 and 2 get the same layout, but nothing
            // keeps a reference to it.
            if (position == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_full_player_img_capa, container, false);

                // In landscape the blur view belongs to the activity layout, so it is found
                // through the activity; in portrait it comes from the inflated page.
                if (!AppUtils.isPortraitMode(activity)) {
                    // Define a imagem dos controles apenas para o modo paisagem

                    blurImage = (SimpleDraweeView) activity.findViewById(R.id.activity_full_player_img_blur_image_only_landscape);

                } else {
                    // Define a imagem dos controles apenas para o modo retrato

                    blurImage = (SimpleDraweeView) view.findViewById(R.id.activity_full_player_img_capa_blur_image_only_portait);

                }

                // define a imagem central
                coverImage = (SimpleDraweeView) view.findViewById(R.id.activity_full_player_img_capa_image);

                cardView = (CarvalhoCardView) view.findViewById(R.id.activity_full_player_img_capa_cardview_image);
                cardView.setOnLongClickListener(new TitleLongClickListener(this));

            } else {
                view = LayoutInflater.from(context).inflate(R.layout.activity_full_player_img_capa, container, false);
            }

            // PagerAdapter requires the page to be added here, and the view itself is the key that
            // isViewFromObject compares by identity.
            container.addView(view);

            return view;
        } catch (Exception e) {
            // A failed inflation or lookup is logged and the page key becomes null.
            AppUtils.logError(true, e, context);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at three pages, with the cover on position 1.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            AppUtils.logError(true, e, context);
        }
    }

    public CoverPagerAdapter(Context context,
                             FullScreenPlayerActivity activity) {

        this.context = context;
        this.activity = activity;
        CrashReporter.init(context.getApplicationContext(), false);
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
    }


    /**
     * adSizeRodape is the footer ad height in pixels; dimensaoImagemPossivel is a preset square
     * size, where 0 means derive it from the screen width, and the recursive call below passes a
     * nonzero value.
     */
    public void setCoverImage(String urlOriginal, ViewPagerFixed pager, Context context, int adSizeRodape, int dimensaoImagemPossivel) {
        try {

            this.pager = pager;
            int myAproxSize = 0;
            int dimensionImage = 0;
            // The width-based guess gives landscape 90% of half the width minus two side margins,
            // and portrait the full width minus four margins; landscape width 1920 with margin 24
            // gives 864 - 48 = 816.
            if (dimensaoImagemPossivel == 0) {

                if (!AppUtils.isPortraitMode(activity)) {

                    dimensionImage = (int) (context.getResources().getDisplayMetrics().widthPixels / 2.0F * 0.9F);
                    dimensionImage = dimensionImage - (int) context.getResources().getDimension(R.dimen.full_player_espaco_lateral_capa_land) * 2;


                } else {

                    dimensionImage = context.getResources().getDisplayMetrics().widthPixels;
                    dimensionImage = dimensionImage - (int) context.getResources().getDimension(R.dimen.full_player_espaco_lateral_capa) * 4;

                }
            } else {
                dimensionImage = dimensaoImagemPossivel;
            }

            // Somando o tamanho da imagem com o tamanho do anúncio
            try {
                // myAproxSize is the height left after the image, the footer ad and, in portrait,
                // the controls; a negative value means the image is too tall.
                if (!AppUtils.isPortraitMode(activity)) {
                    // Controles não ficam mais em baixo da imagem. Então não subtraímos dos controles
                    myAproxSize = com.lorverix.global.utils.AppUtils.getUsableScreenHeight(context) - adSizeRodape - dimensionImage;
                } else {
                    // Subtraímos a altura condizente com os controles top, título e número da posição da música.
                    // Desta forma remanece a altura correspondente apenas ao espaço em que terá a imagem,
                    // menos a altura considerada definida para os controles e espaço em baixo da imagem.
                    myAproxSize = (int) (com.lorverix.global.utils.AppUtils.getUsableScreenHeight(context) - context.getResources().getDimension(R.dimen.aprox_size_controls_fullplayer_without_ads) - adSizeRodape - dimensionImage);
                }

                // Calculando altura condizente com a actionbar
                int altActionBar = 0;
                TypedValue tv = new TypedValue();
                if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                    // The theme's action bar height minus its transparent bottom strip; it stays 0
                    // if the attribute does not resolve.
                    altActionBar = (int) TypedValue.complexToDimension(tv.data, context.getResources().getDisplayMetrics());
                    altActionBar = altActionBar - (int) context.getResources().getDimension(R.dimen.full_player_espaco_final_transparencia_actionbar);
                }
                int alturaImagemLayout = 0;
                if (myAproxSize >= altActionBar) {

                    float val = 4;
                    float dpi = context.getResources().getDisplayMetrics().density;

                    int espacoRestante = myAproxSize - altActionBar;

                    // Keeps at least 4dp free below the action bar by shrinking the image by the
                    // shortfall; at density 2 the threshold is 8px, so espacoRestante 5 gives
                    // somarImagem 3, the image loses 3px and the space left becomes exactly 8.
                    if (espacoRestante < (int) (val * dpi)) {
                        int somarImagem = espacoRestante - (int) (val * dpi);
                        somarImagem = somarImagem * -1;
                        dimensionImage -= somarImagem;
                        myAproxSize += somarImagem;
                    }

                    // Calculando a distancia do topo
                    try {
                        // Half the free space, plus the action bar height added next, centres the
                        // image below the action bar; myAproxSize 300 and action bar 100 give a
                        // top margin of 200.
                        alturaImagemLayout = (myAproxSize - altActionBar) / 2;
                    } catch (Exception e) {
                        AppUtils.logError(true, e, context);
                    }

                    alturaImagemLayout += altActionBar;


                    if (!AppUtils.isPortraitMode(activity)) {
                        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.activity_full_player_container_geral);

                        // In landscape the outer container is padded for the action bar at the top
                        // and the ad at the bottom.
                        container.setPadding(0, altActionBar, 0, adSizeRodape);
                    }
                } else {

                    // The width-based size does not fit, so this retries with a height-based size
                    // if it reaches 164dp in landscape or 70dp in portrait; the retry passes a
                    // nonzero size and so cannot recurse again.
                    int dimensaoCalculada = 0;
                    if (dimensaoImagemPossivel == 0) {
                        // Do this only in case we have not try to put the image yet

                        // Calculamos com base na menor dimensão a partir de cima.
                        if (!AppUtils.isPortraitMode(activity)) {

                            dimensaoCalculada = com.lorverix.global.utils.AppUtils.getUsableScreenHeight(context) - adSizeRodape - altActionBar;

                        } else {
                            dimensaoCalculada = (int) (com.lorverix.global.utils.AppUtils.getUsableScreenHeight(context) - context.getResources().getDimension(R.dimen.aprox_size_controls_fullplayer_without_ads) - adSizeRodape - altActionBar);
                        }
                        int minImage = 164;
                        if (AppUtils.isPortraitMode(activity)) {
                            minImage = 70;
                        }
                        if (dimensaoCalculada > 0 && dimensaoCalculada >= (int) (context.getResources().getDisplayMetrics().density * minImage)) {
                            setCoverImage(urlOriginal, pager, context, adSizeRodape, dimensaoCalculada);
                            return;
                        }
                    }

                    // Calculamos com base na menor dimensão a partir de baixo.
                    if (!AppUtils.isPortraitMode(activity)) {
                        // Controles não ficam mais em baixo da imagem. Então não subtraímos dos controles
                        dimensionImage = com.lorverix.global.utils.AppUtils.getUsableScreenHeight(context) - adSizeRodape;
                    } else {
                        // Subtraímos a altura condizente com os controles top, título e número da posição da música.
                        // Desta forma remanece a altura correspondente apenas ao espaço em que terá a imagem,
                        // menos a altura considerada definida para os controles e espaço em baixo da imagem.
                        dimensionImage = (int) (com.lorverix.global.utils.AppUtils.getUsableScreenHeight(context) - context.getResources().getDimension(R.dimen.aprox_size_controls_fullplayer_without_ads) - adSizeRodape);
                    }
                    // The height-based size is too small as well, so the image takes all the
                    // height left under the ad, and the controls in portrait, with a top margin of
                    // 0; screen details are attached to a logged exception.
                    Crashlytics.setString("width", String.valueOf(context.getResources().getDisplayMetrics().widthPixels));
                    Crashlytics.setString("height", String.valueOf(context.getResources().getDisplayMetrics().heightPixels));
                    Crashlytics.setInt("adSizeRodape", adSizeRodape);
                    Crashlytics.setString("orientation", String.valueOf(activity.getResources().getConfiguration().orientation));
                    Crashlytics.setString("orientation2", String.valueOf(AppUtils.isPortraitMode(activity)));
                    Crashlytics.setString("dpi", String.valueOf(context.getResources().getDisplayMetrics().density));
                    Crashlytics.setString("dimensaoImagemPossivel", String.valueOf(dimensaoCalculada));
                    AppUtils.logError(true, new Exception("My: Small Screen for image"), context);


                }

                // The card becomes a square, pinned to the top and centred horizontally, pushed
                // down by the computed margin.
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dimensionImage, dimensionImage);
                rl.setMargins(0, alturaImagemLayout, 0, 0);
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // define a imagem central
                cardView.setLayoutParams(rl);

            } catch (Exception e) {
                // If the layout step fails, the image is still sized and loaded with the last
                // computed dimensionImage.
                AppUtils.logError(true, e, context);
            }
            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(dimensionImage, dimensionImage);
            coverImage.setLayoutParams(rl);
            imageLoader.load(urlOriginal, dimensionImage, coverImage, 220, -1, com.lorverix.musicplayer.utils.AppUtils.iconRes, imageListener, true);
            // The blur copy is requested at one hundredth of the cover size and at least 1px, so
            // 816 gives 8, while 50 gives 0, which is raised to 1.
            int dimensionBlur = (int) ((double) dimensionImage * 0.01);
            dimensionBlur = (dimensionBlur <= 0) ? 1 : dimensionBlur;
            imageLoader.queueLoad(urlOriginal, blurImage, dimensionBlur, 360, com.lorverix.musicplayer.utils.AppUtils.iconRes);


        } catch (Exception e) {
            AppUtils.logError(true, e, context);
        }
    }

}
