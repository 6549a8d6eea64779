/*
 * Drives the room's information overlay and its drop-down menu, whose widgets are all looked up by
 * name from a CocoStudio layout in the constructor. The overlay shows the room multiplier, the
 * remaining tile count and the current time. The menu button expands or collapses the menu group
 * with a short scale animation, and the exit and settings buttons are only touchable once the menu
 * has fully opened. The settings panel is a separate popup that scales in and out, and its two
 * checkboxes toggle the global background-music and sound-effect flags. resetDefault restores the
 * per-round state and runs once at the end of construction.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.player.MySettings;
import com.fendatia.view.room.util.CustomNumImg;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * @Description 房间信息的显示 倍数 剩余麻将数量 当前时间 菜单
 */
public class RoomBaseMsgGroup {
	
	private Group grp_roomMsg;//所有的房间信息
	private Group grp_roomBase;//房间倍数的显示
	private Group grp_roomServerCardCount;//剩余麻将数量的显示
	private Label lab_currentTime;//当前时间显示
	private Image imgFaPaiKou;//发牌口
	private Image menubg ;//菜单底部
	private Button btn_menu ;
	private Group grp_menu;//菜单
	private Button btn_exitRoom;//退出房间按钮
	private CheckBox cbx_mandate;//托管按钮
	private Button btn_setting;//设置
	private Group grp_setting ;//设置面板
	private CheckBox cbx_bgm;//音频 背景音
	private CheckBox cbx_effects;//音频 特效音
	private Button btn_cancel;//取消音效设置 界面
	private boolean isCanExitRoom = true;//当前用户是否可以退出游戏
	/**
	 * Tile count shown when the room resets; resetDefault writes 72 back through
	 * setServerCardCount so the field and the displayed images stay in step.
	 */
	private int serverCardsCount = 72;//服务端麻将剩余数量
	
	/**
	 * Each lookup name must match the layout exactly, and a widget of a different type fails the
	 * cast with a ClassCastException at construction time.
	 */
	public RoomBaseMsgGroup(CocoStudioUIEditor cocoUIEditor) {
		
		grp_roomMsg = (Group) cocoUIEditor.findActor("grp_roomMsg");
		grp_roomBase = (Group) cocoUIEditor.findActor("grp_roomBase");
		grp_roomServerCardCount = (Group) cocoUIEditor.findActor("grp_roomServerCardCount");
		lab_currentTime = (Label) cocoUIEditor.findActor("lab_currentTime");
		
		menubg = (Image) cocoUIEditor.findActor("menubg");
		menubg.setVisible(false);
		
		btn_menu = (Button) cocoUIEditor.findActor("btn_menu");
		
		grp_menu = (Group) cocoUIEditor.findActor("grp_menu");
		// With the origin on the top edge, scaling Y between 0 and 1 makes the menu roll down from
		// the top and fold back up to it; scale 0 keeps it hidden until first opened.
		grp_menu.setOrigin(0, grp_menu.getHeight());
		grp_menu.setScaleY(0);
		
		btn_exitRoom =(Button) cocoUIEditor.findActor("bt_exitRoom");
		
		cbx_mandate =(CheckBox) cocoUIEditor.findActor("cbx_mandate");
		// An untouchable widget receives no input, so the mandate branch of MenuListener runs only
		// after other code re-enables this box through getMandateCheckBox or getCbx_mandate.
		cbx_mandate.setTouchable(Touchable.disabled);
		//设置面板
		btn_setting = (Button) cocoUIEditor.findActor("btn_setting");
		
		grp_setting = (Group) cocoUIEditor.findActor("grp_setting");
		// Horizontal placement subtracts the parent's and grandparent's x offsets so the panel is
		// centred on the screen, for example width 1280, panel 400, parent x 100 gives local x 340
		// and stage x 440; vertical placement subtracts no parent offset.
		grp_setting.setPosition(GlobalData.WIDTH/2 - grp_setting.getWidth()/2 - grp_setting.getParent().getX() - grp_setting.getParent().getParent().getX(), GlobalData.HEIGHT/2 - grp_setting.getHeight()/2);
		grp_setting.setOrigin(grp_setting.getWidth()/2,grp_setting.getHeight()/2);
		grp_setting.setVisible(false);//设置面板关闭显示
		grp_setting.setScaleY(0.8f);
		cbx_bgm = (CheckBox) cocoUIEditor.findActor("cbx_bgm");
		
		cbx_effects = (CheckBox) cocoUIEditor.findActor("cbx_effects");
		
		btn_cancel = (Button) cocoUIEditor.findActor("btn_canel");
		
		imgFaPaiKou = (Image) cocoUIEditor.findActor("img_remainCard");
		
		// Listeners are attached and resetDefault runs only after every field is assigned, because
		// resetDefault touches grp_roomMsg, the number groups, btn_exitRoom and cbx_bgm.
		setListener();
		resetDefault();
	}
	/**
	 * 获取托管勾选框
	 */
	public CheckBox getMandateCheckBox(){
		return cbx_mandate;
	}
	
	
	public void resetDefault() {

		grp_roomMsg.setVisible(true);
		
		setRoomBaseNum(GlobalData.roomBase+"");
		
		setServerCardCount(72);
		
		btn_exitRoom.setTouchable(Touchable.enabled);
		
		isCanExitRoom=true;
		
		//背景音乐的勾选状态
		if(MySettings.bgSoundEnabled){
			// A checked box means background music is off, so the box shows the inverse of
			// MySettings.bgSoundEnabled.
			cbx_bgm.setChecked(false);
		}else {
			cbx_bgm.setChecked(true);
		}
	}

