/*
 * Static helpers the toast builder uses to load drawables and colours through AndroidX
 * compatibility calls, to tint drawables, and to set view backgrounds across API levels.
 * getToastFrame chains getDrawable and tintDrawable to produce the coloured toast background.
 */
package app.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

abstract class ToastDrawables {

    static Drawable tintDrawable(Drawable icon, int color) {
        // SRC_IN keeps the drawable's alpha shape and paints it in the given colour. The drawable
        // passed in is changed in place and returned as the same object.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return icon;
    }

   static Drawable getDrawable(Context context, int drawable) {
        return AppCompatResources.getDrawable(context, drawable);
    }

    static Drawable getToastFrame(Context context, int tintColor) {
        NinePatchDrawable drawableFrame = (NinePatchDrawable) getDrawable(context, DrawableIds.toast_frame);
        tintDrawable(drawableFrame, tintColor);
        return drawableFrame;
    }

    @SuppressWarnings("deprecation")
    static void setBackground(View view, Drawable drawable) {
        // View.setBackground exists from API 16 (JELLY_BEAN) on. Older devices fall back to the
        // deprecated setBackgroundDrawable, which is why the deprecation warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    static int getColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }
}
