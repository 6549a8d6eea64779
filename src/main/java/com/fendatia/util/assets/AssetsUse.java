/*
 * Keeps the game's images, atlas regions, sounds and music in public static fields, grouped into
 * nested classes for the shared dialogs, the login screen, the hall, the game room and the reward
 * window. Each nested class has a static init method that reads assets from a libGDX AssetManager
 * and stores them for other code to read. Because AssetManager.get only returns assets that have
 * finished loading, these methods must run after the manager has loaded every listed path. A
 * method that reads an atlas must run after that atlas field is set. Some nested methods also fill
 * the outer class's sound fields, so those stay null until the matching init method has run.
 */
package com.fendatia.util.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.util.HashMap;
import java.util.Map;

/**
 * 类名：AssetsUse.java
 * <br/>描述：把所有使用到的资源在这里封装起来，只供初次使用加载
 */
public class AssetsUse {
	
	
	
	/**中文字体路径  */
	public static FileHandle fontFileHandle;
	
	/**
	 * This field and the other outer sound fields from here to soundGetGold are set by
	 * RoomScreen.initSound; they stay null until initPlayGame has run.
	 */
	public static Sound soundComeOperate;//轮到你操作
	public static Sound soundTimeOver;//时间不够九，快点出牌
	public static Sound soundTing;//听
	
	/**
	 * Keys follow the same card-code format as RoomScreen.hashMapArCardHang: "1t" to "9t" for the
	 * numbered cards and "111b" to "117b" for the honour cards, so a card code can look up both
	 * its image and its spoken sound.
	 */
	public static Map<String, Sound> hashMapAllMjCard_Sound;//所有牌的
	
	public static Sound soundShaizi; //色子
	public static Sound soundWin;//赢了的声音
	public static Sound soundBuhua;//补花
	/**
	 * Holds eight clips, indexes 0 to 7; soundHurryUp points to the same Sound object as index 1.
	 */
	public static Sound[] soundChats;//聊天
	public static Sound soundHurryUp;//催促
	public static Sound[] soundChis;//吃的动作
	public static Sound[] soundMGangs;//杠
	public static Sound soundAGang;//暗杠
	public static Sound[] soundHus;//胡
	public static Sound[] soundPengs;//碰
	public static Sound[] soundZimos;//自摸
	public static Sound[] soundTings;//听
	
	
	public static Sound soundCardClick;
	public static Sound soundCardOut;
	public static Sound soundDealCard;
	public static Sound soundEnter;
	public static Sound soundGetCard;
	public static Sound soundGetHuanPai;
	public static Sound soundGetGold;
	/**
	 * Unlike the other outer sounds, this one is set by Common.initCommon, so it is available
	 * before the room assets are read.
	 */
	public static Sound soundLiuju;//流局
	
	/**
	 * The private constructor stops instances from being created; every member is used statically.
	 */
	private AssetsUse() {}
	
	/**
	 * 方法名：loadFont 
	 * <br/>描述：加载中文字体路径 
	 */
	public static void loadFont(){
		// Only builds a handle to the internal font file; the file is not opened or checked here,
		// so a missing or misnamed file shows up only when something reads the handle.
		fontFileHandle =  Gdx.files.internal("assets/font/fanname.ttf");
	} 
	
	/**
	 * 类名：AssetsUse.java
	 * <br/>描述：游戏公共类，公共类引用该的资源路径来源于存在于公共包中
	 */
	public static class Common{
		/**背景音乐*/
		public static Music				commonBGM;
		/**按钮点击效果声音*/
		public static Sound 			commonBCS;
		
		//公共模糊背景
		public static Texture commonBiliEffect;
		
		//公共提示框
		public static Texture commonHintBgTexture;
		public static Texture commonHintBorderTexture;
		public static Texture commonHintNoTexture;
		public static Texture commonHintYesTexture;
		//是否退出游戏
		public static Texture commonTcTexture;
		//网络连接不上
		public static Texture commonWwlTexture;
		
		//您的帐号于另一设备上登录，是否重新登录？
		public static Texture commonCxdlTexture;
		
		//普通提示
		public static Texture commonHintContentTexture;
		public static Texture commonNormalHintLineTexture;
		
		//普通等待界面
		public static Texture commonWaitLoadingBgTexture;
		public static Texture commonWaitLoadingFaTexture;
		public static Texture commonWaitLoadingQQTexture;
		