	public Group getShow() {
		return grp_roomMsg;
	}
	
	/**
	 * 点击菜单按钮
	 * @param isStart 是否选中
	 */
	private void startMenu(boolean isStart){
		// Dropping any unfinished animation first stops an earlier close sequence's runnable from
		// hiding the background or disabling the buttons after a new open has begun.
		grp_menu.clearActions();
		
		if(isStart){
			menubg.setVisible(true);
			// The buttons stay disabled for the 0.1 second scale-up and are re-enabled by run1
			// only when the menu is fully open.
			btn_exitRoom.setTouchable(Touchable.disabled);
			btn_setting.setTouchable(Touchable.disabled);
			ScaleToAction scaleTo1 = Actions.scaleTo(1, 1, 0.1f);
			RunnableAction run1 = Actions.run(new Runnable() {
				@Override
				public void run() {
					btn_exitRoom.setTouchable(Touchable.enabled);
					btn_setting.setTouchable(Touchable.enabled);
				}
			});
			grp_menu.addAction(Actions.sequence(scaleTo1, run1));
		}else if(!isStart){
			// On close, the background is hidden and the buttons disabled only after the 0.1
			// second collapse finishes, so menubg stays visible during the animation.
			ScaleToAction scaleTo = Actions.scaleTo(1, 0, 0.1f);
			RunnableAction run = Actions.run(new Runnable() {
				@Override
				public void run() {
					menubg.setVisible(false);
					btn_exitRoom.setTouchable(Touchable.disabled);
					btn_setting.setTouchable(Touchable.disabled);
				}
			});
			grp_menu.addAction(Actions.sequence(scaleTo, run));
		}
		
	}
	
	private void setListener(){
		
		MenuListener menuListener = new MenuListener();//菜单监听
		btn_menu.addListener(menuListener);//菜单 按钮监听
		cbx_mandate.addListener(menuListener);//托管 按钮监听
		btn_exitRoom.addListener(menuListener);//退出房间 按钮监听
		
		SettingListener settingListener = new SettingListener();//设置界面
		btn_setting.addListener(settingListener);//设置面板 按钮监听
		btn_cancel.addListener(settingListener);//取消按钮监听
		cbx_bgm.addListener(settingListener);//背景音监听
		cbx_effects.addListener(settingListener);//音效监听
		
		
	}
	
	/**
	 * 设置当前用户是否可退出房间
	 * @param isCanExitRoom
	 */
	public void setCanExitRoom(boolean isCanExitRoom){
		// Passing false leaves the button touchable, so a click is still handled and MenuListener
		// shows the cannot-exit prompt instead of leaving.
		if(isCanExitRoom){
			btn_exitRoom.setTouchable(Touchable.enabled);
		}
		this.isCanExitRoom=isCanExitRoom;
	}
	
	//更改房间倍数显示
	public void setRoomBaseNum(String num){
		// The string is parsed as an integer by CustomNumImg, so a non-numeric value throws
		// NumberFormatException.
		CustomNumImg.setRoomNumImage(grp_roomBase, num);
	}
	
