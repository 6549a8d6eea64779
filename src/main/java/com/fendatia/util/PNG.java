/*
 * Converts a Pixmap to an Android Bitmap by encoding it as PNG in memory and decoding the bytes.
 */
package com.fendatia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Pixmap 经 PNG 编码转为 Android Bitmap */
public class PNG {
	public static Bitmap toBitmap(Pixmap pixmap) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PixmapIO.PNG png = new PixmapIO.PNG();
		png.write(out, pixmap);
		// The encoder serves only this call, so it is disposed right after writing.
		png.dispose();
		byte[] b = out.toByteArray();
		// decodeByteArray returns null if the bytes cannot be decoded.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
}
