/*
 * Persists login data for two kinds of account, a random guest account and a registered one, plus
 * their bind flags, in the "configSave" preferences store. It also keeps each user's task progress
 * as JSON in the separate "mj.task" store. init opens both stores and must run before any other
 * method. Each save method writes the name, the password as given, its MD5 digest and the current
 * GlobalData.isBind, then flushes once. The readers return an empty string or false when nothing
 * was saved.
 */
package com.fendatia.util.file;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MD5;
import com.fendatia.view.hall.util.TaskStep;

/**
 * 保存玩家配置文件信息
 */
public class ConfigSave {

	// 维护随机用户密码（密文）
	public static final String keyRandomPwEncryption = "keyRandomEncryption";

	// 维护随机用户密码
	public static final String keyRandomPw = "keyRandomPw";

	// 维护随机用户 帐号
	public static final String keyRandomName = "keyRandomName";

	/**
	 * Keys for the registered account, matching the three random-account keys above.
	 */
	public static final String keySIPwEncryption = "keySIPwEncryption";

	public static final String keySIPw = "keySIPw";

	public static final String keySIName = "keySIName";

	// 随机用户是否绑定帐号
	public static final String RandomIsBind = "RandomIsBind";

	// 注册用户是否进行过绑定操作操作
	public static final String IsBind = "isBind";

	// 游戏名称 桩
	private static final String GameName = "mj";

	static Preferences preferences;

	public static void init() {
		prefsTask = Gdx.app.getPreferences("mj.task");
		preferences = Gdx.app.getPreferences("configSave");
	}

	/**
	 * 
	 * 判断是否有登陆随机用户信息
	 * 
	 * @return 没有登陆过 返回false
	 */
	public static boolean alreadyRandomLogin() {
		// Only the name key is checked; a saved name with no password still counts as a prior
		// guest login.
		return preferences.contains(keyRandomName);
	}

	/**
	 * 判断是否有过注册信息
	 */
	public static boolean alreadySILogin(String userName) {
		// True only when a registered name was saved and equals userName exactly; the "" default
		// keeps null away from the equals call.
		return (preferences.contains(keySIName))
				&& (preferences.getString(keySIName, "").equals(userName));
	}

	private static Preferences prefsTask;

	/**
	 * 保存一个任务
	 * 
	 * @param userName
	 * @param taskStep
	 */
	public static void saveTaskByUserName(String userName, TaskStep taskStep) {
		// Entries are keyed by user name, so a later save for the same user overwrites the earlier
		// step.
		prefsTask.putString(userName, taskStep.toString());
		prefsTask.flush();
	}

	/**
	 * 读取一个玩家的任务
	 * 
	 * @param userName
	 */
	public static TaskStep readyTaskStepByUserName(String userName) {
		// A user with no saved entry yields "{}", so a TaskStep with default fields is parsed
		// rather than null.
		String tempString = prefsTask.getString(userName, "{}");
		return JSONObject.parseObject(tempString, TaskStep.class);
	}

	/**
	 * 保存用户信息
	 * @param userName 帐号
	 * @param passWord 密码
	 */
	public static void saveRandomUser(String userName, String passWord) {
		// EntranceView passes in an MD5 value here, so the digest key ends up holding the MD5 of
		// that MD5.
		preferences.putString(keyRandomName, userName);
		preferences.putString(keyRandomPw, passWord);
		preferences.putString(keyRandomPwEncryption, MD5.md5(passWord));
		preferences.putBoolean(RandomIsBind, GlobalData.isBind);
		// A single flush after all four puts writes them to storage together.
		preferences.flush();
	}
	/**保存注册用户信息*/
	public static void saveSIUser(String userName, String passWord) {
		preferences.putString(keySIName, userName);
		preferences.putString(keySIPw, passWord);
		preferences.putString(keySIPwEncryption, MD5.md5(passWord));
		preferences.putBoolean(IsBind, GlobalData.isBind);
		preferences.flush();
	}

	/** 设置是否绑定 */

	public static void setIsBind(boolean isBind) {
		preferences.putBoolean(IsBind, isBind);
		preferences.flush();
	}

	public static void setRandomIsBind(boolean isBind) {
		
		preferences.putBoolean(RandomIsBind, isBind);
		preferences.flush();
	}

	

	/** 读取随机用户名 */
	public static String readyRandomUserName() {
		// An empty string means no guest account has been saved; EntranceView compares this value
		// against incoming login names.
		return preferences.getString(keyRandomName, "");
	}

	public static String readyRandomPw() {
		return preferences.getString(keyRandomPw, "");
	}

	public static String readySIUserName() {
		return preferences.getString(keySIName, "");
	}

	public static String readySIPw() {
		return preferences.getString(keySIPw, "");
	}
	/**
	 * Reads the same key as readyRandomPw, so both methods return the same value.
	 */
	public static String readyRealRandomPw() {
		return preferences.getString(keyRandomPw, "");
	}
	public static boolean isBind() {
		return preferences.getBoolean(IsBind);
	}
	public static boolean RandomIsBind() {
		return preferences.getBoolean(RandomIsBind);
	}
	
	public static void clear(){
		// Wipes only the "configSave" store; task progress in "mj.task" is kept.
		preferences.clear();
	}

}
