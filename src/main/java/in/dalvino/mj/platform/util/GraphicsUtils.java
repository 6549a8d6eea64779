/*
 * Turns encoded image bytes into a libGDX Texture by decoding them into a Pixmap and uploading
 * that; the Pixmap is then disposed, because the texture keeps its own copy.
 */
package in.dalvino.mj.platform.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * 图形工具类
 */
public class GraphicsUtils {
	/** 图片字节（png/jpg）转为材质，需在 GL 线程调用 */
	public static Texture transformTexture(byte[] bytes) {
		Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return texture;
	}
}
