/*
 * Player data read from JSON through libGDX Json.Serializable. Only name, pwd, nickName, sex and
 * score have setters; id, level, avatar, ready and isNew change only when JSON is read.
 */
package com.fendatia.bean;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 玩家信息（登录回复和对手信息）
 *
 */
public class Player implements Json.Serializable {
    private String id;
    // 帐号
    private String name;
    // 密码，明文或MD5
    private String pwd;
    private String nickName;
    // "man" 或 "woman"
    private String sex;
    private long score;
    private int level;
    // "avatar.png" 为默认头像
    private String avatar;
    private boolean ready;
    private boolean isNew;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getScore() {
        return score;
    }

    /**
     * WinGameView lowers the opponent's score through this after each hand.
     */
    public void setScore(long score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    public void write(Json json) {

    }

    /**
     * Each call assigns all ten fields, so reusing an instance keeps nothing from an earlier read.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        // Unknown keys are ignored; missing ones take these defaults.
        id = jsonData.getString("id", null);
        name = jsonData.getString("name", null);
        pwd = jsonData.getString("pwd", null);
        nickName = jsonData.getString("nickName", null);
        sex = jsonData.getString("sex", null);
        score = jsonData.getLong("score", 0);
        level = jsonData.getInt("level", 0);
        // A missing avatar key yields the default image name instead of null.
        avatar = jsonData.getString("avatar", "avatar.png");
        ready = jsonData.getBoolean("ready", false);
        isNew = jsonData.getBoolean("isNew", false);
    }

}
