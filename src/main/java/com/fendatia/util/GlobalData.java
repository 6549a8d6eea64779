/*
 * Keeps the client's shared mutable state in public static fields: the running Game and main
 * screen, the entrance, hall, help, room, player and shop views, the Player and Room beans, the
 * asset manager, and counters and flags read by several screens. Nothing here assigns the views or
 * managers, so they stay null until something sets them, and each value is only as current as its
 * last writer left it.
 */
package com.fendatia.util;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fendatia.bean.Player;
import com.fendatia.bean.Room;
import com.fendatia.screen.MainScreen;
import com.fendatia.view.EntranceView;
import com.fendatia.view.HallView;
import com.fendatia.view.RoomView;
import com.fendatia.view.hall.HelpView;
import com.fendatia.view.hall.PlayerView;
import com.fendatia.view.hall.ShopView;
import com.fendatia.view.hall.util.TaskStep;

public class GlobalData
{

	public static TextureAtlas.AtlasRegion apnType = null;
	public static MainScreen mainScreen;
	public static EntranceView entranceView;//入口
	public static HallView hallView;  //大厅
	public static HelpView helpView;
	public static RoomView roomView;  //房间
	public static Player beanPlayer; //用户
	public static Room room; //房间信息
	public static TaskStep taskStep;
	public static PlayerView playerView;
	public static ShopView shopView;

	public static final String RESOURCE_URL = "http://cdn.example/avatar/";

	public static Game GAME_CONTROLLER;
	
	
	/** static String variables 一些静态的String变量**/
	public static String serverLocation = System.getProperty("mj.server", "http://203.0.113.10:8400");
	
	public static final String ASSETS_ROOTPATH = "assets/";
	
	public static AssetManager assetManager;
	
	
	/** static int variables 一些静态的int 变量**/
	public static int WIDTH = 1280;
	public static int HEIGHT = 720;
	
	public static int roomBase = 0;			// 房间底注
	public static long onlineNum = 0;  //大厅人数
	
	public static int myBase = 0;			// 我房间场次 总分
	public static int onlineCount = 0;		// 在线总人数
	public static int onlineTime = 60;		// 在线倒计时 
	public static int diceCount = 0;		// 最后一次摇色子点数
	
	public static float PUTCARD_TIME_IN_TING = 1.5f; 		// 听牌之后的照牌时间的倒计时
	public static float PUTCARD_MANDATE_TIME = 1.5f;		// 托管在出牌之后等待详细的时间
	
	
	
	
	public static boolean isBind = false;
	public static boolean isAutoLogin = true;
	
	/**
	 * Computed once when the class loads, from WIDTH as it is then: 1280 - 60 = 1220; later
	 * changes to WIDTH do not move it.
	 */
	public static int x = GlobalData.WIDTH - 60;  //翻牌位置移动的位置坐标x 
	public static int y = 135;  //翻牌位置移动的位置坐标y 
	
	/**
	 * Written by MatchFieldConfig.isPoCan whenever its field list is non-empty.
	 */
	public static boolean isPoCan = false; //是否破产
}
