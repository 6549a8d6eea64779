/*
 * Hosts the main stage and switches between the entrance, hall and room views through a loading
 * screen. execute() reads a view id from an action name, unloads the other screens' assets, queues
 * the target's assets and sets a LoadingScreen. When loading ends, a CompleteAction initialises
 * those assets, sets this screen back, builds the new view inside contentGroup, and disposes the
 * loading screen and the other views. CURRENT_VIEW, which the back-key handler and WaitLoading
 * read, is set as each switch starts. The stage, matting flag and timer are reached by other
 * classes through GlobalData.mainScreen.
 */
package com.fendatia.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.fendatia.actor.FPS;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.executor.room.ComeIntoRoomActionExecutor;
import com.fendatia.executor.usually.LoginOutExecutor;
import com.fendatia.executor.usually.UpdateScoreActionExecutor;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Timer;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsManagerAssist;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.CanIStayHere;
import com.fendatia.util.file.CheckBoxFile;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.util.itf.CompleteAction;
import com.fendatia.view.EntranceView;
import com.fendatia.view.HallView;
import com.fendatia.view.RoomView;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

public class MainScreen extends ActionExecutor implements Screen{
	 	/**
	 	 * View ids are matched against the integer value of an action name in execute() and
	 	 * against CURRENT_VIEW when BACK is pressed.
	 	 */
	 	public static final int VIEW_ENTRANCE = 1;
		public static final int VIEW_ONLINE = 2;
	    public static final int VIEW_HALL = 4;
		public static final int VIEW_HELP = 5;
		public static final int VIEW_PLAYERMSG = 6;
		public static final int VIEW_SHOP = 7;
		public static final int VIEW_MISSION = 8;
		/**
		 * Static, so any class can read the current view; it starts at VIEW_ENTRANCE.
		 */
		public static int CURRENT_VIEW = VIEW_ENTRANCE;
		
	 	private Stage stage;
	    private SpriteBatch spriteBatch;
	    
	    private ComeIntoRoomActionExecutor comeIntoRoomActionExecutor;//处理是否可以进入房间
		
		public Group getHintGroup() {
			return hintGroup;
		}

		/**
		 * hintGroup is added to the stage after contentGroup, so hints draw above the views.
		 */
		private Group hintGroup;//放一些提示框的group
		private Group contentGroup;//放一些实体对象
	 	
	    /**
	     * Each switch builds one view and its CompleteAction disposes the other two, so only the
	     * target view remains once a switch finishes.
	     */
	    private EntranceView entranceView;  //所有的Views,一次只显示一个页
	    private HallView hallView;
	    private RoomView roomView;
	    
	 	private LoadingScreen loadingScreen;
	 	private GameDialog.ExitGame exitGame;
	 	FPS fps;
	 	private Label lab_fps;
		private Timer timer = new Timer();
	 	
		/**
		 * Registering in GlobalData.mainScreen and creating the stage here, before init(), makes
		 * getStage() usable as soon as the instance exists.
		 */
		public MainScreen(){
			GlobalData.mainScreen = this;
			 stage = new Stage(new StretchViewport(GlobalData.WIDTH, GlobalData.HEIGHT));

		}
		
		public void init(){
			spriteBatch = new SpriteBatch();
			
			if(AssetsUse.Common.commonBGM != null)
				Util.playMusic(AssetsUse.Common.commonBGM);
			
			addInputListener();
			
			addAssistTools();
			ConfigSave.init();
			CheckBoxFile.init();
			CanIStayHere.init();
			
			// contentGroup holds the current view; the entrance view is built here at startup.
			contentGroup = new Group();
			entranceView = new EntranceView();
			contentGroup.addActor(entranceView.getShow());
			
			hintGroup = new Group();
			stage.addActor(contentGroup);
			stage.addActor(hintGroup);
			
			
			//保存
			GlobalData.entranceView = entranceView;
			//初始化动作执行器()
			comeIntoRoomActionExecutor = new ComeIntoRoomActionExecutor();
			// Action ids 1 and 15 share one room-entry executor instance.
			MgrAction.register(1, comeIntoRoomActionExecutor);
			MgrAction.register(15, comeIntoRoomActionExecutor);
			// The score reply [18] and the logout reply [29] are served on every screen, each by one executor.
			MgrAction.register(18, new UpdateScoreActionExecutor());
			MgrAction.register(29, new LoginOutExecutor());
			
		}

		@Override
		public void show() {
			
		}

		
		private void addAssistTools(){
			fps = new FPS();
			
			// The FPS action is attached to this label; because the label is added to the stage
			// before contentGroup, the views draw over it.
			lab_fps = new Label("-1", new Label.LabelStyle(new BitmapFont(),Color.YELLOW));
			lab_fps.setSize(70, 20);
			lab_fps.setPosition(20, GlobalData.HEIGHT / 2);
			lab_fps.addAction(fps);
			stage.addActor(lab_fps);
		}
		
