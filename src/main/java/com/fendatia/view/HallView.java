/*
 * Builds and runs the game lobby. init() loads the lobby layout and its widgets, setListener()
 * routes every clickable widget to one BtnListener, and the constructor then starts the animations
 * and fires the avatar, finished-task and login-award requests, whose answers update widgets on
 * the render thread. An online-award countdown ticks inside awardTimerGroup.draw using
 * GlobalData.onlineTime and onlineCount, and the claim icon sends command 24 over the socket.
 * Executors registered with MgrAction under 24, 998, 999 and 1000 tie outside events to this view,
 * and dispose() unregisters them. Several widgets and flags are static, so getShow, updateScore
 * and getAwardScore act on the most recently built hall.
 */
package com.fendatia.view;

import com.alibaba.fastjson.JSONArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.actor.dialog.HintCommon;
import com.fendatia.animate.DazhongAnime;
import com.fendatia.animate.FastButtonAnime;
import com.fendatia.animate.FuhaoAnime;
import com.fendatia.animate.JingyingAnime;
import com.fendatia.bean.Player;
import com.fendatia.custom.HallButtonClickListener;
import com.fendatia.executor.hall.LoginAwarExecutor;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MD5;
import com.fendatia.util.MatchFieldConfig;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.hall.BangDingView;
import com.fendatia.view.hall.HelpView;
import com.fendatia.view.hall.MissionView;
import com.fendatia.view.hall.PlayerView;
import com.fendatia.view.hall.RankingView;
import com.fendatia.view.hall.SettingGroup;
import com.fendatia.view.hall.ShopView;
import com.fendatia.view.hall.util.TaskSysLogic;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import http.HttpMgr;
import http.IHttpCallBackListener;

import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.IPlatformUtils;
import in.dalvino.mj.platform.PlatformTools;
import in.dalvino.mj.platform.util.GraphicsUtils;

import java.util.ArrayList;
import java.util.List;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 游戏大厅页面
 */
public class HallView extends Group {
	/** 房间的编号 */
	public static final int ROOM_ONE = 2001, ROOM_TWO = 2002;
	/**
	 * Room chosen by the last successful comeField: ROOM_ONE for field id "2001", ROOM_TWO for
	 * "2002"; any other field id leaves the previous value in place.
	 */
	public static int ROOM = ROOM_ONE;
	/**
	 * Static, like lab_money, lab_time, btn_lingjiang, imgAward and imgFaGuang: each new HallView
	 * overwrites them in init(), so the static methods always reach the newest instance's widgets.
	 */
	private static Group grp_main;
	private Group grp_all,grp_lingjiang,grp_room,grp_msg;
	private Image img_head,img_lingjiang,img_shop,img_star,btn_lingqu;
	private Label lab_name,lab_lingjiang;
	private static Label lab_money,lab_time;
	private BangDingView bangDingView;
	private Group grp_low,grp_middle,grp_high,grp_shengmi,grp_function;
	private Button btn_fastStart,btn_shop,btn_help,btn_setting,btn_renwu,btn_paiming;
	private Label lab_Lv;
	private static Button btn_lingjiang;
	private static Image imgAward,imgFaGuang;
	private Image img_faguang,img_faguang2,img_faguang3,img_faguang4;
	private Image img_gou1,img_gou2,img_gou3,img_gou4;
	private MissionView missionView;
	/**
	 * Day number from the login-award reply, index 1 of the JSON array; loginDay, openLingJiang
	 * and lingJiang use it to pick which check marks and glows to show.
	 */
	private int loginday;
	private CocoStudioUIEditor cocoUIEditor;
	Group awardTimerGroup;
	/**
	 * Guards showAwardIcon so the claim icon is switched on only once per countdown; getAwardScore
	 * sets it back to false.
	 */
	private static boolean isAwardReady = false;
	/**
	 * True while today's login award is still unclaimed; it goes false when the status reply says
	 * it is taken or after a successful claim, and it decides whether the award panel opens in
	 * pending or claimed form.
	 */
	private boolean isGet = true;
	private Button btn_gban;

	/**
	 * Order matters here: init() must run first because it fills every widget field that
	 * setListener() and updateShow() touch, and it also creates LoginAwarExecutor before
	 * register() hands it to MgrAction.
	 */
	public HallView() {
		init();
		setListener();
		updateShow();
		// Looping animations are attached to the fast-start button and the three room groups; they
		// only change how these widgets look.
		FastButtonAnime fba = new FastButtonAnime();
		fba.play(btn_fastStart);
		DazhongAnime dz = new DazhongAnime();
		dz.play(grp_low);
		JingyingAnime jy = new JingyingAnime();
		jy.play(grp_middle);
		FuhaoAnime fh = new FuhaoAnime();
		fh.play(grp_high);
		// These three calls start requests whose callbacks come later; getFinishedMissions also
		// registers the executor for command 998 that updates the badge count.
		getAvatar();
		getFinishedMissions();
		getLoginAwardTime();
		register();
		// isBind is true while the account still waits to be bound: then the bind view is created
		// once and added on top of the hall; otherwise only the bind task is run.
		if (!GlobalData.isBind) {
			// Only one of the two branches runs: the bind task, or the bind view added on top of
			// grp_main, which is created once per HallView.
			TaskSysLogic.doBindTask_4090();
		}else if (GlobalData.isBind) {
			if (bangDingView==null) {
				bangDingView=new BangDingView();
			}
			bangDingView.addInAction();
			grp_main.addActor(bangDingView.getShow());
		}
	}

