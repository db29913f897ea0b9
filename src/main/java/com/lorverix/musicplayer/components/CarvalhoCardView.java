/*
 * Card view that reports no overlapping rendering on API 23 for a fixed set of device models, and
 * otherwise behaves as a plain CardView.
 */
package com.lorverix.musicplayer.components;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class CarvalhoCardView extends CardView
{
    /**
     * Models are matched by substring of Build.MODEL, so any model name containing one of the
     * listed texts qualifies. Any exception during the check falls back to true, which lets the
     * view draw through an offscreen layer when alpha is applied.
     */
    @Override
    public boolean hasOverlappingRendering()
    {
        try
        {
            // Overlapping rendering is turned off for the listed device models on API 23
            boolean noHWlegacy = Build.VERSION.SDK_INT == 23 && Build.MODEL != null &&
                    (Build.MODEL.contains("Galaxy J2(2016)") || Build.MODEL.contains("SM-J106B") ||
                            Build.MODEL.contains("Xolo Era X") || Build.MODEL.contains("B9503") ||
                            Build.MODEL.contains("Lava X17") || Build.MODEL.contains("X50 Plus") ||
                            Build.MODEL.contains("U50"));

            if (noHWlegacy)
            {
                return false;
            }
        }
        catch (Exception ignored)
        {
        }

        return true;
    }

    public CarvalhoCardView(Context context)
    {
        super(context);
    }

    public CarvalhoCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CarvalhoCardView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
