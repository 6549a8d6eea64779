/*
 * Holds shared layout constants. init copies the real screen size from libGDX into sWidth and
 * sHeight, which stay 0 until it is called.
 */
package in.dalvino.common.ui;

import com.badlogic.gdx.Gdx;

public class UI {

	public static int height = 1280;
	public static int width = 720;
	public static int titleHeight = 95;
	public static int sWidth = 0;
	public static int sHeight = 0;
	public static float bi = 1f;

	public static float dpToPx(int dp) {
		return dp;
	}

	public static class S{
		public static int menuOpenCenterX = 210;
	}
	public static void init() {
		sWidth = Gdx.graphics.getWidth();
		sHeight = Gdx.graphics.getHeight();
	}
}
