/*
 * Stores each message in the "cmdlog" preferences store under the current time in milliseconds as
 * its key; init must be called first.
 */
package com.fendatia.util.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class CmdLog {
    static Preferences preferences;

    public static void init(){
        preferences = Gdx.app.getPreferences("cmdlog");
    }


    public static void saveUserName(String msg) {
        // Two calls in the same millisecond share a key, so the later message replaces the earlier
        // one.
        preferences.putString(Long.toString(System.currentTimeMillis()), msg);
        preferences.flush();
    }

}
