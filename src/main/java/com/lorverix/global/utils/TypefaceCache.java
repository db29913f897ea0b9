package com.lorverix.global.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Keeps each typeface read from the assets, so a font file is loaded once per process. A font that
 * cannot be read gives null, and the view keeps its default typeface.
 */
public abstract class TypefaceCache
{
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface loadTypeface(String assetPath, Context context)
	{
		synchronized (cache)
		{
			if (!cache.containsKey(assetPath))
			{
				try
				{
					Typeface t = Typeface.createFromAsset(context.getAssets(), assetPath);
					cache.put(assetPath, t);
				}
				catch (Exception e)
				{
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
}