	public int getServerCardCount() {
		return serverCardsCount;
	}
	
	//更改服务端麻将剩余数量显示
	public void setServerCardCount(int serverCardsCount){
		this.serverCardsCount = serverCardsCount;
		CustomNumImg.setRoomNumImage(grp_roomServerCardCount, serverCardsCount+"");
	}
	
	//更改当前时间显示
	public void setCurrentTime(String time){
		lab_currentTime.setText(time);
	}
	
	public Image getImgFaPaiKou() {
		return imgFaPaiKou;
	}
	
	
	

	
	
	public CheckBox getCbx_mandate() {
		return cbx_mandate;
	}
	public void setCbx_mandate(CheckBox cbx_mandate) {
		this.cbx_mandate = cbx_mandate;
	}
	/**
	 * Shared by the menu, mandate and exit buttons; each click is routed by comparing the listener
	 * actor with those fields.
	 */
	private class MenuListener extends ButtonClickListener {
		
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			Actor target = event.getListenerActor();
			
			//托管
			if(target == cbx_mandate){
				// Mandate is toggled from the server-side state of getBeanOther rather than the
				// checkbox's own checked flag; a new mandate request is skipped while isTinging is
				// true.
				if(GlobalData.roomView.getBeanOther().isMandate()){
					UtilCmd.cancelMandate();
				}else {
					//听牌不起作用
					if(!GlobalData.roomView.isTinging()){
						UtilCmd.requestMandate();
					}
				}
			}
			//退出房间
			if(target == btn_exitRoom ){
				if(isCanExitRoom){
					UtilCmd.leaveRoom();
				}else{
					final Stage stage = GlobalData.mainScreen.getStage();
					// The prompt is shown on the stage after a 0.5 second delay, not at
					// once.
					stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							GameDialog.PromptMsg promptMsg =new GameDialog.PromptMsg();
							
							stage.addActor(promptMsg.getDialog("游戏中不能退出", Color.RED, 35));
						}
					})));
				}
			}
			
			//点击菜单
			if(target == btn_menu){
				// menubg visibility serves as the open flag, and it is set at the start of opening
				// and cleared only at the end of closing, so a click during the close animation
				// calls startMenu(false) again.
				if(menubg.isVisible()){
					startMenu(false);
				}else {
					startMenu(true);
				}
			}
		}
	}
	
	private class SettingListener extends ButtonClickListener{
		
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			Actor target = event.getListenerActor();
			//点击设置面板
			if(target == btn_setting ){
				startMenu(false);
				grp_setting.setVisible(true);
				// Scale is snapped to 0 and grown to 1 over 0.3 seconds around the centre origin
				// set in the constructor; startMenu(false) collapses the drop-down menu first.
				grp_setting.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0), Actions.scaleTo(1, 1, 0.3f)));
			}
			//取消设置面板
			if(target == btn_cancel){
				// The panel stays visible while it shrinks and is hidden only when the 0.3 second
				// scale-down ends.
				ScaleToAction scaleTo = Actions.scaleTo(0, 0, 0.3f);
				RunnableAction run = Actions.run(new Runnable() {
					@Override
					public void run() {
						grp_setting.setVisible(false);
					}
				});
				grp_setting.addAction(Actions.sequence(scaleTo, run));
			}
			//背景音乐
			if(target == cbx_bgm){
				if(cbx_bgm.isChecked()){
					cbx_bgm.setChecked(true);
				}else {
					cbx_bgm.setChecked(false);
				}
				// The global flag is flipped rather than copied from the checkbox, and the shared
				// background track's volume is set to 1 or 0 to match.
				if(!MySettings.bgSoundEnabled){
					MySettings.bgSoundEnabled=true;
					AssetsUse.Common.commonBGM.setVolume(1);
				}else {
					MySettings.bgSoundEnabled=false;
					AssetsUse.Common.commonBGM.setVolume(0);
				}
			}
			//游戏音效
			if(target == cbx_effects){
				if(cbx_effects.isChecked()){
					cbx_effects.setChecked(true);
				}else {
					cbx_effects.setChecked(false);
				}
				// Effects have no sound object to adjust here; only the global flag is flipped.
				if(!MySettings.effectSoundEnable){
					MySettings.effectSoundEnable=true;
				}else {
					MySettings.effectSoundEnable=false;
				}
			}
		}
	}
}