	/**
	 * Each executor is stored in a field so dispose() can unregister that same instance; command
	 * 999 re-runs updateShow, and this 998 executor only shows the task badge.
	 */
	public void register(){
		MgrAction.register(24, loginAwardExecutor);
		MgrAction.register(999, refreshExecutor = new ActionExecutor() {
			@Override
			public void execute(Action action) throws Exception {
				System.out.println("回调999===========");
				updateShow();
			}
		});
		// Command 998 is also registered in getFinishedMissions(), which additionally updates the
		// pending task count label.
		MgrAction.register(998, badgeExecutor = new ActionExecutor() {
			@Override
			public void execute(Action action) throws Exception {
				img_lingjiang.setVisible(true);
			}
		});
	}
	/**请求获取头像*/
	public void getAvatar() {
		//注册回调
		MgrAction.register(1000, avatarExecutor = new ActionExecutor() {
			@Override
			public void execute(Action action) throws Exception {
				// Rebuilds the avatar from whatever bytes getAvatar last stored in
				// Constant.bytesAvatar, then tells the open PlayerView, if any, to refresh its
				// copy.
				Texture texture = GraphicsUtils.transformTexture(Constant.bytesAvatar);
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				Constant.textureAvatar = texture;
				img_head.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
				//刷新PlayerView的界面的头像
				if(GlobalData.playerView!=null){
					GlobalData.playerView.updateAvatar();
				}
			}
		});
		//请求获取头像
		PlatformTools.getLocalImage(GlobalData.beanPlayer.getAvatar(), new IPlatformUtils.IByteDataCallBack() {
			@Override
			public void readyBytes(byte[] bytes, int bytesLength) {
				if (bytes != null) {
					Constant.bytesAvatar = bytes;
					// The texture is built inside postRunnable because libGDX textures need the GL
					// context, which is available only on the render thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							Texture texture = GraphicsUtils.transformTexture(Constant.bytesAvatar);
							texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
							Constant.textureAvatar = texture;
							img_head.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
						}
					});
				}
			}
		});
	}

	/**更新界面显示*/
	public void updateShow(){
		// Pulls the latest score first, so the bankrupt flag and the labels below use fresh
		// numbers; a score of 1000 clears isPoCan, while 999 leaves it unchanged.
		UtilCmd.updateScore();
		if(GlobalData.beanPlayer.getScore()>=1000){
			GlobalData.isPoCan=false;
		}
		Player player = GlobalData.beanPlayer;
		MatchFieldConfig.instantiation().isPoCan(player.getScore());
		setPlayerMsg(null, player.getNickName(), player.getScore()+"", player.getLevel()+"");
		// Each level task check can add finishable task ids; whenever the list is non-empty,
		// command 998 is sent, the id this class registers its badge executors under.
		TaskSysLogic.doLevelTask68_4070(player.getLevel());
		if (GlobalData.taskStep.getCanFinshTaskIds().size()!=0) {
			MgrAction.sendClientCmd(998);
		}
		TaskSysLogic.doLevelTask20_4010(player.getLevel());
		if (GlobalData.taskStep.getCanFinshTaskIds().size()!=0) {
			MgrAction.sendClientCmd(998);
		}
		setPlayerMsg(null, player.getNickName(), player.getScore()+"", player.getLevel()+"");
	}
	
	/**
	 * Sub-views created on first click. Help, ranking, setting and shop views are reused
	 * afterwards, while the player and mission views are rebuilt on every click.
	 */
	private HelpView helpView;
	private PlayerView playerView; 
	private RankingView paimingView;
	private SettingGroup settingGroup;
	private ShopView shopView;
	
	/**
	 * Loads the lobby layout JSON with the hall atlas and font, builds grp_main, and then looks up
	 * each widget by its layout name; every later method relies on these fields being set.
	 */
	private void init() {
		
		FileHandle fileJson = Assets.getFileHandle("assets/ui/hallScreen.json");
		List<TextureAtlas> atlasList = new ArrayList<TextureAtlas>();
		atlasList.add(AssetsUse.HallScreen.hallTA);
		cocoUIEditor = new CocoStudioUIEditor(fileJson,null,null,AssetsUse.fontFileHandle,atlasList);
		loginAwardExecutor = new LoginAwarExecutor();
		grp_main = cocoUIEditor.createGroup();
		isAwardReady = false; // this hall's award icon starts hidden
		
		// The countdown is driven by drawing: stateTime collects frame time, and once it reaches 1
		// s it resets to 0 and showAwardTime runs. Drawing stops while grp_main is hidden, so the
		// countdown pauses then.
		awardTimerGroup=new Group(){
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				stateTime+=Gdx.graphics.getDeltaTime();
				if (stateTime>=1) {
					stateTime=0;
					showAwardTime();
				}
			}
		};
		imgAward = new Image(AssetsUse.HallScreen.hallTA.findRegion("lingjiang2"));
		//设置围绕的中心点
		imgAward.setOrigin(imgAward.getX(Align.center), imgAward.getY(Align.center));
		// Each cycle tilts to 15°, swings to -15° and back to 0° in 0.08 s in all, then rests 2 s.
		imgAward.addAction(Actions.forever(Actions.repeat(5,Actions.sequence(Actions.rotateTo(15,0.02f),Actions.rotateTo(-15,0.04f),
				Actions.rotateTo(0, 0.02f),Actions.delay(2)))));
		imgAward.setPosition(972, 613);
		imgAward.setVisible(false);

		// The glow sits behind the award icon because it is added to awardTimerGroup first; like
		// the icon, it stays hidden until showAwardIcon.
		imgFaGuang = new Image(AssetsUse.HallScreen.hallTA.findRegion("lingjiang3"));
		imgFaGuang.setPosition(925, 570);
		imgFaGuang.setVisible(false);
		imgFaGuang.setOrigin(imgFaGuang.getWidth()/2, imgFaGuang.getHeight()/2);
		faGuangAction(imgFaGuang);	
		awardTimerGroup.addActor(imgFaGuang);
		awardTimerGroup.addActor(imgAward);
		grp_main.addActor(awardTimerGroup);
		
		
		grp_all = (Group) cocoUIEditor.findActor("grp_all");
		grp_msg=(Group) cocoUIEditor.findActor("grp_msg");//玩家头像、姓名、金币组
		img_head=(Image) cocoUIEditor.findActor("img_head");
		img_head.setTouchable(Touchable.enabled);//头像设置可点击
		lab_name=(Label) cocoUIEditor.findActor("lab_name");
		lab_money=(Label) cocoUIEditor.findActor("lab_money");
		lab_Lv=(Label) cocoUIEditor.findActor("lab_Lv");
		grp_room=(Group) cocoUIEditor.findActor("grp_room");//房间包括组
		grp_low=(Group) cocoUIEditor.findActor("grp_low");
		grp_middle=(Group) cocoUIEditor.findActor("grp_middle");
		grp_high=(Group) cocoUIEditor.findActor("grp_high");
		grp_shengmi=(Group) cocoUIEditor.findActor("grp_shengmi");
		grp_function=(Group) cocoUIEditor.findActor("grp_function");//button功能组
		btn_shop=(Button) cocoUIEditor.findActor("btn_shop");//按钮商场
		btn_fastStart=(Button) cocoUIEditor.findActor("btn_fastStart");//快速开始
		btn_help=(Button) cocoUIEditor.findActor("btn_help");//帮助
		btn_lingjiang=(Button) cocoUIEditor.findActor("btn_lingjiang");
		btn_setting=(Button) cocoUIEditor.findActor("btn_setting");//设置
		btn_renwu=(Button) cocoUIEditor.findActor("btn_renwu");
		btn_paiming=(Button) cocoUIEditor.findActor("btn_paiming");
		
		// ----商场动画
		img_shop=(Image) cocoUIEditor.findActor("img_shop");
		img_shop.setOrigin(img_shop.getWidth()/2, img_shop.getHeight()/2);
		btn_shop.setOrigin(btn_shop.getWidth()/2, btn_shop.getHeight()/2);
		// The shop button pulses to 1.1 and back in 0.14 s, waits 2.2 s, then fires the img_shop
		// halo: it appears at once, grows to 1.3 over 0.7 s while fading out over 1.0 s, and is
		// then set back to scale 1 for the next round.
		btn_shop.addAction(Actions.forever(Actions.repeat(5,Actions.sequence
				(Actions.scaleTo(1.1f, 1.1f, 0.07f),Actions.scaleTo(1.0f, 1.0f, 0.07f),
						Actions.delay(2.2f),Actions.run(new Runnable() {
							
							@Override
							public void run() {
								img_shop.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0),Actions.scaleTo(1.3f, 1.3f, 0.7f),Actions.fadeOut(1.0f)),Actions.scaleTo(1, 1)));
							}
						})))));

		// ----领奖编辑器控件
		img_lingjiang=(Image) cocoUIEditor.findActor("img_lingjiang");
		lab_lingjiang=(Label) cocoUIEditor.findActor("lab_lingjiang");
		lab_time=(Label) cocoUIEditor.findActor("lab_time");
		// Starts with the claimed text; showAwardTime replaces it with a countdown or keeps the
		// claimed text.
		lab_time.setText("已领取");
		grp_lingjiang=(Group) cocoUIEditor.findActor("grp_lingjiang");
		grp_lingjiang.setOrigin(grp_lingjiang.getWidth()/2,grp_lingjiang.getHeight()/2);
		img_gou1=(Image) cocoUIEditor.findActor("img_gou1");
		img_gou2=(Image) cocoUIEditor.findActor("img_gou2");
		img_gou3=(Image) cocoUIEditor.findActor("img_gou3");
		img_gou4=(Image) cocoUIEditor.findActor("img_gou4");
		

		// ----领奖对勾特效
		img_faguang=(Image) cocoUIEditor.findActor("img_faguang");
		img_faguang2=(Image) cocoUIEditor.findActor("img_faguang2");
		img_faguang3=(Image) cocoUIEditor.findActor("img_faguang3");
		img_faguang4=(Image) cocoUIEditor.findActor("img_faguang4");
		// All four day glows rotate from the start, but loginDay decides which one is visible.
		faGuangAction(img_faguang);
		faGuangAction(img_faguang2);
		faGuangAction(img_faguang3);
		faGuangAction(img_faguang4);
		
		btn_gban=(Button) cocoUIEditor.findActor("btn_gban");
		btn_lingqu=(Image) cocoUIEditor.findActor("btn_lingqu");
		btn_lingqu.setTouchable(Touchable.enabled);//设置可点击

		img_star=new Image(AssetsUse.HallScreen.hallAnimeFastStarButtonARS);
		img_star.setOrigin(img_star.getWidth()/2, img_star.getHeight()/2);
		// In each 3.5 s turn of 180°, the star grows from 0 to 1 and shrinks back in 1.4 s, then
		// waits 0.5 s; the rotation is the longer branch, so it sets the loop length.
		img_star.addAction(Actions.forever(Actions.repeat(5, Actions.parallel(Actions.rotateBy(180, 3.5f),
				Actions.sequence(Actions.scaleTo(0, 0),Actions.scaleTo(1, 1, 0.7f),Actions.scaleTo(0, 0, 0.7f),Actions.delay(0.5f))))));
		img_star.setPosition(135, 600);
		grp_main.addActor(img_star);

		Group grp_bg = (Group) cocoUIEditor.findActor("grp_bg");
		// The background texture is added to grp_bg at runtime and not described in the layout
		// JSON.
		Image img_bg=new Image(new TextureRegionDrawable(new TextureRegion(AssetsUse.HallScreen.hallBgTexture)));
		grp_bg.addActor(img_bg);

	}
	/**
	 * Seconds gathered by awardTimerGroup.draw since the last countdown tick.
	 */
	private float stateTime =0;
	/**
	 * GlobalData.onlineTime is the number of seconds left, and -1 marks that all online awards are
	 * collected. Once it reaches 0 and fewer than 5 awards have been taken, the claim icon is
	 * shown. isAwardReady makes that switch happen only once, until getAwardScore() resets it.
	 */
	private void showAwardTime() {
			if (GlobalData.onlineTime==-1) {
				//这是是在线奖励领完的标志位
				lab_time.setText("已领取    ");
			}else if (GlobalData.onlineTime<=0&&GlobalData.onlineCount<5) {
				if (!isAwardReady) {
					isAwardReady=true;
					showAwardIcon();
				}
			}else if (GlobalData.onlineTime>0&&GlobalData.onlineCount<5) {
				// One decrement per tick, clamped at 0. Example: 125 becomes 124, giving m=2, s=4
				// and the label "02:04".
				GlobalData.onlineTime--;
				if(GlobalData.onlineTime<0){
					GlobalData.onlineTime = 0;
				}
				int m = GlobalData.onlineTime/60;
				int s = GlobalData.onlineTime%60;
				changeTime(m,s);
			}
	}
	
	/**
	 * Builds mm:ss one digit at a time. Example: m=3, s=7 gives "03:07"; a value of m from 100 up
	 * shows all its digits, so 125 gives "125".
	 */
	private void changeTime(int m,int s){
		String min1 =m/10 + "";
		String min2 =m%10 + "";
		String maohao =":";
		String s1=s/10 + ""; 
		String s2=s%10 + "";
		String text = min1+min2+maohao+s1+s2;
		lab_time.setText(text);
	}
	
	/**
	 * Swaps the countdown label and the login-award button for the rotating claim icon and its
	 * glow, and makes the icon clickable.
	 */
	private void showAwardIcon(){
		lab_time.setVisible(false);
		btn_lingjiang.setVisible(false);
		imgAward.setVisible(true);
		//可点击
		imgAward.setTouchable(Touchable.enabled);
		imgFaGuang.setVisible(true);
	}
		
	/**
	 * Static so it can be called without a HallView reference. A score of exactly 5000 ends the
	 * countdown for good; any other value starts a new countdown of onlineTime seconds. The icon
	 * is hidden again and the label and login-award button come back.
	 */
	public static void getAwardScore(int onlineTime,int score){
		if(score==5000){
			//这是是在线奖励领完的标志位
			GlobalData.onlineTime = -1;
		}else {
			GlobalData.onlineTime = onlineTime;
		}
		GlobalData.onlineCount++;
		isAwardReady=false;
		lab_time.setVisible(true);
		btn_lingjiang.setVisible(true);
		imgAward.setVisible(false);
		imgFaGuang.setVisible(false);
	}
	
	
	//登陆奖励
	private LoginAwarExecutor loginAwardExecutor;
	/**
	 * Kept as fields only so dispose() can unregister exactly the instances that were registered.
	 */
	private ActionExecutor refreshExecutor, badgeExecutor, avatarExecutor, badgeCountExecutor;
	
	/**
	 * This shows the loading overlay; each answer removes it.
	 */
	public void getLoginAwardTime() {
		WaitLoading.instance().showLoadingMsg();
		// The reply is a JSON array: index 0 equal to 1 means today's login award can still be
		// taken, and index 1 is the login day.
		HttpMgr.requestGetLoginAwardTime(GlobalData.beanPlayer.getName(), new IHttpCallBackListener() {
			@Override
			public void success(Object t) {
				System.out.println("======="+t+"=====登陆领奖信息");
				WaitLoading.instance().removeLoadingMsg();
				if(t.toString().substring(0, 1).equals("[")){
					final JSONArray parseObject = JSONArray.parseArray(t.toString());
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// Available award: the panel opens at once with today's slot glowing,
							// and the lobby below stops taking touch until the close button runs.
							if (parseObject.getInteger(0)==1) {
								loginday=parseObject.getInteger(1);
								loginDay(parseObject.getInteger(1));
								grp_lingjiang.addAction(Actions.moveBy(0, -GlobalData.HEIGHT));
								grp_all.setTouchable(Touchable.disabled);
								updateScore();
							}else {
								// Already taken: only the day is kept, so a later click on
								// btn_lingjiang opens the panel in claimed form.
								isGet=false;
								loginday=parseObject.getInteger(1);
								System.out.println("登陆奖励已经领取");
							}
						}
					});
				}else{
					System.out.println(t);
				}
			}
			@Override
			public void error(Object t) {
				WaitLoading.instance().removeLoadingMsg();
				System.err.println(t.toString());
			}
			@Override
			public void cancel(Object t) {
				WaitLoading.instance().removeLoadingMsg();
			}
		});
	}
	
	/**
	 * http请求获取任务列表 的 方法
	 */
	public void getFinishedMissions() {
		// The reply is a JSON array of finished task ids, appended to GlobalData.taskStep on the
		// render thread.
		HttpMgr.requestGetCompleteTaskByUserName(GlobalData.beanPlayer.getName(), new IHttpCallBackListener() {
			@Override
			public void success(Object t) {
				final JSONArray parseArray = JSONArray.parseArray(t.toString());
				System.out.println("InfoSettingView,"+parseArray.toString());
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						for(int i=0;i<parseArray.size();i++){
							GlobalData.taskStep.getFinshTaskIds().add(parseArray.getInteger(i));
						}
					}
				});
				WaitLoading.instance().removeLoadingMsg();
			}
			@Override
			public void error(Object t) {
				System.err.println("获取任务列表失败");
				showPrompt("当前网络较差，请检查网络");
				WaitLoading.instance().removeLoadingMsg();
			}
			@Override
			public void cancel(Object t) {
				WaitLoading.instance().removeLoadingMsg();
			}
		});
		//注册任务获取
		MgrAction.register(998, badgeCountExecutor = new ActionExecutor() {
			@Override
			public void execute(Action action) throws Exception {
				img_lingjiang.setVisible(true);
				lab_lingjiang.setText(GlobalData.taskStep.getCanFinshTaskIds().size()+"");
			}
		});
	}
	
	/**设置监听*/
	private void setListener() {
		// One listener instance serves every widget; it tells them apart by comparing the event's
		// listener actor with these fields.
		BtnListener btnListener = new BtnListener(this);
		img_head.addListener(btnListener);//点击头像
		grp_low.addListener(btnListener);
		grp_middle.addListener(btnListener);
		grp_high.addListener(btnListener);
		btn_fastStart.addListener(btnListener);
		grp_shengmi.addListener(btnListener);
		btn_shop.addListener(btnListener);
		btn_help.addListener(btnListener);
		btn_setting.addListener(btnListener);
		btn_lingjiang.addListener(btnListener);
		btn_gban.addListener(btnListener);
		btn_renwu.addListener(btnListener);
		btn_paiming.addListener(btnListener);
		btn_lingqu.addListener(btnListener);
		imgAward.addListener(btnListener);
	}

	/**
	 * An inner class, so it reads HallView's fields directly; the stored hallView is only passed
	 * on to MissionView.
	 */
	public class BtnListener extends HallButtonClickListener {
		private HallView hallView;
		public BtnListener(HallView hallView){
			this.hallView=hallView;
		}
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			final Actor actor = event.getListenerActor();
			// Dispatch happens by identity against the widget fields, so every actor listed in
			// setListener() needs a branch here.
			if (actor == grp_low) {
				comeField(0);
			}else if (actor == grp_middle) {
				comeField(1);
			}else if (actor==grp_shengmi) {
				final Stage stage = GlobalData.mainScreen.getStage();
				stage.addAction(Actions.sequence(Actions.delay(0.08f),Actions.run(new Runnable() {
					@Override
					public void run() {
						GlobalData.mainScreen.getHintGroup().addActor(new HintCommon().getDialogGroup("该场暂未开放！"));
					}
				})));
			}else if (actor==grp_high) {
				comeField(2);
			}else if (actor==btn_fastStart) {
				quickComeField();
			}else if (actor==btn_shop) {
				//统计商城点击量
				Constant.platformPayLogin.initPayCommodity();
				Constant.platformCommon.umengEvent("mall");
				if(shopView==null){
					shopView = new ShopView();
					GlobalData.shopView = shopView; // the shop list comes later and refreshes it
				}
				grp_main.addActor(shopView.getShow());
			}else if (actor==btn_help) {
				Constant.platformCommon.umengEvent("help");
				if (helpView==null) {
					helpView = new HelpView();
				}
				grp_main.addActor(helpView.getShow());
			}else if (actor==btn_setting) {
				if (settingGroup==null) {
					settingGroup=new SettingGroup();
				}
				settingGroup.addOpenAnim();
				grp_main.addActor(settingGroup.getView());
			}else if (actor==img_head) {
				// The old PlayerView is disposed before a new one replaces it, and
				// GlobalData.playerView is updated so the avatar callback refreshes the panel on
				// screen.
				if (playerView!=null) {
					playerView.dispose();
				}
				playerView = new PlayerView();
				GlobalData.playerView = playerView;
				grp_main.addActor(playerView.getShow());
			}else if (actor==btn_lingjiang) {
				// The panel pops from 0.6 to full scale in 0.05 s, then moves down by one screen
				// height. Both moves are relative, so every open must be matched by one btn_gban
				// close to keep the panel's resting place.
				grp_lingjiang.setOrigin(640,360);
				grp_lingjiang.addAction(Actions.sequence(Actions.scaleTo(0.6f, 0.6f),Actions.scaleTo(1, 1,0.05f)));
				if (isGet) {
					loginDay(loginday);	
				}else {
					openLingJiang(loginday);	
				}
				grp_lingjiang.addAction(Actions.moveBy(0, -GlobalData.HEIGHT));
				grp_all.setTouchable(Touchable.disabled);
			}else if (actor==btn_renwu) {
				Constant.platformCommon.umengEvent("task");
				if (missionView!=null) {
					missionView.dispose();
				}
				missionView = new MissionView(hallView);
				grp_main.addActor(missionView.getShow());
			}else if (actor==btn_paiming) {
				Constant.platformCommon.umengEvent("ranking");
				if (paimingView==null) {
					paimingView = new RankingView();
				}
				grp_main.addActor(paimingView.getShow());
			}else if (actor==btn_gban) {
				// Moves the panel back up by the same height and gives touch back to the lobby.
				grp_lingjiang.addAction(Actions.moveBy(0, GlobalData.HEIGHT));
				grp_all.setTouchable(Touchable.enabled);
			}else if (actor==btn_lingqu) {
				// Stored passwords of 13 characters or fewer are sent MD5-hashed; longer ones are
				// sent as stored.
				String pwd =GlobalData.beanPlayer.getPwd();
				if (GlobalData.beanPlayer.getPwd().length()<=13) {
					 pwd =MD5.md5(GlobalData.beanPlayer.getPwd()+"");
				}
				WaitLoading.instance().showLoadingMsg();
				HttpMgr.requestGetComLoginAward(GlobalData.beanPlayer.getName(), pwd, new IHttpCallBackListener() {
					@Override
					public void success(Object t) {
						System.out.println(t);
						if (JSONArray.parseArray(t.toString()).getInteger(0)==1) {
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									Constant.platformCommon.umengEvent("denglu_A");
									// The check-mark animation and the login task run only on the
									// first successful claim; isGet is then cleared so the panel
									// later opens in claimed form.
									if(isGet){
										lingJiang(loginday);
										TaskSysLogic.doLoginTask_4040(loginday);
										if (GlobalData.taskStep.getCanFinshTaskIds().size()!=0) {
											MgrAction.sendClientCmd(998);
										}
									}
									isGet=false;
									UtilCmd.updateScore();
									if(GlobalData.beanPlayer.getScore()>=1000){
										GlobalData.isPoCan=false;
									}
									WaitLoading.instance().removeLoadingMsg();
								}
							});
						}
						else {
							WaitLoading.instance().removeLoadingMsg();
							System.out.println("登陆奖励已领取");
						}
					}
					@Override
					public void error(Object t) {
						WaitLoading.instance().removeLoadingMsg();
						showPrompt("获取登陆领奖信息失败");
					}
					@Override
					public void cancel(Object t) {
						WaitLoading.instance().removeLoadingMsg();
					}
				});
			}else if (actor==imgAward) {
				// Touch is disabled until getAwardScore() runs, so one award cannot be requested
				// twice.
				imgAward.setTouchable(Touchable.disabled);
				// Online tasks depend on how many awards were already taken: 0 means this is the
				// first claim and 4 the fifth. The socket message carries command 24, the id whose
				// executor is registered in register().
				if (GlobalData.onlineCount==0) {
					TaskSysLogic.doOnlineTask1_4000();
				}
				if (GlobalData.onlineCount==4) {
					TaskSysLogic.doOnlineTask45_4030();
				}
				MgrAction.socketIo.send("[24]");
			}
		}


		/**
		 * Index is the room position in the match field list (0, 1, 2). Scores under 1000 get the
		 * bankrupt hint. Otherwise the room is entered if MatchFieldConfig allows it for this
		 * score; if not, a hint is chosen after 0.08 s.
		 */
		private void comeField(int index) {
			WaitLoading.instance().showLoadingMsg();
			System.out.println("房间的信息   "+ MatchFieldConfig.instantiation().getAllMatchFields());
			if (GlobalData.beanPlayer.getScore() < 1000) {
				Util.playSound(AssetsUse.soundLiuju);
				final Stage stage = GlobalData.mainScreen.getStage();
				stage.addAction(Actions.sequence(Actions.delay(0.08f),Actions.run(new Runnable() {
					@Override
					public void run() {
						WaitLoading.instance().removeLoadingMsg();
						GlobalData.mainScreen.getHintGroup().addActor(new HintCommon().getDialogGroup("您破产了！\n请到商城充值！"));
					}
				})));
			}else {
				GlobalData.isPoCan=false;
				boolean isCan = MatchFieldConfig.instantiation().isCanComeField(GlobalData.beanPlayer.getScore(), index);
				if (isCan) {
					WaitLoading.instance().removeLoadingMsg();
					// The screen switches before the room request, and the loading overlay is
					// removed first so it does not stay over the new screen.
					UtilCmd.toggleScreen(2);
					String fieldId = MatchFieldConfig.instantiation().getAllMatchFields().get(index).getFieldId();
					if (fieldId.equals("2001")) {
						ROOM=ROOM_ONE;
						Constant.platformCommon.umengEvent("dazhong");
					}else if (fieldId.equals("2002")) {
						ROOM =ROOM_TWO;
						Constant.platformCommon.umengEvent("jingying");
					}else if (fieldId.equals("2003")){
						Constant.platformCommon.umengEvent("fuhao");
					}
					UtilCmd.comeToRoom(fieldId);
				}else {
					final Stage stage = GlobalData.mainScreen.getStage();
					stage.addAction(Actions.sequence(Actions.delay(0.08f),Actions.run(new Runnable() {
						// Stays "0" when no field accepts the current score, so the comparison
						// below fails and the coin hint is shown.
						private String fieldId= "0";
						@Override
						public void run() {
							// The first field in list order that accepts the score is compared
							// with the requested one. Example: requesting 2001 when only 2002
							// accepts the score gives 2002 > 2001, so the player is pointed to the
							// higher room; otherwise the coin shortage hint is shown.
							for(int i=0;i<MatchFieldConfig.instantiation().getAllMatchFields().size();i++){
								if (MatchFieldConfig.instantiation().isCanComeField(GlobalData.beanPlayer.getScore(), i)) {
									this.fieldId = MatchFieldConfig.instantiation().getAllMatchFields().get(i).getFieldId();
									break;
								}
							}
							if(Integer.valueOf(fieldId) > Integer.valueOf(MatchFieldConfig.instantiation().getAllMatchFields().get(index).getFieldId())){
								WaitLoading.instance().removeLoadingMsg();
								GlobalData.mainScreen.getHintGroup().addActor(new HintCommon().getDialogGroup("土豪请转移战争！"));
							}else {
								WaitLoading.instance().removeLoadingMsg();
								GlobalData.mainScreen.getHintGroup().addActor(new HintCommon().getDialogGroup("金币不足！\n请到商城充值！"));
							}
						}
					})));
				}
			}
		}

		/**
		 * Enters the first field in list order that accepts the current score. With a score of
		 * 1000 or more and no field accepting it, nothing happens and no hint is shown.
		 */
		private void quickComeField() {
			System.out.println("房间的信息   "+ MatchFieldConfig.instantiation().getAllMatchFields());
			if (GlobalData.beanPlayer.getScore() < 1000) {
				Util.playSound(AssetsUse.soundLiuju);
				final Stage stage = GlobalData.mainScreen.getStage();
				stage.addAction(Actions.sequence(Actions.delay(0.08f),Actions.run(new Runnable() {
					@Override
					public void run() {
						GlobalData.mainScreen.getHintGroup().addActor(new HintCommon().getDialogGroup("您破产了！"));
					}
				})));
			}else{
				GlobalData.isPoCan=false;
				for(int i=0;i<MatchFieldConfig.instantiation().getAllMatchFields().size();i++){
					boolean isCan = MatchFieldConfig.instantiation().isCanComeField(GlobalData.beanPlayer.getScore(), i);
					if (isCan) {
						UtilCmd.toggleScreen(2);
						String fieldId = MatchFieldConfig.instantiation().getAllMatchFields().get(i).getFieldId();
						Constant.platformCommon.umengEvent("quickStart");
						UtilCmd.comeToRoom(fieldId);
						break;
					}
				}
			}
		}

	}	

	/**
	 * 获得grp_main
	 * @return
	 */
	public static Group getShow(){
		// Static, so callers get the grp_main of the most recent HallView.
		return grp_main;
	}
	/**
	 * 隐藏 hallView
	 */
	public void hide() {
		grp_main.setVisible(false);
	}
	/**
	 * 显示 hallView
	 */
	public void display() {
		grp_main.setVisible(true);
	}
	/**获得功能按钮组*/
	public Group getButtonFunctionGroup() {
		return grp_function;
	}
	/**获得玩家信息group*/
	public Group getPlayerMsgGroup() {
		return grp_msg;
	}
	/**获得房间组*/
	public Group getRoomGroup() {
		return grp_room;
	}
	
	/**获得名字label*/
	public Label getLabName() {
		return lab_name;
	}

	/**获得钱数label*/
	public Label getLabMoney() {
		return lab_money;
	}

	/**设置玩家信息*/
	public void setPlayerMsg(Drawable imgDrawable,String name,String money,String Lv){
		// The drawable passed in is not applied here. The money text goes through
		// UtilTools.toWholeNumber, and the level gets a "Lv." prefix, for example 7 becomes
		// "Lv.7".
		img_head.setDrawable(img_head.getDrawable());
		lab_name.setText(name);
		lab_money.setText(UtilTools.toWholeNumber(money));
		lab_Lv.setText("Lv."+Lv);
	}

	/**
	 * 释放资源
	 */
	public void dispose() {
		// The unregister block depends on loginAwardExecutor, which init() always sets, so after a
		// normal construction every executor from register, getAvatar and getFinishedMissions is
		// removed.
		if (cocoUIEditor!=null) {
			cocoUIEditor.dispose();
		}
		if (missionView!=null) {
			missionView.dispose();
			missionView=null;
		}
		if (loginAwardExecutor!=null) {
			// Command 24 is unregistered here so a later HallView does not leave this executor
			// attached to the socket replies; the same goes for the local commands and the views'.
			MgrAction.unregister(24, loginAwardExecutor);
			MgrAction.unregister(999, refreshExecutor);
			MgrAction.unregister(998, badgeExecutor);
			MgrAction.unregister(998, badgeCountExecutor);
			MgrAction.unregister(1000, avatarExecutor);
		}
		if (playerView!=null) {
			playerView.dispose();
		}
	}
	
	/**更新钱数金币*/
	public static void updateScore() {
		// Writes the raw score with no toWholeNumber formatting, unlike setPlayerMsg, and always
		// on the latest hall's money label.
		lab_money.setText(GlobalData.beanPlayer.getScore()+"");
	}
	
	/**
	 * Shows the panel for an unclaimed day n: checks for days before n and the glow on slot n.
	 * Example: day 3 shows checks 1 and 2 and glow 3. Day 5 shows all four checks and no glow, and
	 * values outside 1 to 5 change nothing.
	 */
	private void  loginDay(int day) {
		switch (day) {
		case 1:
			img_gou1.setVisible(false);
			img_gou2.setVisible(false);
			img_gou3.setVisible(false);
			img_gou4.setVisible(false);
			img_faguang.setVisible(true);
			break;
		case 2:
			img_gou1.setVisible(true);
			img_gou2.setVisible(false);
			img_gou3.setVisible(false);
			img_gou4.setVisible(false);
			img_faguang2.setVisible(true);
			break;
		case 3:
			img_gou1.setVisible(true);
			img_gou2.setVisible(true);
			img_gou3.setVisible(false);
			img_gou4.setVisible(false);
			img_faguang3.setVisible(true);
			break;
		case 4:
			img_gou1.setVisible(true);
			img_gou2.setVisible(true);
			img_gou3.setVisible(true);
			img_gou4.setVisible(false);
			img_faguang4.setVisible(true);
			break;
		case 5:
			img_gou1.setVisible(true);
			img_gou2.setVisible(true);
			img_gou3.setVisible(true);
			img_gou4.setVisible(true);
			break;
		}
	}
	
	/**
	 * Runs after a successful claim: today's glow is hidden and its check pops from scale 2 to 1
	 * in 0.3 s. Day 5 and other values have no case here.
	 */
	private void lingJiang(int day) {
		switch (day) {
		case 1:
			img_faguang.setVisible(false);
			img_gou1.addAction(Actions.sequence(Actions.scaleTo(2,2),Actions.scaleTo(1,1,0.3f)));
			img_gou1.setVisible(true);
			break;	
		case 2:
			img_faguang2.setVisible(false);
			img_gou2.addAction(Actions.sequence(Actions.scaleTo(2,2),Actions.scaleTo(1,1,0.3f)));
			img_gou2.setVisible(true);
			break;	
		case 3:
			img_faguang3.setVisible(false);
			img_gou3.addAction(Actions.sequence(Actions.scaleTo(2,2),Actions.scaleTo(1,1,0.3f)));
			img_gou3.setVisible(true);
			break;	
		case 4:
			img_faguang4.setVisible(false);
			img_gou4.addAction(Actions.sequence(Actions.scaleTo(2,2),Actions.scaleTo(1,1,0.3f)));
			img_gou4.setVisible(true);
			break;	
		}
	}
	
	/** 立即显示*/
	private void openLingJiang(int day) {
		// The claim button is disabled because today's award is already taken. Day n shows checks
		// 1 through n; day 5 shows all four.
		btn_lingqu.setTouchable(Touchable.disabled);
		switch (day) {
		case 1:
			img_faguang.setVisible(false);
			img_gou1.setVisible(true);
			img_gou2.setVisible(false);
			img_gou3.setVisible(false);
			img_gou4.setVisible(false);
			break;	
		case 2:
			img_faguang2.setVisible(false);
			img_gou1.setVisible(true);
			img_gou2.setVisible(true);
			img_gou3.setVisible(false);
			img_gou4.setVisible(false);
			break;	
		case 3:
			img_faguang3.setVisible(false);
			img_gou1.setVisible(true);
			img_gou2.setVisible(true);
			img_gou3.setVisible(true);
			img_gou4.setVisible(false);
			break;	
		case 4:
		case 5:
			img_faguang4.setVisible(false);
			img_gou1.setVisible(true);
			img_gou2.setVisible(true);
			img_gou3.setVisible(true);
			img_gou4.setVisible(true);
			break;	
		}
	}

	/**
	 * Each cycle turns the glow a full 360° in 6 s while it scales to 1 over 3 s and then to 1.5
	 * over 3 s, so from the second cycle on it shrinks back from 1.5 before growing again.
	 */
	private void faGuangAction(Image faGuang) {
		faGuang.addAction(Actions.forever(Actions.repeat(3,Actions.parallel(Actions.rotateBy(360,6),Actions.sequence
			(Actions.scaleTo(1, 1, 3f),Actions.scaleTo(1.5f, 1.5f, 3f))))));
	}
	
	//弹窗
	private void showPrompt(final String msg) {
		// The dialog goes on the stage itself, not the hint group, so it draws above the whole
		// lobby.
		final Stage stage = GlobalData.mainScreen.getStage();
		// The prompt is added to the stage after 0.5 s, and always in red at size 35.
		stage.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
			@Override
			public void run() {
				GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
				stage.addActor(promptMsg.getDialog(msg, Color.RED, 35));
			}
		})));
		
	}
}
