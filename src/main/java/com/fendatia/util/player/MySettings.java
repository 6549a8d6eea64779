/*
 * Holds player settings and session flags as static fields that the whole game shares.
 * resetSettings opens the "settings" preferences store and returns every field to a fixed default.
 * The music volume, effect volume and vibration flag are the exceptions: they come from saved
 * values.
 */
package com.fendatia.util.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * @function 保存用户的设置项
 */
public class MySettings {

	/** 游戏背景音效开关 */
	public static boolean bgSoundEnabled = true;
	/** 游戏音效开关 */
	public static boolean effectSoundEnable = true;
	public static boolean isLogin = false;
	/**自动准备设置*/
	public static boolean autoReady = false;
	/**自动换桌设置*/
	public static boolean isChangeTable = false;
	/**返回首页*/
	public static boolean isBackToIndex = false;
	/*震动*/
	public static boolean vibrateEnabled = true;
	/**
	 * These initial values apply only until resetSettings runs, which loads both volumes from
	 * storage with a default of 0.5.
	 */
	public static float bgSoundVolume = 50;
	public static float effectSoundVolume = 50;
	/** 是否重登录过 */
	public static boolean isReLogin = false;
	/** 是否查看比赛结果 */
	public static boolean checkResult = true;
	/** 是否显示虚拟形象 */
	public static boolean showAvatar = true;
	/**是否自动截图*/
	public static boolean screenshot = false;
	/**是否断线*/
	public static boolean isDisconnect = false;
	/**是否自己断线*/
	public static boolean isSelfDisconnect = false;

	/** 是否记住密码 */
	public static boolean isSavePassword = true;
	/** 是否自动登陆 */
	public static boolean isAutoLogin = true;

	public static Preferences settingsPre;

	public static void resetSettings() {
		// Assigns settingsPre here, so callers that use it need resetSettings to have run first.
		settingsPre = Gdx.app.getPreferences("settings");

		// The music switch is always turned back on; it is not read from storage.
		bgSoundEnabled = true;
		// The keys "soundVolume" and "soundVolume2" hold the music and effect volumes; when a key
		// is absent, its value is 0.5.
		bgSoundVolume = settingsPre.getFloat("soundVolume", 0.5f);
		effectSoundVolume = settingsPre.getFloat("soundVolume2", 0.5f);
		isLogin = false;
		autoReady = false;
		isChangeTable = false;
		isBackToIndex = false;
		checkResult = true;
		showAvatar = true;
		// Vibration defaults to on when nothing has been saved.
		vibrateEnabled = settingsPre.getBoolean("vibrateEnabled", true);
		/**是否重登录过*/
		isReLogin = false;
		/**是否自动截图*/
		screenshot = false;
		/**是否断线*/
		isDisconnect = false;
		/**是否自己断线*/
		isSelfDisconnect = false;

		/**是否记住密码*/
		isSavePassword = true;
		/**是否自动登陆*/
		isAutoLogin = true;
	}
}
