/*
 * Handles room-entry messages from the server. A JOINROOM reply with isReConnect true reloads the
 * room data, clears the desktop and removes the loading overlay. A plain JOINROOM reloads the room
 * data and shows the local prepare panel. ADDUSER builds the opponent's Player from the JSON and
 * fills in their name, score, avatar and ready state. showMsg is the shared step that stores the
 * room in GlobalData.room and the base score in GlobalData.roomBase and writes the local player's
 * name and score.
 */
package com.fendatia.executor.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.fendatia.bean.Player;
import com.fendatia.bean.Room;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;
import com.fendatia.view.room.RoomBaseMsgGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.GameCmd;

import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.IPlatformUtils;
import in.dalvino.mj.platform.PlatformTools;
import in.dalvino.mj.platform.util.GraphicsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComeIntoRoomActionExecutor extends ActionExecutor{

	public ComeIntoRoomActionExecutor(){
		
	}
	
	@Override
	public void execute(Action action) throws Exception {
		// This base is used whenever the message carries no roomBase.
		int roomBase = 111111;
		JSONArray jaData = action.jaData;
		if(!jaData.isNull(1)){
			JSONObject jsonObject = jaData.getJSONObject(1);
			RoomView roomView = GlobalData.roomView;
			int cmdId = jaData.getInt(0);
			// The reconnect case is tested before the plain JOINROOM case, since both share that
			// command id and the plain branch would otherwise catch reconnects.
			if(cmdId == GameCmd.JOINROOM && jsonObject.has("isReConnect") && jsonObject.getBoolean("isReConnect")){
				if(jsonObject.has("roomBase")){
					roomBase = jsonObject.getInt("roomBase");
				}
				// Room data is stored before clearDesktop resets the table for the reconnect.
				showMsg(jsonObject, roomView, roomBase);
				//初始化 重连 界面相应的设置
				roomView.clearDesktop();
				// 移除 loading
				WaitLoading.instance().removeLoadingMsg();
			}else if(cmdId == GameCmd.JOINROOM){
				if(jsonObject.has("roomBase")){
					roomBase = jsonObject.getInt("roomBase");
				}
				selfComeInToRoom(jsonObject, roomView, roomBase);
			}else if(cmdId == GameCmd.ADDUSER){
				enemyComeIntoRoom(jsonObject,roomView);
			}
		}
	}
	
	/**
	 * 对方进入房间
	 * @param jsonObject
	 * @param roomView
	 */
	private void enemyComeIntoRoom(JSONObject jsonObject,RoomView roomView)throws JSONException{
		// 移除 loading 
		WaitLoading.instance().removeLoadingMsg();
		// libGDX Json fills Player fields by name from the raw message text.
		Player enemyPlayer = new Json().fromJson(Player.class, jsonObject.toString());
		roomView.setBeanEnemyPlayer(enemyPlayer);
		EnemyMsgGroup beanEnemyMsg = roomView.getBeanEnemyMsg();
		beanEnemyMsg.getPrepareShow().setVisible(true);
		beanEnemyMsg.setName(enemyPlayer.getName());
		beanEnemyMsg.setMoney(enemyPlayer.getScore());
		// The avatar named "avatar.png" gets no fetch; any other one is loaded through a callback,
		// with its bytes kept in the static Constant.bytesAvatarEnemy.
		if(!enemyPlayer.getAvatar().toString().equals("avatar.png")){
			System.err.println(enemyPlayer.getAvatar().toString());
			 PlatformTools.getLocalImage(enemyPlayer.getAvatar(), new IPlatformUtils.IByteDataCallBack() {
					@Override
					public void readyBytes(byte[] bs,int leng) {
						// Null bytes leave the current head image unchanged.
						if(bs!=null){
							Constant.bytesAvatarEnemy=bs;
							//在主线程中加载资源
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									Texture t =GraphicsUtils.transformTexture(Constant.bytesAvatarEnemy);
									t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
									Constant.textureAvatarEnemy=t;
									beanEnemyMsg.setHead(new TextureRegionDrawable(new TextureRegion(Constant.textureAvatarEnemy)));
								}
							});
						}
					}
				});
		}
		//对方已经准备
		if(enemyPlayer.isReady()){
			// The extra flags are read straight from the JSON, and getBoolean throws if any of
			// these keys is missing.
			roomView.getBeanPrepare().showEnemyPrepare();
			boolean isReady = jsonObject.getBoolean("ready");
			boolean isDouble = jsonObject.getBoolean("isDouble");
			boolean isMQ = jsonObject.getBoolean("isMQ");
			boolean isZMH = jsonObject.getBoolean("isZMH");
			beanEnemyMsg.setBQMisLight(isDouble, isMQ, isZMH);
			// When the opponent is ready without isDouble, the prepare panel gets isCanJB(false).
			if(isReady && !isDouble){
				roomView.getBeanPrepare().isCanJB(false);
			}
		}
	}
	
	/**
	 * 自己进入房间
	 * @param jsonObject
	 * @param roomView
	 * @param roomBase
	 */
	private void selfComeInToRoom(JSONObject jsonObject, RoomView roomView, int roomBase){
		showMsg(jsonObject, roomView, roomBase);
		roomView.getBeanPrepare().getShow().setVisible(true);
	}
	
	private void showMsg(JSONObject jsonObject, RoomView roomView, int roomBase){
		//把房间 数据保存在 全局变量中
		GlobalData.room = new Json().fromJson(Room.class,jsonObject.toString());
		//初始化 当前的底分
		GlobalData.roomBase = roomBase;
		
		RoomBaseMsgGroup beanRoomBaseMsg = roomView.getBeanRoomBaseMsg();
		beanRoomBaseMsg.setRoomBaseNum(roomBase+"");
		MyMsgGroup beanMyMsg = roomView.getBeanMyMsg();
		beanMyMsg.setName(GlobalData.beanPlayer.getNickName());// 设置 名字
		beanMyMsg.setMoney(GlobalData.beanPlayer.getScore());// 设置 筹码
	}
}
