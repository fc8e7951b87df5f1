/*
 * Reads an image through the context's ContentResolver and decodes it with BitmapFactory, giving
 * null for a null argument, a null stream or any exception.
 */
package com.sytaro.etiaoshi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Decodes a picked or cropped image.
 */
public class BitmapUtils {

	/** 读取 Uri 对应的图片，失败时返回 null */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// decodeStream also returns null when the bytes are not a decodable image.
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("BitmapUtils", "decode failed: " + uri, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