		private void addInputListener(){
			// Keeps the Android back key from being handled by the system, so it reaches keyDown.
			Gdx.input.setCatchBackKey(true);
	 	
	 		InputMultiplexer im = new InputMultiplexer();
	 		// The adapter comes before the stage in the multiplexer, so a BACK press it handles
	 		// returns true and never reaches the stage.
	 		im.addProcessor(new InputAdapter(){
	 			//键盘按下事件
	 			@Override
	 			public boolean keyDown(int keycode) {
	 				boolean isHandled = false;
	 				if(Input.Keys.BACK == keycode){
	 					controlBackKey();
	 					isHandled = true;
	 				}
	 				return isHandled;
	 			}

	 			private void controlBackKey() {
	 				if(CURRENT_VIEW == VIEW_HALL || CURRENT_VIEW == VIEW_ENTRANCE){
	 					// The dialog setup runs as a stage action, during the next stage.act(),
	 					// rather than inside the key event.
	 					stage.addAction(
	 							Actions.sequence(
	 								Actions.run(new Runnable() { 
	 									@Override
	 									public void run() {
	 										hintGroup.clear();
	 										// The exit dialog is created once and reused on later
	 										// back presses.
	 										if(exitGame==null){
	 											exitGame = new GameDialog.ExitGame();
	 										}
	 										exitGame.show();
	 										stage.addActor(exitGame.getDialog());
	 									}
	 								})
	 						)
	 					);
	 					return;
	 				}
	 				// Secondary views return to the hall; in any other view, such as VIEW_ONLINE,
	 				// BACK does nothing but is still reported as handled.
	 				if(CURRENT_VIEW == VIEW_HELP || CURRENT_VIEW == VIEW_PLAYERMSG
	 						|| CURRENT_VIEW == VIEW_SHOP || CURRENT_VIEW == VIEW_MISSION){
	 					UtilCmd.toggleScreen(VIEW_HALL);
	 				}
	 			}
	 			
	 		});
	 		im.addProcessor(stage);
	 		Gdx.input.setInputProcessor(im);
		}