		/**
		 * Reads the shared dialog textures, the loading textures and the common audio. Each get
		 * call needs its path to be loaded already, or the manager throws. Calling it again just
		 * reassigns the same objects.
		 */
		public static void initCommon(AssetManager assetManager){

			//公共模糊
			commonBiliEffect = assetManager.get("assets/hint/mohu-bg.png",Texture.class);
			// Linear filtering for both minification and magnification makes the texture smooth
			// rather than blocky when it is drawn larger or smaller than its pixel size; the same
			// call follows most texture reads below.
			commonBiliEffect.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//公共提示框
			commonHintBgTexture = assetManager.get("assets/hint/hintbg.png",Texture.class);
			commonHintBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//NO
			commonHintNoTexture = assetManager.get("assets/hint/no.png",Texture.class);
			commonHintNoTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//yes
			commonHintYesTexture = assetManager.get("assets/hint/yes.png",Texture.class);
			commonHintYesTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//退出
			commonTcTexture = assetManager.get("assets/hint/tuichu.png",Texture.class);
			commonTcTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//网络无连接
			commonWwlTexture = assetManager.get("assets/hint/wuwangluo.png",Texture.class);
			commonWwlTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//您的帐号于另一设备上登录，是否重新登录？
			commonCxdlTexture = assetManager.get("assets/hint/chongxindenglu.png",Texture.class);
			commonCxdlTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//普通的提示
			commonNormalHintLineTexture = assetManager.get("assets/hint/normal-hint.png",Texture.class);
			commonNormalHintLineTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//普通的提示内容
			commonHintContentTexture = assetManager.get("assets/hint/hint-content.png",Texture.class);
			commonHintContentTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//通用等待动画
			commonWaitLoadingQQTexture = assetManager.get("assets/loading/quanquan.png",Texture.class);
			commonWaitLoadingQQTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//等发程序
			commonWaitLoadingFaTexture = assetManager.get("assets/loading/waitfa.png",Texture.class);
			commonWaitLoadingFaTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			//等发程序背景
			commonWaitLoadingBgTexture = assetManager.get("assets/hint/bainanbg.png",Texture.class);
			commonWaitLoadingBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			
			// Music is streamed, so this one instance is shared, and playing or stopping it
			// affects every screen that uses it.
			commonBGM = assetManager.get("assets/sound/bgm/audio_game_back.ogg",Music.class);
			commonBCS = assetManager.get("assets/sound/bgm/audio_button_click.ogg",Sound.class);
			
			// Sets the outer class's soundLiuju field rather than a field of Common.
			soundLiuju = assetManager.get("assets/sound/specially/audio_liuju.ogg",Sound.class);
		}
	}
	
	/**
	 * 类名：AssetsUse.java
	 * <br/>描述：登录界面
	 */
	public static class LoginScreen{
		
		public static TextureAtlas loginTA;
		
		/**登录界面背景*/
		public static Texture loginBgTexture;//登录界面背景
		
		/**
		 * 方法名：initLogin 
		 * <br/>描述：加载登录界面的资源文件 
		 * @param assetManager 资源管理器
		 */
		public static void initLogin(AssetManager assetManager){
			// The login atlas is stored without taking any regions from it; callers look regions
			// up themselves.
			loginTA = assetManager.get("assets/main/pack",TextureAtlas.class);
			loginBgTexture = assetManager.get("assets/main/firstbg.jpg",Texture.class);
			loginBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
	}
	/**
	 * 类名：AssetsUse.java
	 * <br/>描述： 登录成功之后的界面资源信息
	 */
	public static class HallScreen{
		
		public static TextureAtlas hallAnime;
		public static AtlasRegion hallAnimeFastStarButtonARS;// 星星动画
		/**
		 * The array length matches the loop in initHall, which fills indexes 0 to 14 with frames
		 * "dazhongchang0" to "dazhongchang14"; the two arrays below are sized to their loops in
		 * the same way (16 and 35 frames).
		 */
		public static AtlasRegion[] hallAnimeDazhongchangARS = new AtlasRegion[15];// 动画的资源
		public static AtlasRegion[] hallAnimeJingyingchangARS = new AtlasRegion[16];// 精英场
		public static AtlasRegion[] hallAnimeFuhaochangARS = new AtlasRegion[35];//富豪场
		
		/**
		 * 动画的按钮资源
		 */

		// 单机，去房间，战绩按钮，奖券的快速闪光按钮
		public static TextureAtlas hallTA;
		/**
		 * Sized for the 26 frames "saoguang0" to "saoguang25" that the first loop in initHall
		 * reads.
		 */
		public static AtlasRegion[] hallAnimeFastLightButtonARS = new AtlasRegion[26];//动画按钮
		
		// 商城的信息
		public static AtlasRegion hallShopMerchandiseBgAR;
		public static AtlasRegion hallShopHotAR;
		public static AtlasRegion hallShopTuijianAR;

		/**
		 * 界面背景资源
		 */
		public static Texture hallBgTexture;
		//帮助和商城的背景
		public static Texture hallHelpAndShopBg_Texture;
		//帮助界面和规则饿结束
		public static Texture hallHelpPlay_Texture;//玩法
		public static Texture hallHelpFSJS_Texture;// 番数结束
		public static Texture hallHelpCJWT_Texture;


		// 数字0-9的信息
		public static Map<Integer, AtlasRegion> hashMapHallOnlineNum = new HashMap<Integer, AtlasRegion>();
		// 底数,最小的入场分数
		public static Map<Integer, AtlasRegion> hashMapHallBaseNum = new HashMap<Integer, AtlasRegion>();
		/**
		 * Like the two maps above, filled by initNum with keys 0 to 11, each key being the suffix
		 * of the region name.
		 */
		public static Map<Integer, AtlasRegion> hashMapHallMinScoreNum = new HashMap<Integer, AtlasRegion>();
		/**
		 * Filled by initShop with keys 0 to 5 for the regions "money0" to "money5".
		 */
		public static Map<Integer, AtlasRegion> hashMapShopMonery = new HashMap<Integer, AtlasRegion>();

		// 玩家信息面板上的积分面板
		public static HashMap<Integer, AtlasRegion> hashMapArPlayerMsgScoreNum = new HashMap<Integer, AtlasRegion>();
		
