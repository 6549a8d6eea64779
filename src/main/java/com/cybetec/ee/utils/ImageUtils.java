/*
 * Downloads and decodes an image on a new thread, one thread per call, and reports the result
 * through BitmapEvent.
 */
package com.cybetec.ee.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

	public interface BitmapEvent {
		void onSuccess(Bitmap bitmap);

		void onFail(String msg);
	}

	/**
	 * 在后台线程下载图片，回调也在该线程
	 */
	public static void getBitmap(Context context, final String url, final BitmapEvent event) {
		new Thread() {
			public void run() {
				Bitmap bitmap;
				// try-with-resources closes the stream whether decoding succeeds or throws. Any
				// exception, including a malformed URL, goes to onFail.
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					event.onFail(e.toString());
					return;
				}
				// decodeStream returns null for data it cannot decode, so onSuccess can receive
				// null.
				event.onSuccess(bitmap);
			}
		}.start();
	}
}
