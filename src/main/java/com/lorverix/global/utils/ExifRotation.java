package com.lorverix.global.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a decoded bitmap upright according to the EXIF orientation stored in its file.
 */
public abstract class ExifRotation
{
	/**
	 * Returns the source itself when the file has no rotation or mirroring, otherwise a new bitmap.
	 * A null source gives null.
	 */
	public static Bitmap rotateBitmapByExif(String path, Bitmap src) throws IOException
	{
		if (src == null) return null;

		ExifInterface exif	= new ExifInterface(path);
		int orientation		= exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

		Matrix matrix		= new Matrix();
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				matrix.setScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.setRotate(180);
				break;
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				matrix.setRotate(180);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_TRANSPOSE:
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.setRotate(90);
				break;
			case ExifInterface.ORIENTATION_TRANSVERSE:
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.setRotate(-90);
				break;
			default:
				return src;
		}

		Bitmap rotated		= Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		if (rotated != src)
		{
			src.recycle();
		}
		return rotated;
	}
}
