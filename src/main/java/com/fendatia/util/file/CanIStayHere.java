/*
 * Stores one "is new user" flag in the libGDX preferences store named "checkbox", which
 * CheckBoxFile also uses; init must run before saving or reading.
 */
package com.fendatia.util.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * 保存是否为新用户
 */
public class CanIStayHere {

    public final static String isNew = "isNew";


    static Preferences preferences;

    public static void init(){
        preferences = Gdx.app.getPreferences("checkbox");
    }


    public static void saveIsNew(boolean isNew) {
        preferences.putBoolean(CanIStayHere.isNew, isNew);
        preferences.flush();
    }


    /**
     * A key that was never saved reads as false, because getBoolean without a default falls back
     * to false.
     */
    public static boolean isNew() {
        return preferences.getBoolean(isNew);
    }

}
