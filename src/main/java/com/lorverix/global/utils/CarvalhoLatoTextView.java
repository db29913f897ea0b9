/*
 * Applies the Lato Regular asset font in every constructor through applyTypeface, using
 * TypefaceCache so that all views share one loaded Typeface. If the cache returns null, the view
 * keeps its current typeface.
 */
package com.lorverix.global.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in the Lato font from the assets. Without the font file it keeps the default
 * typeface.
 */
public class CarvalhoLatoTextView extends AppCompatTextView
{
	public CarvalhoLatoTextView(Context context)
	{
		super(context);
		applyTypeface(context);
	}

	public CarvalhoLatoTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTypeface(context);
	}

	public CarvalhoLatoTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		applyTypeface(context);
	}

	private void applyTypeface(Context context)
	{
		// The layout editor preview skips asset loading and shows the default typeface.
		if (isInEditMode()) return;

		Typeface tf = TypefaceCache.loadTypeface("fonts/Lato-Regular.ttf", context);
		if (tf != null)
		{
			// Passing the current style keeps a bold or italic style set in XML while only the
			// font family changes.
			setTypeface(tf, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
		}
	}
}
