/*
 * Holds one player's card state as plain data: hand, flower, meld, discarded and replacement
 * cards, a string-to-count map, and several counters. Every field has a simple getter and setter.
 * Getters hand out the stored collection itself, so a caller who adds to it changes this object,
 * and setters replace the reference outright. The four OPERA_ constants are fixed string tags and
 * are not tied to any field here.
 */
package com.fendatia.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回的每个玩家的牌的数据类
 */
public class Cards {
    // 用于判断手牌中是否有暗杠的标记
    public static final String OPERA_AGANG_CARD = "agang";
    // 用于判断手牌是否有碰过，返回手牌中碰牌东西的标记
    public static final String OPERA_PENG_CARD = "peng";
    // 用于判断手牌是否有吃过，返回手牌中吃牌东西的标记
    public static final String OPERA_EAT_CARD = "eat";
    // 用于判断是否有明杠，返回手牌中杠牌东西的标记
    public static final String OPERA_MGANG_CARD = "mgang";

    // 存放各玩家手里每一张牌的容器（类型，花色）
    private List<String> listHandCards = new ArrayList<String>();
    // 存放各玩家的花牌,及亮出来的花牌的容器
    private List<String> listFlowerCards = new ArrayList<String>();
    // 存放各玩家吃碰杠牌的容器
    private List<Map<String, List<String>>> listOperaCards = new ArrayList<Map<String, List<String>>>();
    // 存放各玩家每打出一张牌便被打出去存入到本容器的容器
    private List<OutCards> listPutOutCards = new ArrayList<OutCards>();
    // 补花换来的新牌（服务器将旧花牌换成新牌以后，将新换的牌的集合返回给客户端）
    private List<String> listBuHuaGetCardsList = new ArrayList<String>();

    // 存放玩家和牌张数的容器
    private Map<String,Integer> tingMap = new HashMap<String,Integer>();
    // 每个人需要获取对应的骰子投出的点数;
    private int diceCounts;
    // 该玩家剩余的牌数;
    private int handCardsCounts;
    // 下次要开始摸的玩家
    private int qfen;
    // 下次要摸的玩家摸的牌的位置（左右杠）
    private int mfen;

    public List<Map<String, List<String>>> getListOperaCards() {
        // Each element is a separate map from a string key to a list of card strings.
        return listOperaCards;
    }

    public void setListOperaCards(List<Map<String, List<String>>> listOperaCards) {
        // Accepts null, and this holds for every setter here; the matching getter then returns
        // null instead of the initial empty collection.
        this.listOperaCards = listOperaCards;
    }

    public List<OutCards> getListPutOutCards() {
        // Each OutCards pairs one discarded card with its isOperaed flag.
        return listPutOutCards;
    }

    public void setListPutOutCards(List<OutCards> listPutOutCards) {
        this.listPutOutCards = listPutOutCards;
    }

    public int getHandCardsCounts() {
        return handCardsCounts;
    }

    public void setHandCardsCounts(int handCardsCounts) {
        // A plain int that stays 0 until set; nothing here keeps it in step with
        // listHandCards.size().
        this.handCardsCounts = handCardsCounts;
    }

    public int getQfen() {
        return qfen;
    }

    public void setQfen(int qfen) {
        this.qfen = qfen;
    }

    public int getMfen() {
        return mfen;
    }

    public void setMfen(int mfen) {
        this.mfen = mfen;
    }

    public List<String> getListHandCards() {
        return listHandCards;
    }

    public void setListHandCards(List<String> listHandCards) {
        this.listHandCards = listHandCards;
    }

    public List<String> getListFlowerCards() {
        return listFlowerCards;
    }

    public void setListFlowerCards(List<String> listFlowerCards) {
        this.listFlowerCards = listFlowerCards;
    }

    public int getDiceCounts() {
        return diceCounts;
    }

    public void setDiceCounts(int diceCounts) {
        this.diceCounts = diceCounts;
    }

	public List<String> getListBuHuaGetCardsList() {
		return listBuHuaGetCardsList;
	}

	public void setListBuHuaGetCardsList(List<String> listBuHuaGetCardsList) {
		this.listBuHuaGetCardsList = listBuHuaGetCardsList;
	}

    public Map<String, Integer> getTingMap() {
        // Starts as an empty HashMap, so looking up an absent key gives null rather than 0.
        return tingMap;
    }

    public void setTingMap(Map<String, Integer> tingMap) {
        this.tingMap = tingMap;
    }

}