		/**
		 * 方法名：initHall 
		 * <br/>描述：初始化大厅的内容 
		 * @param assetManager 资源管理器
		 */
		public static void initHall(AssetManager assetManager){
			// 速成带，地狱场的，富豪场的赢了，输了的，
			hallTA = assetManager.get("assets/hall/pack/pack",TextureAtlas.class);
			// Both atlases must be set before the loops below and the helper calls at the end,
			// because all of them call findRegion on these fields.
			hallAnime = assetManager.get("assets/hall/anime/pack",TextureAtlas.class);
			
			//获取动画相关资料
			int index = 0;
			// The loop runs for index 0 to 25, so it fills exactly the 26 slots of
			// hallAnimeFastLightButtonARS; going past 25 would throw
			// ArrayIndexOutOfBoundsException. TextureAtlas.findRegion returns null for a missing
			// name, so a missing frame leaves a null slot.
			while (index <= 25) {
				AtlasRegion region = HallScreen.hallTA.findRegion("saoguang" + index);
				HallScreen.hallAnimeFastLightButtonARS[index] = region;
				index++;
			}
			
			//动画
			index = 0;
			while (index <= 14) {
				AtlasRegion region = HallScreen.hallAnime.findRegion("dazhongchang" + index);
				HallScreen.hallAnimeDazhongchangARS[index] = region;
				index++;
			}
			
			//精英场动画				
			index = 0;
			while (index <= 15) {
				AtlasRegion region = HallScreen.hallAnime.findRegion("jingyingchang" + index);
				HallScreen.hallAnimeJingyingchangARS[index] = region;
				index++;
			}
			
			//富豪场动画	
			index = 0;
			while (index <= 34) {
				AtlasRegion region = HallScreen.hallAnime.findRegion("fuhaochang" + index);
				HallScreen.hallAnimeFuhaochangARS[index] = region;
				index++;
			}
			
			//速成场动画按钮ARS
			HallScreen.hallAnimeFastStarButtonARS = HallScreen.hallTA.findRegion("star");
			
			// These helpers read hallTA directly, so they must stay after the atlas assignment
			// above. The maps are created when the class loads and filled with put, so a second
			// call overwrites the same keys instead of adding duplicates.
			initNum();// 初始化数字
			initShop(assetManager);// 初始化商城
			initPlayerMsg(assetManager);//初始化玩家信息
			initBigBgImg(assetManager);//初始化大图背景
		}

		/**
		 * 方法名：initNum 
		 * <br/>描述：初始化数字 
		 */
		private static void initNum() {
			// Reads 12 regions per map, keys 0 to 11, for example "onlineNum11" stored under 11,
			// so the maps hold more entries than the ten digits alone.
			for (int i = 0; i < 12; i++) {
				AtlasRegion region = HallScreen.hallTA.findRegion("onlineNum" + i);
				hashMapHallOnlineNum.put(i, region);
			}
			for (int i = 0; i < 12; i++) {
				AtlasRegion region = HallScreen.hallTA.findRegion("roomBaseNum" + i);
				hashMapHallBaseNum.put(i, region);
			}
			for (int i = 0; i < 12; i++) {
				AtlasRegion region = HallScreen.hallTA.findRegion("roomScoreNum" + i);
				hashMapHallMinScoreNum.put(i, region);
			}
		}

		/**
		 * 方法名：initShop 
		 * <br/>描述：商城的面板 
		 * @param assetManager
		 */
		private static void initShop(AssetManager assetManager) {

			for (int i = 0; i < 6; i++) {
				// The integer key is the region name's suffix: i = 3 reads "money3" and stores it
				// under 3.
				AtlasRegion region = HallScreen.hallTA.findRegion("money" + i);//money0--money5
				hashMapShopMonery.put(i, region);
			}
			hallShopMerchandiseBgAR = HallScreen.hallTA.findRegion("oneBg");//一个背景
			hallShopHotAR = HallScreen.hallTA.findRegion("smailhot");//热点
			hallShopTuijianAR = HallScreen.hallTA.findRegion("smailtj");//推荐
		}

		/**
		 * 方法名：initPlayerMsg 
		 * <br/>描述：关于玩家信息初始化 
		 * @param assetManager
		 */
		private static void initPlayerMsg(AssetManager assetManager) {
			// Ten digit regions "num0" to "num9", keyed by the digit, for the score on the player
			// panel.
			for (int i = 0; i < 10; i++) {
				AtlasRegion region = HallScreen.hallTA.findRegion("num" + i);
				hashMapArPlayerMsgScoreNum.put(i, region);
			}
		}
		
		/**
		 * 方法名：initBigBgImg 
		 * <br/>描述：初始化大图片背景 
		 * @param assetManager
		 */
		private static void initBigBgImg(AssetManager assetManager){

			//背景
			hallBgTexture = assetManager.get("assets/hall/bg/bg.jpg",Texture.class);
			// Only the hall background gets linear filtering here; the help textures and the
			// shared help and shop background below keep whatever filter the manager gave them.
			hallBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// The three help pages and the help-and-shop background are plain textures, not atlas
			// regions.
			hallHelpCJWT_Texture = assetManager.get("assets/hall/bg/help-cjwt.png",Texture.class);
			hallHelpFSJS_Texture = assetManager.get("assets/hall/bg/help-fan.png",Texture.class);
			hallHelpPlay_Texture = assetManager.get("assets/hall/bg/help-play.png",Texture.class);
			//帮助屏幕和商城的背景
			hallHelpAndShopBg_Texture =assetManager.get("assets/hall/bg/msg-help-bg.jpg",Texture.class);

		}
		
	}