	    @Override
	    public void render (float delta) {
	    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	    	
	        stage.act(Gdx.graphics.getDeltaTime());
	        stage.draw();
			 
	        // The room clock is refreshed each frame, but only while a room view exists and is
	        // visible.
	        if(roomView != null && roomView.getShow().isVisible()){
	        	roomView.getBeanRoomBaseMsg().setCurrentTime(UtilTools.getCurrentTime());
	        }
	        // The shared Timer returned by getTimer() advances once per frame by the render delta.
	        timer.run(delta);
	        spriteBatch.begin();
	        // The matting texture is drawn after the stage and over the whole window in screen
	        // pixels, so while isBoli is true it covers every view and hint.
	        if(isBoli){
				spriteBatch.draw(AssetsUse.Common.commonBiliEffect, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}
	        spriteBatch.end();
	        
	    }

	    @Override
	    public void dispose() {
	    	
	    }

	    @Override
	    public void hide() {
	    	
	    }

	    @Override
	    public void pause() {
	    	
	    }

	    @Override
	    public void resize(int width, int height) {
	    	stage.getViewport().update(width, height);
	    }

	    @Override
	    public void resume() {
	    	
	    }

		@Override
		public void execute(Action action) throws Exception {
			// action.name must be numeric, or Integer.valueOf throws NumberFormatException out of
			// execute(); ids without a case, such as 5, are ignored.
			switch (Integer.valueOf(action.name)) {
			case VIEW_ENTRANCE:
				 CURRENT_VIEW = VIEW_ENTRANCE;
				 comeLoginScreen();
				break;
			case VIEW_ONLINE:
				CURRENT_VIEW = VIEW_ONLINE;
				
				MgrAction.lock();//一次性消耗掉所有动作，等待场景转换完毕后，才解锁
				// The only unlock is inside the room CompleteAction, after GlobalData.roomView is
				// assigned; until that runs, the manager stays locked.
				comeRoomScreen();
				break;
			case VIEW_HALL://进入大厅是不用解锁的
				Gdx.app.log("error", "初始化大厅");
				CURRENT_VIEW = VIEW_HALL;
				comeHallScreen();
				break;
			default:
				break;
			}
		}
		
		
		private void  comeLoginScreen(){
			//清除数据
			GlobalData.isPoCan = false;
			// The session's globals are reset before loading begins, so the login view starts
			// without the previous player.
			GlobalData.onlineNum = 0;
			GlobalData.beanPlayer = null;
			//进入登陆场景
			AssetManager assetManager = GlobalData.assetManager;
			
			// After these unloads, only the login assets are queued when the LoadingScreen starts
			// polling the manager.
			AssetsManagerAssist.unloadHall(assetManager);
			AssetsManagerAssist.unloadRoom(assetManager);
			AssetsManagerAssist.LoginScreen.loadLoginScreen(assetManager);
			
			CompleteAction completeAction = new CompleteAction() {
				
				@Override
				public void complete() {
					// Runs from LoadingScreen.render once the manager reports everything loaded,
					// so the login assets are available here.
					AssetsUse.LoginScreen.initLogin(GlobalData.assetManager);
					
					// setScreen hides the loading screen and shows this one again; the stage and
					// its groups were kept throughout.
					GlobalData.GAME_CONTROLLER.setScreen(MainScreen.this);
					
					entranceView = new EntranceView();	//从大厅返回登陆界面时，需要重新加载所有组件
					GlobalData.entranceView = entranceView;
					contentGroup.addActor(entranceView.getShow());
					
					// The loading screen calling this method is disposed here; after complete()
					// returns, its render only sets a flag and calls drawMatting.
					if(loadingScreen != null){
						loadingScreen.dispose();
						loadingScreen = null;
					}
					
					if(roomView != null){
						roomView.getShow().remove();
						roomView.dispose();
						roomView = null;
					}
					
					if(hallView != null){
						HallView.getShow().remove();
						hallView.dispose();
						hallView = null;
					}
					
				}
			};
			
			loadingScreen = new LoadingScreen(GlobalData.assetManager, completeAction);
	        GlobalData.GAME_CONTROLLER.setScreen(loadingScreen);
		}
		
		private void comeHallScreen() {
			AssetManager assetManager = GlobalData.assetManager;
			
			AssetsManagerAssist.unloadLogin(assetManager);
			AssetsManagerAssist.unloadRoom(assetManager);
			AssetsManagerAssist.HallScreen.loadHall(assetManager);

			CompleteAction completeAction = new CompleteAction() {
				
				@Override
				public void complete() {
					
					AssetsUse.HallScreen.initHall(GlobalData.assetManager);//等载入完之后立刻初始化

					GlobalData.GAME_CONTROLLER.setScreen(MainScreen.this);
					
					hallView = new HallView();
					GlobalData.hallView = hallView;
					contentGroup.addActor(HallView.getShow());
					
					hallView.display();
					
					if(loadingScreen != null){
						loadingScreen.dispose();
						loadingScreen = null;
					}
					
					if(roomView != null){
						roomView.getShow().remove();
						roomView.dispose();
						roomView = null;
					}
					
					if(entranceView != null){
						entranceView.getShow().remove();
						entranceView.dispose();
						entranceView = null;
					}
					
					
				}
			};		
			
			// An earlier loading screen still held is disposed before it is replaced.
			if(loadingScreen != null){
				loadingScreen.dispose();
				loadingScreen = null;
			}
			loadingScreen = new LoadingScreen(GlobalData.assetManager, completeAction);
	        GlobalData.GAME_CONTROLLER.setScreen(loadingScreen);
		}
		
		private void comeRoomScreen(){
			AssetManager assetManager = GlobalData.assetManager;
			
			AssetsManagerAssist.unloadLogin(assetManager);
			AssetsManagerAssist.unloadHall(assetManager);
			AssetsManagerAssist.RoomScreen.loadRoom(assetManager);
			
			CompleteAction completeAction = new CompleteAction() {
				
				@Override
				public void complete() {
					AssetsUse.RoomScreen.initPlayGame(GlobalData.assetManager);
					//新建对象(必须在加载完毕后,因为有些组件没法单独存在)
					GlobalData.GAME_CONTROLLER.setScreen(MainScreen.this);
					roomView = new RoomView();
					GlobalData.roomView = roomView;
					contentGroup.addActor(roomView.getShow());
					// The mandate flag comes from the newly built room view: when set, the box is
					// checked; otherwise it is unchecked and its touches are disabled.
					boolean isMandate = GlobalData.roomView.getBeanOther().isMandate();
					CheckBox manDateCheckBox = GlobalData.roomView.getBeanRoomBaseMsg().getMandateCheckBox();
					if(isMandate){
						manDateCheckBox.setChecked(true);
					}else{
						manDateCheckBox.setTouchable(Touchable.disabled);
						manDateCheckBox.setChecked(false);
					}

					MgrAction.unlock();//等加载到房间后再解锁动作管理器
					
					if(loadingScreen != null){
						loadingScreen.dispose();
						loadingScreen = null;
					}
					
					if(entranceView != null){
						entranceView.getShow().remove();
						entranceView.dispose();
						entranceView = null;
					}
					
					if(hallView != null){
						HallView.getShow().remove();
						hallView.dispose();
						hallView = null;
					}
				}
			};
			
			
	        loadingScreen = new LoadingScreen(GlobalData.assetManager, completeAction);
	        GlobalData.GAME_CONTROLLER.setScreen(loadingScreen);
	        
		}
		
		public Timer getTimer() {
			return timer;
		}

		public void drawMatting(boolean isMs) {
			// render() reads this every frame; true draws the full-window matting texture over the
			// stage.
			isBoli = isMs;
		}
		
		
		
			private boolean isBoli = false;
			
			public Stage getStage() {
				return stage;
			}

			long startTime;
}
