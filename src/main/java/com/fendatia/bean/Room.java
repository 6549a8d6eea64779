/*
 * Holds the room code, own seat position and start flag, filled from JSON through libGDX Json's
 * Serializable hooks.
 */
package com.fendatia.bean;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 房间の信息及状态
 *
 */
public class Room implements Json.Serializable {
    // 状态，作用不详
    private boolean isStart;
    // 区分房间
    private int code;
    // 自己的位置
    private int pos;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "Room [isStart=" + isStart + ", code=" + code + ", pos=" + pos + "]";
    }

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // Missing keys fall back to defaults: for example, {"code":3} yields isStart false, code 3
        // and pos 0, and an empty object yields code 1.
        isStart = jsonData.getBoolean("isStart", false);
        code = jsonData.getInt("code", 1);
        pos = jsonData.getInt("pos", 0);
    }

}