	/**
	 * 类名：AssetsUse.java
	 * <br/>描述； 游戏房间界面
	 */
	public static class RoomScreen{
		

		public static TextureAtlas roomAnimeTA;

		/**
		 * 方法名：initPlayGame 
		 * <br/>描述：加载游戏的东西 
		 * @param assetManager
		 */
		public static void initPlayGame(AssetManager assetManager){
			// The number atlas must be set first: initNum, initFlowerCard and initDice all call
			// findRegion on roomNumTA.
			roomNumTA = assetManager.get("assets/room/num/pack",TextureAtlas.class);//数字的Ta
			initNum();//初始化数字的ARS
			initFlowerCard();//初始化花牌
			initDice();//初始化色子
			// initAnime reads its own atlas and textures from the manager, so it does not depend
			// on the fields set below.
			initAnime(assetManager);//初始化动画
			
			roomTextureSound_no = assetManager.get("assets/room/btn/sound-up.png",Texture.class);//声音按钮没有声音的图片
			roomTextureSound_no.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			roomTextureSound_has = assetManager.get("assets/room/btn/sound-down.png",Texture.class);//有声音的图片
			roomTextureSound_has.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// The dealer marker texture, filtered linearly like the sound-button images above it.
			roomZJTexture = assetManager.get("assets/room/zhangjia.png",Texture.class);// 找庄家的图片
			roomZJTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			roomClockTA = assetManager.get("assets/room/clock/pack",TextureAtlas.class);//时钟的Ta
			// A new array is created on each call, so callers that kept the old array go on seeing
			// the old regions.
			roomClockHTimesARS = new AtlasRegion[10];// 时钟的绑定的图片
			for (int i = 0; i < 10; i++) {
				roomClockHTimesARS[i] = roomClockTA.findRegion("htime" + i);//h
			}
			roomClockRTimesARS = new AtlasRegion[10];
			for (int i = 0; i < 10; i++) {
				roomClockRTimesARS[i] = roomClockTA.findRegion("rtime" + i);//r
			}
			roomClockLongBgAR = roomClockTA.findRegion("clock_warp");//时钟背景
			roomClockLightLeftAR = roomClockTA.findRegion("light_left");//时钟的闪亮左边
			roomClockLightRightAR = roomClockTA.findRegion("light_right");//右边

			// The settlement atlas and the three settlement textures below back the result screen.
			roomWinTA = assetManager.get("assets/win/pack/pack",TextureAtlas.class);// 结算画面的面板

			roomWinDphFailAR = roomWinTA.findRegion("dph");//datiaopaihai
			roomWinFailMoneyTitleAR = roomWinTA.findRegion("fail");//输了
			roomWinHupaiWinMoneyAR = roomWinTA.findRegion("hupai");

			roomWinFailMoneyAR = roomWinTA.findRegion("failOter");//failother
			roomWinGainMoneyAR = roomWinTA.findRegion("other");

			roomWinBorderFailBgTexture = assetManager.get("assets/win/bg/failbg.png",Texture.class);
			roomWinBorderFailBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			roomWinBorderWinBgTexture = assetManager.get("assets/win/bg/winbg.png",Texture.class);
			roomWinBorderWinBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			roomWinBgTexture = assetManager.get("assets/win/bg/waibf.jpg",Texture.class);
			roomWinBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Card images come from one atlas, and the two maps below are keyed by card code so a
			// card's code picks its region.
			roomCardTA = assetManager.get("assets/room/card/pack", TextureAtlas.class);// 卡牌的Ta
			// The counter is raised before each test, so i runs from 1 to 9: for i = 4 the region
			// "hang4w" is stored under the key "4t".
			for (int i = 0; ++i <= 9;) {// 1~9万，条，筒
				AtlasRegion region = RoomScreen.roomCardTA.findRegion("hang" + i +"w");
				hashMapArCardHang.put(i + "t", region);
			}
			// 东南西北中发白
			hashMapArCardHang.put("111b", roomCardTA.findRegion("hangdong"));
			hashMapArCardHang.put("112b", roomCardTA.findRegion("hangnan"));
			hashMapArCardHang.put("113b", roomCardTA.findRegion("hangxi"));
			hashMapArCardHang.put("114b", roomCardTA.findRegion("hangbei"));
			hashMapArCardHang.put("115b", roomCardTA.findRegion("hangzhong"));
			hashMapArCardHang.put("116b", roomCardTA.findRegion("hangfa"));
			hashMapArCardHang.put("117b", roomCardTA.findRegion("hangbaiban"));
			// 春夏秋冬梅兰菊竹
			hashMapArCardHang.put("101a", roomCardTA.findRegion("hangchun"));
			hashMapArCardHang.put("102a", roomCardTA.findRegion("hangxia"));
			hashMapArCardHang.put("103a", roomCardTA.findRegion("hangqiu"));
			hashMapArCardHang.put("104a", roomCardTA.findRegion("hangdon"));
			hashMapArCardHang.put("105a", roomCardTA.findRegion("hangmei"));
			hashMapArCardHang.put("106a", roomCardTA.findRegion("hanglan"));
			hashMapArCardHang.put("107a", roomCardTA.findRegion("hangzhu"));
			hashMapArCardHang.put("108a", roomCardTA.findRegion("hangju"));

			// 玩家打出的牌，hashmap存储,查找带不同的资源，定义0~9的那个就是呈现几个的东西
			int index = 0;
			// Same pre-increment pattern as the hand-card loop: index 1 to 9, so "out9w" is stored
			// under "9t". The discard map gets no flower-card entries.
			while (++index <= 9) {
				AtlasRegion region = RoomScreen.roomCardTA.findRegion("out" + index + "w");
				hashMapArCardOut.put(index + "t", region);
			}

			// 字牌，东南西北中发白的out
			hashMapArCardOut.put("111b", roomCardTA.findRegion("outdong"));
			hashMapArCardOut.put("112b", roomCardTA.findRegion("outnan"));
			hashMapArCardOut.put("113b", roomCardTA.findRegion("outxi"));
			hashMapArCardOut.put("114b", roomCardTA.findRegion("outbei"));
			hashMapArCardOut.put("115b", roomCardTA.findRegion("outzhong"));
			hashMapArCardOut.put("116b", roomCardTA.findRegion("outfa"));
			hashMapArCardOut.put("117b", roomCardTA.findRegion("outbaiban"));
			
			
			//背面的资源，根据项目需求了，对方与自己的都是没有信息的，换牌时候，不能直观看到牌
			roomCardEnemyBeiAR = roomCardTA.findRegion("gaipai");
			// 玩家听后显示得东西
			roomCardMyBeiAR = roomCardTA.findRegion("gaipai");
			// 玩家倒下的牌(该玩家手中得牌)
			roomCardMyBeiDealTexture = assetManager.get("assets/room/card/cardbg.png",Texture.class);
			roomCardMyBeiDealTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Each operation button (chi, gang, guo, hu, peng, quxiao, ting, jb) is a region of
			// the operation atlas, stored in its own field.
			roomOperateTA = assetManager.get("assets/room/operate/pack",TextureAtlas.class);//操作单位类型
			roomOperateChiAR = roomOperateTA.findRegion("chi");
			roomOperateGangAR = roomOperateTA.findRegion("gang");
			roomOperateGuoAR = roomOperateTA.findRegion("guo");
			roomOperateHuAR = roomOperateTA.findRegion("hu");
			roomOperatePengAR = roomOperateTA.findRegion("peng");
			roomOperateQuxiaoAR = roomOperateTA.findRegion("quxiao");
			roomOperateTingAR = roomOperateTA.findRegion("ting");
			roomOperateJBAR = roomOperateTA.findRegion("jb");
			//抓到花之后的补花
			roomOperateBuhuaTexture = assetManager.get("assets/buhua.png",Texture.class);
			roomOperateBuhuaTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
			// Runs last; it fills the outer AssetsUse sound fields rather than fields of
			// RoomScreen.
			initSound(assetManager);//初始化声音
		}

