package com.pelletia.smarthome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 头像图片：按比例缩小、按采样读取
 */
public class BitmapUtil {

	/** 头像的最大边长（像素） */
	private static final int AVATAR_SIZE = 200;

	public static Bitmap resizeBitmap(Bitmap bitmap) {
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= AVATAR_SIZE) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * AVATAR_SIZE / longest,
				bitmap.getHeight() * AVATAR_SIZE / longest, true);
	}

	/** 读取图片文件，长边缩到约 800 像素以内 */
	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
