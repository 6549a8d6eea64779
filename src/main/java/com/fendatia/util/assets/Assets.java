/*
 * Static helpers that open internal files and wrap them as a new Music or Sound.
 */
package com.fendatia.util.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class Assets {
    public static void load(){

    }

    public static FileHandle getFileHandle(String filaname){
        return Gdx.files.internal(filaname);
    }

    /**
     * Each call creates a new instance, which the caller must dispose.
     */
    public static Music getMusicHandle(String filaname){
        return Gdx.audio.newMusic(getFileHandle(filaname));
    }

    public static Sound getSoundHandle(String filaname){
        return Gdx.audio.newSound(getFileHandle(filaname));
    }
}