		/**
		 * Set by initAnime from the region "flowFont".
		 */
		public static AtlasRegion roomAnimeFlowFontAR;// flow font
		public static Texture roomTextureSound_no;//声音按钮
		public static Texture roomTextureSound_has;
		public static Texture roomOperateBuhuaTexture;
		public static Texture roomOperateCardBgTexture;//操作面板的背景图片
		// 注意牌四张，万梯筒1-9 一个整的剩下的是TNW 选的时候 数字对应的加上TNW，东南西北中发白
		public static HashMap<String, AtlasRegion> hashMapArCardHang = new HashMap<String, AtlasRegion>();// hang
																											// the
																											// card
																											// map
		public static HashMap<String, AtlasRegion> hashMapArCardOut = new HashMap<String, AtlasRegion>();
		
		/**
		 * 方法名：initAnime 
		 * <br/>描述：初始化动画资源 
		 * @param assetManager
		 */
		private static void initAnime(AssetManager assetManager) {
			
			// The ting bar is a plain texture; the word animations below come from the room
			// animation atlas.
			roomAnimeTingBar = assetManager.get("assets/room/anime/ting_bangzhi.png",Texture.class);
			roomAnimeTingBar.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			// 胡，自摸，吃，碰，杠，听
			roomAnimeTA = assetManager.get("assets/room/anime/pack",TextureAtlas.class);
			roomAnimeHuFontAR = roomAnimeTA.findRegion("huanimeFont");// hu  这玩意，不是切图，是动画
			roomAnimeZhiMoHuFontAR = roomAnimeTA.findRegion("zhimoanimeFont");// zimo
			roomAnimeChiFontAR = roomAnimeTA.findRegion("chianime");// chi
			roomAnimeGangFontAR = roomAnimeTA.findRegion("ganganime");// gang
			roomAnimePengFontAR = roomAnimeTA.findRegion("penganime");// peng
			roomAnimeTingFontAR = roomAnimeTA.findRegion("tinganime");// ting
			roomAnimeFlowFontAR = roomAnimeTA.findRegion("flowFont");// flow
			
			// Reads "huanime1" to "huanime8" into indexes 0 to 7, hence the i-1; the array holds
			// exactly 8 slots.
			for (int i = 1; i <= 8; i++) {
				AtlasRegion region = RoomScreen.roomAnimeTA.findRegion("huanime" + i);//八张胡牌
				roomAnimeHubgARs[i-1] = region;
			}
			for (int i = 0; i < 9; i++) {//花牌动画的底层
				// The frames are stored in reverse: i = 0 reads "flowanime8" and i = 8 reads
				// "flowanime0", so playing the array forward shows the atlas frames from highest
				// to lowest number.
				AtlasRegion region = RoomScreen.roomAnimeTA.findRegion("flowanime" + (8 - i));
				roomAnimeFlowbgARs[i] = region;
			}
			
			// Eight frame regions "operatebg0" to "operatebg7" for the operation panel frame, then
			// the panel's card background texture.
			for (int i = 0; i < 8; i++) {//操作界面的框体
				AtlasRegion region = RoomScreen.roomAnimeTA.findRegion("operatebg" + i);
				roomAnimeOperateBgARs[i] = region;
			}
			roomOperateCardBgTexture = assetManager.get("assets/room/hint/operateCard.png",Texture.class);
			roomOperateCardBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		public static Texture roomAnimeTingBar;// ting animation
		public static AtlasRegion[] roomAnimeHubgARs = new AtlasRegion[8];// hu
		public static AtlasRegion[] roomAnimeFlowbgARs = new AtlasRegion[9];
		public static AtlasRegion[] roomAnimeOperateBgARs = new AtlasRegion[8];
		public static AtlasRegion roomAnimeHuFontAR;// hu font
		public static AtlasRegion roomAnimeZhiMoHuFontAR;// zhimo font
		public static AtlasRegion roomAnimeChiFontAR;// chi
		public static AtlasRegion roomAnimeGangFontAR;// gang
		public static AtlasRegion roomAnimePengFontAR;// peng
		public static AtlasRegion roomAnimeTingFontAR;// ting

		/**
		 * 方法名：initNum 
		 * <br/>描述：初始化牌桌与结算的数字 
		 */
		private static void initNum() {
			// Creates a new map on each call, unlike the hall maps, so earlier references keep the
			// old entries.
			hashMapRoomNumAR = new HashMap<Integer, AtlasRegion>();
			
			//牌桌上的0~9
			for (int i = 0; i < 10; i++) {
				AtlasRegion region = roomNumTA.findRegion("playRoomNum" + i);
				hashMapRoomNumAR.put(i, region);
			}
			// The same atlas series goes past the digits: index 10 is the multiplier sign and 11
			// the extra-fan sign, kept in their own fields rather than in the map.
			roomNumDoubleAR = roomNumTA.findRegion("playRoomNum10");//倍数
			roomNumAddFanAR = roomNumTA.findRegion("playRoomNum11");//加番
			
			//倍数
			hashMapRoomResultDoubleNumAR = new HashMap<Integer, AtlasRegion>();
			// Twelve regions, keys 0 to 11, from the "winNumDouble" series.
			for (int i = 0; i < 12; i++) {
				AtlasRegion region = roomNumTA.findRegion("winNumDouble" + i);
				hashMapRoomResultDoubleNumAR.put(i, region);
			}
			
			// result  积分的数字
			hashMapRoomResultTopNumAR = new HashMap<Integer, AtlasRegion>();
			for (int i = 0; i < 10; i++) {
				AtlasRegion region = roomNumTA.findRegion("winNumTop" + i);
				hashMapRoomResultTopNumAR.put(i, region);
			}
			// Ten digit regions for result scores, plus a separate region for the ten-thousand
			// unit sign.
			roomResultTopWanAR = roomNumTA.findRegion("winNumTopW");//万
		}

		public static TextureAtlas roomWinTA;// 结算框
		public static AtlasRegion roomWinDphFailAR;// dapaihai 大排害
		public static AtlasRegion roomWinFailMoneyTitleAR;// shule 输了
		public static AtlasRegion roomWinHupaiWinMoneyAR;// hupai 胡牌防了
		public static AtlasRegion roomWinFailMoneyAR;// huanimefailother 输的
		public static AtlasRegion roomWinGainMoneyAR;// other 赢得
		
		
		public static Texture roomWinBgTexture;//背景图片
		public static Texture roomWinBorderFailBgTexture;//输了
		public static Texture roomWinBorderWinBgTexture;//赢了
		
		public static TextureAtlas roomNumTA;// 数字包
		/**
		 * Keys 0 to 9, each mapping a digit to its table number region; filled by initNum.
		 */
		public static HashMap<Integer, AtlasRegion> hashMapRoomNumAR;// 数字的资源
		public static AtlasRegion roomNumAddFanAR;// num add fan 加番
		public static AtlasRegion roomNumDoubleAR;// double el 双

		public static Texture roomZJTexture;// zhuangjia

		public static HashMap<Integer, AtlasRegion> hashMapRoomResultDoubleNumAR;// result
																					// the
																					// double
																					// number
		public static HashMap<Integer, AtlasRegion> hashMapRoomResultTopNumAR;// win
																				// or
																				// fail
																				// score
		public static AtlasRegion roomResultTopWanAR;// 万
		
		/**
		 * Holds the card regions read into hashMapArCardHang, hashMapArCardOut and the back-image
		 * fields.
		 */
		public static TextureAtlas roomCardTA;//卡片结果包
		public static AtlasRegion roomCardEnemyBeiAR;// 盖排
		public static AtlasRegion roomCardMyBeiAR;// 盖排
		public static Texture roomCardMyBeiDealTexture;// cardBorder
		
		public static TextureAtlas roomOperateTA;//操作按钮包
		public static AtlasRegion roomOperateChiAR;// chi
		public static AtlasRegion roomOperatePengAR;// peng
		public static AtlasRegion roomOperateGangAR;// gang
		public static AtlasRegion roomOperateTingAR;// ting
		public static AtlasRegion roomOperateGuoAR;// guo
		public static AtlasRegion roomOperateHuAR;// hu
		public static AtlasRegion roomOperateQuxiaoAR;// qx
		public static AtlasRegion roomOperateJBAR;// jb
		

		public static TextureAtlas roomClockTA;// 时钟
		/**
		 * Both clock digit arrays have ten entries, index = digit, read from "htime0" to "htime9"
		 * and "rtime0" to "rtime9".
		 */
		public static AtlasRegion[] roomClockHTimesARS;// 数字
		public static AtlasRegion[] roomClockRTimesARS;// 数字
		public static AtlasRegion roomClockLongBgAR;// chang bg
		public static AtlasRegion roomClockLightLeftAR;
		public static AtlasRegion roomClockLightRightAR;
		
		
		//色子动画
		public static AtlasRegion[] roomDiceAnimeARS;
		//色子
		public static AtlasRegion[] roomDiceARS;
		
		/**
		 * 方法名：initDice  
		 * <br/>描述：初始化色子 
		 */
		private static void initDice(){
			// The loop bound is the array length, so changing the size here changes how many
			// "dice-anime" frames are read.
			roomDiceAnimeARS = new AtlasRegion[8];//色子的八个动画图片
			for (int i = 0; i < roomDiceAnimeARS.length; i++) {
				AtlasRegion roomDiceAtlasRegions = RoomScreen.roomNumTA.findRegion("dice-anime" + i);
				roomDiceAnimeARS[i] = roomDiceAtlasRegions;		
			}
			// Six die faces, "dice0" to "dice5"; index 0 holds face "dice0".
			roomDiceARS = new AtlasRegion[6];
			for (int i = 0; i < 6; i++) {
				AtlasRegion roomDiceAtlasRegions = RoomScreen.roomNumTA.findRegion("dice" + i);
				roomDiceARS[i] = roomDiceAtlasRegions;
			}
		}
		
		/**
		 * Keyed by flower-card code ("101a" to "108a") plus "JB", "MQ" and "ZMH"; the dark map
		 * below uses the same keys.
		 */
		public static Map<String, AtlasRegion> hashMapRoomFlowerAndBQM_LightAR;
		public static Map<String, AtlasRegion> hashMapRoomFlowerAndBQM_DarkAR;
		
		/**
		 * 方法名：initFlowerCard 
		 * <br/>描述：初始化花牌与标记图标 
		 */
		private static void initFlowerCard(){
			//明牌量
			hashMapRoomFlowerAndBQM_LightAR = new HashMap<String, AtlasRegion>();
			for (int i = 0; i < 8; i++) {
				AtlasRegion region = roomNumTA.findRegion("more" + i);
				// The key is built from the loop index: i = 0 gives "101a" and i = 7 gives "108a",
				// matching the flower-card codes in hashMapArCardHang.
				hashMapRoomFlowerAndBQM_LightAR.put("10" + (i+1) + "a", region);
			}
			// 8 是那个标记，jb是加倍
			hashMapRoomFlowerAndBQM_LightAR.put("JB", roomNumTA.findRegion("more8"));// 数字加、非数字的icon
			hashMapRoomFlowerAndBQM_LightAR.put("MQ", roomNumTA.findRegion("more9"));// 数字加、非数字的icon
			hashMapRoomFlowerAndBQM_LightAR.put("ZMH", roomNumTA.findRegion("more10"));// 数字加、非数字的icon
		
			//暗牌量
			hashMapRoomFlowerAndBQM_DarkAR = new HashMap<String, AtlasRegion>();
			for (int i = 0; i < 8; i++) {
				// The dark set puts a 0 after "more": i = 2 reads "more02" and stores it under
				// "103a".
				AtlasRegion region = roomNumTA.findRegion("more0" + i);
				hashMapRoomFlowerAndBQM_DarkAR.put("10" + (i+1) + "a", region);
			}
			// 8 是哪个标记，jb是加倍
			hashMapRoomFlowerAndBQM_DarkAR.put("JB", roomNumTA.findRegion("more08"));// 数字加、非数字的icon
			hashMapRoomFlowerAndBQM_DarkAR.put("MQ", roomNumTA.findRegion("more09"));// 数字加、非数字的icon
			hashMapRoomFlowerAndBQM_DarkAR.put("ZMH", roomNumTA.findRegion("more010"));// 数字加、非数字的icon		
		}
		
		/**
		 * 方法名：initSound 
		 * <br/>描述：初始化声音 
		 * @param assetManager
		 */
		private static void initSound(AssetManager assetManager){
			
			// Each get needs the sound to be loaded already; a missing one makes the manager
			// throw, and the rest of this method is then skipped.
			soundComeOperate = assetManager.get("assets/sound/comeoperate.ogg",Sound.class);
			soundTimeOver = assetManager.get("assets/sound/timeOver.ogg",Sound.class);
			soundTing = assetManager.get("assets/sound/ting.ogg",Sound.class);
			
			// Replaced with a new map on each call.
			hashMapAllMjCard_Sound = new HashMap<String, Sound>(); 
			int index = 0;
			while (++index <= 9) {
				// index runs 1 to 9: file "man11" is stored as "1t" and "man19" as "9t".
				Sound sound = assetManager.get(	"assets/sound/card/man1" + index + ".ogg", Sound.class);
				hashMapAllMjCard_Sound.put(String.valueOf(index) + "t" , sound);
			}
			index = 0;
			while (++index <= 4) {
				// index 1 to 4 reads "man41" to "man44" into "111b" to "114b".
				Sound sound = assetManager.get(	"assets/sound/card/man4" + index + ".ogg", Sound.class);
				hashMapAllMjCard_Sound.put( "11" + index + "b" , sound);
			}
			index = 0;
			while (++index <= 3) {
				// index 1 to 3 reads "man51" to "man53"; adding 4 gives keys "115b" to "117b",
				// continuing the honour-card codes after the four above.
				Sound sound = assetManager.get(	"assets/sound/card/man5" + (index) + ".ogg", Sound.class);
				hashMapAllMjCard_Sound.put( "11" + (index+4) + "b" , sound);
			}
			soundShaizi = assetManager.get("assets/sound/specially/audio_shaizi.ogg",Sound.class);
			soundWin = assetManager.get("assets/sound/specially/audio_win.ogg",Sound.class);
			soundBuhua = assetManager.get("assets/sound/specially/man_buhua.ogg",Sound.class);
			soundChats = new Sound[8];
			// Starting at -1 with a pre-increment makes index run 0 to 7, filling all eight slots.
			// The same pattern fills the chi, hu, peng, zimo and ting arrays below.
			index = -1;
			while(++index<=7){
				Sound sound = assetManager.get("assets/sound/specially/man_chat" + index + ".ogg", Sound.class);
				soundChats[index] = sound;
			}
			
			//弹窗催促
			soundHurryUp = soundChats[1];
			//吃的时候的声音
			soundChis = new Sound[3];
			// soundHurryUp above points to soundChats[1], the same Sound object, so disposing
			// either disposes both.
			index = -1;
			while(++index<=2){
				Sound sound = assetManager.get("assets/sound/specially/man_chi" + index + ".ogg", Sound.class);
				soundChis[index] = sound;
			}
			
			//玩家杠牌时候的配音
			soundMGangs = new Sound[2];
			// Two clips for an open gang, indexes 0 and 1, set one by one instead of in a loop;
			// the concealed gang has its own single sound.
			soundMGangs[0] = assetManager.get("assets/sound/specially/man_gang0.ogg",Sound.class);
			soundMGangs[1] = assetManager.get("assets/sound/specially/man_gang1.ogg",Sound.class);
			//暗杠
			soundAGang =assetManager.get("assets/sound/specially/man_gang_ag.ogg",Sound.class);
			
			//胡
			soundHus = new Sound[3];
			// Three clips, man_hu0 to man_hu2, for indexes 0 to 2.
			index = -1;
			while(++index<=2){
				Sound sound = assetManager.get("assets/sound/specially/man_hu" + index + ".ogg", Sound.class);
				soundHus[index] = sound;
			}
			//碰
			soundPengs = new Sound[3];
			index = -1;
			while(++index<=2){
				Sound sound = assetManager.get("assets/sound/specially/man_peng" + index + ".ogg", Sound.class);
				soundPengs[index] = sound;
			}
			//自摸
			soundZimos = new Sound[3];
			index = -1;
			while(++index<=2){
				Sound sound = assetManager.get("assets/sound/specially/man_zimo" + index + ".ogg", Sound.class);
				soundZimos[index] = sound;
			}
			
			//听牌
			soundTings = new Sound[4];
			// Four ting clips, so index runs 0 to 3, one more than the three-clip arrays above.
			index = -1;
			while(++index<=3){
				Sound sound = assetManager.get("assets/sound/specially/man_ting" + index + ".ogg", Sound.class);
				soundTings[index] = sound;
			}
			
			// 牌的声音
			soundCardClick = assetManager.get("assets/sound/other/audio_card_click.ogg",Sound.class);
			soundCardOut = assetManager.get("assets/sound/other/audio_card_out.ogg",Sound.class);
			soundDealCard = assetManager.get("assets/sound/other/audio_deal_card.ogg",Sound.class);
			soundEnter = assetManager.get("assets/sound/other/audio_enter.ogg",Sound.class);
			soundGetHuanPai = assetManager.get("assets/sound/other/audio_gaipai.ogg",Sound.class);
			soundGetCard = assetManager.get("assets/sound/other/audio_get_card.ogg",Sound.class);
			// This clip is read from an mp3 file while the others are ogg; the manager handles
			// both as Sound.
			soundGetGold = assetManager.get("assets/sound/other/audio_get_gold.mp3",Sound.class);
		}
		
	}
	
	/**
	 * 类名：AssetsUse.java
	 * <br/>描述：领奖窗口
	 */
	public static class lingjiangWindow{
		
		/**
		 * Set by this class's initLogin, which reads the reward atlas and background from the hall
		 * folders.
		 */
		public static TextureAtlas hallLJ;
		
		/**登录奖励背景*/
		public static Texture lingjiangBgTexture;//登录奖励背景
		
		/**
		 * 方法名：initLogin 
		 * <br/>描述：登录奖励资源初始化 
		 * @param assetManager
		 */
		public static void initLogin(AssetManager assetManager){
			
			hallLJ = assetManager.get("assets/hall/pack/bb.pack",TextureAtlas.class);
			lingjiangBgTexture = assetManager.get("assets/hall/bg/denglujiangli.png",Texture.class);
			// Linear filtering keeps the reward background smooth when it is scaled.
			lingjiangBgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		
	}
	
}
