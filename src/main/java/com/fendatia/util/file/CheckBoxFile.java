/*
 * Persists the login screen's two check box states, remember-me and auto-login, as booleans in the
 * "checkbox" preferences store. init must run before any save or read, and each save flushes at
 * once so the value survives a restart.
 */
package com.fendatia.util.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * 登录 复选框文件
 */
public class CheckBoxFile {

    /** 记住密码 */
    public final static String RemaberMe = "isRemaberMe";

    /** 自动登录 */
    public final static String AutoLogin = "isAutoLogin";


    static Preferences preferences;

    public static void init(){
        preferences = Gdx.app.getPreferences("checkbox");
    }


    public static void saveAutoLogin(boolean isAutoLogin) {
        preferences.putBoolean(AutoLogin, isAutoLogin);
        preferences.flush();
    }

    /**
     * EntranceView passes the inverse of its on-screen box here, so a stored true means the box
     * was shown unchecked.
     */
    public static void saveRemaberMe(boolean isRemaberMe) {
        preferences.putBoolean(RemaberMe, isRemaberMe);
        preferences.flush();
    }

    /**
     * Both readers return false for a key that was never saved.
     */
    public static boolean isAutoLogin() {
        return preferences.getBoolean(AutoLogin);
    }
    public static boolean isRemaberMe() {
        return preferences.getBoolean(RemaberMe);
    }

}
