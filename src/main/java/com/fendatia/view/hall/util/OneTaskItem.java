/*
 * Builds and updates one row of the task list as a scene2d Group holding title, detail and reward
 * labels, a three-piece progress bar, a claim button and a claimed marker. The constructor takes
 * progress from the player's in-progress record in GlobalData.taskStep and marks tasks that have
 * reached their goal as claimable there. Clicking the claim button sends an award request over
 * HTTP and, on success, records the id as finished. init, setPro and setComplete redraw the same
 * actors from server JSON or a count, using repeattime as the target.
 */
package com.fendatia.view.hall.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;

import http.HttpMgr;
import http.IHttpCallBackListener;

import in.dalvino.mj.platform.Constant;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class OneTaskItem { 
	private Group group;
	private Label txt_title; //任务标题
	private Label txt_name;//任务描述
	private Label txt_award; //任务奖励
	private Group grp_jinxin;//进度条可处理元素大容器
	private Image probg;   //进度背景图
	private Image img_jindutiao1; //进度条1
	private Image img_jindutiao2; //进度条2
	private Image img_jindutiao3;	//进度条3	
	private Label txt_jindushuzi;   //进度描述数字
	private ImageButton btn_lingjiang; //领取奖励按钮
	private Image img_wangcheng ;  //已领取标识
	
	/**
	 * Target count used by setPro, set by init or setRepeattime and 0 until then.
	 */
	private int repeattime;
	 /**
	  * Replaced by the matching in-progress record if one exists; otherwise this default keeps
	  * step at 0, so the bar starts hidden.
	  */
	 private TaskStep.TaskDoingStepItem thisTask = new TaskStep.TaskDoingStepItem(); //当前任务
	private int id;
	
	public Group getGroup(){
		return group;
	}
	public OneTaskItem(GameTask gameTask,TaskItem taskItem){
		List<TaskStep.TaskDoingStepItem> lst =GlobalData.taskStep.getDoingTask();
		// Linear scan of the player's in-progress tasks by id; if several records share the id,
		// the last one wins.
		for (int i = 0; i < lst.size(); i++) {
			if(lst.get(i).getId()==taskItem.getId()){
				thisTask=lst.get(i);
			}
		}
		
		group=new Group();
		group.setSize(1140, 140);
		//分割线
		Image fengexian=new Image(gameTask.atlas.findRegion("fengexian2"));
		fengexian.setWidth(1100);		        
		fengexian.setPosition(15,0);
		group.addActor(fengexian);
		
		//任务标题
		LabelStyle style=new LabelStyle(gameTask.titleFont, new Color(0.5058824f, 0.77254903f, 0, 1));
		txt_title=new Label(taskItem.getTitle(), style);
		txt_title.setPosition(22, 60);
		txt_title.setAlignment(Align.left);
		group.addActor(txt_title);
		
		//任务描述
		LabelStyle style2=new LabelStyle(gameTask.jinduFont, new Color(0.9098039f, 1.0f,0.54509807f, 1));
		txt_name=new Label(taskItem.getDetail(), style2);
		txt_name.setPosition(23, 20);
		txt_name.setAlignment(Align.left);
		group.addActor(txt_name);
		
		//任务奖励
		LabelStyle style3=new LabelStyle(gameTask.awardFont,  new Color(0.9098039f, 1.0f,0.54509807f,  1));
		txt_award=new Label("奖励 : "+taskItem.getMoney()+"元宝", style3);
		txt_award.setPosition(457, 35);
		txt_award.setAlignment(Align.left);
		group.addActor(txt_award);
		
		//进度条可处理元素大容器
		grp_jinxin=new Group();
		grp_jinxin.setSize(300, 140);
		grp_jinxin.setPosition(865, 0);
		group.addActor(grp_jinxin);
		
		//进度背景图
		probg=new Image(gameTask.atlas.findRegion("jindutiao"));	
		probg.setPosition(0, 38);
		grp_jinxin.addActor(probg);
		
		//进度条1
		img_jindutiao1=new Image(new NinePatch(gameTask.atlas.findRegion("jindutiao1")));
		img_jindutiao1.setPosition(36, 49);
		grp_jinxin.addActor(img_jindutiao1);
		
		//进度条2
		img_jindutiao2=new Image(new NinePatch(gameTask.atlas.findRegion("jindutiao2")));
		// Starting width only; it is replaced by the progress width once step and totalSteps are
		// known.
		img_jindutiao2.setWidth(155);
		img_jindutiao2.setPosition(36+img_jindutiao1.getWidth(), 49);
		grp_jinxin.addActor(img_jindutiao2);
		
		//进度条3	
		img_jindutiao3=new Image(new NinePatch(gameTask.atlas.findRegion("jindutiao3")));
		// The right cap is placed after the middle piece at offset 51 and moved again once the
		// middle width changes.
		img_jindutiao3.setPosition(51+img_jindutiao2.getWidth(), 49);
		grp_jinxin.addActor(img_jindutiao3);
		
		//设置进度
		int step=thisTask.getStep();   //当前任务步骤
		int totalSteps=taskItem.getStep();  //任务总步骤
		//进度描述数字
		LabelStyle progressStyle=new LabelStyle(gameTask.jinduFont, new Color(0.9098039f, 1.0f,0.54509807f, 1));
		txt_jindushuzi=new Label(thisTask.getStep()+"/"+taskItem.getStep(),progressStyle);
		txt_jindushuzi.setPosition(100, 44);
		txt_jindushuzi.setAlignment(Align.center);
		grp_jinxin.addActor(txt_jindushuzi);
		
		// The middle piece spans up to 180 units in proportion to progress, using integer
		// division: step 3 of 5 gives 3*180/5 = 108, and step 1 of 3 gives 60.
		img_jindutiao2.setWidth(step*180/totalSteps);
		// The right cap follows the new middle width so the bar's end tracks progress.
		img_jindutiao3.setX(51+img_jindutiao2.getWidth());
		// With no progress all three pieces are hidden, leaving only the background and the count
		// text.
		if(step==0 ){
			img_jindutiao1.setVisible(false);img_jindutiao2.setVisible(false);img_jindutiao3.setVisible(false);
		}		
		//领取奖励按钮
		btn_lingjiang=new ImageButton(new TextureRegionDrawable(gameTask.atlas.findRegion("linqujiangli")));
		btn_lingjiang.setPosition(890, 12);
		btn_lingjiang.setVisible(false);
		group.addActor(btn_lingjiang);
		
		//已完成任务
		img_wangcheng=new Image(gameTask.atlas.findRegion("yilingqu"));
		img_wangcheng.setPosition(890-11, 30);
		img_wangcheng.setVisible(false);
		group.addActor(img_wangcheng);
		
		 id=taskItem.getId();
		// Once the goal is reached or passed, the bar is swapped for an active claim button and
		// the id is appended to the shared claimable list in GlobalData.taskStep.
		if(step>=totalSteps){
			grp_jinxin.setVisible(false);
			btn_lingjiang.setVisible(true);
			btn_lingjiang.setTouchable(Touchable.enabled);
			GlobalData.taskStep.getCanFinshTaskIds().add(id);
		}		
		
		setListener();
				
	}
	//对按钮添加监听
			private void setListener() {				
				BtnListener btnListener=new BtnListener();
				btn_lingjiang.addListener(btnListener);
			}
	/**
	 * Handles clicks on the claim button, using the enclosing row's id and actors.
	 */
	public class BtnListener extends ButtonClickListener {
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			Actor actor = event.getListenerActor();
			
			// The check keeps any other actor carrying this listener from triggering an award
			// request.
			if (actor == btn_lingjiang) {
				//请求领取任务奖励
				WaitLoading.instance()
				.showLoadingMsg();
				// The task id is sent as a decimal string along with the player name. The loading
				// overlay stays up until one of the three callbacks removes it.
				HttpMgr.requestGetTaskAward(GlobalData.beanPlayer.getName(),id+"" , new IHttpCallBackListener() {
					
					@Override
					public void success(Object obj) {
						// The work is posted to the libGDX render thread, where changes to actors
						// and the stage belong.
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								Constant.platformCommon.umengEvent("task_get_score");
								//领取任务奖励成功
								WaitLoading.instance().removeLoadingMsg();
								btn_lingjiang.setVisible(false);
								img_wangcheng.setVisible(true);
								// Recording the id as finished makes TaskSysLogic skip any further
								// progress updates for this task.
								GlobalData.taskStep.getFinshTaskIds().add(id);
								UtilCmd.updateScore();
								if(GlobalData.beanPlayer.getScore()>=1000L){
									GlobalData.isPoCan=false;
								}
								
							}
						});
					}
					
					@Override
					public void error(Object obj) {
						System.err.println("领取任务奖励失败");
						System.err.println(obj.toString()+"========================");
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								final Stage stage = GlobalData.mainScreen.getStage();
								final float duraTime = 0.5f;
								// The failure prompt appears after a half-second delay run by the
								// stage's actions, and the loading overlay is removed at that same
								// moment rather than at once.
								stage.addAction(Actions.sequence(Actions.delay(duraTime), Actions.run(new Runnable() {
									
									@Override
									public void run() {
										GameDialog.PromptMsg dialogTips = new GameDialog.PromptMsg();
										stage.addActor(
												dialogTips.getDialog("领取任务奖励失败", Color.RED, 35));
										
										WaitLoading.instance().removeLoadingMsg();
									}
								})));
								
							}
						});
					}
					
					@Override
					public void cancel(Object obj) {
						// Cancel removes the overlay directly, without posting to the render
						// thread.
						WaitLoading.instance().removeLoadingMsg();
					}
				});
			
		}
	}
	}
	/**
	 * 用任务数据刷新显示
	 * 
	 * @param jo 任务数据
	 * @param isCompleted 是否已完成
	 */
	public void init(JSONObject jo, boolean isCompleted) {
		
		// Only jo.put can throw JSONException here; the opt reads return defaults (an empty string
		// or 0) for missing keys.
		try {
			String id=jo.optString("id");
			int repeatTime=jo.optInt("repeatTime");//目标
			int times=jo.optInt("time");//完成
			group.setName(id);
			
			boolean bool=false;
			setRepeattime(repeatTime);
			
			// Counts past the target are clamped and written back into jo, and reaching the target
			// makes the claim button eligible.
			if(times>= repeatTime){
				times=repeatTime;
				jo.put("time", repeatTime);
				bool=true;
			}
			System.out.println("detail:"+jo.optString("detail"));
			txt_title.setText(jo.optString("title"));
			txt_name.setText(jo.optString("detail"));
			txt_award.setText(jo.optString("reward"));
			txt_jindushuzi.setText("已完成: "+times+"/"+repeatTime);
			float wid=232;
			grp_jinxin.setVisible(!isCompleted);
			// The bar width scales to 232 units, so 2 of 4 gives 116; completed tasks get a
			// full-width bar even though its container is hidden.
			img_jindutiao2.setWidth(!isCompleted?wid*((float)times/(float)repeatTime):wid);
			// The button shows only for a task that has reached its target and is not yet
			// completed.
			btn_lingjiang.setVisible(!isCompleted?bool:false);
			img_wangcheng.setVisible(isCompleted);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



/**
 * 任务可领取时显示领奖按钮
 */
public void  setCanGet(){
	
	btn_lingjiang.setVisible(true);
	
	
}
/**
 * 单个任务  状态设置
 * 
 * @param co 已完成次数
 */
public void setPro(int co){
	
	// Counts at or above repeattime are capped and turn on the claim button. For example,
	// repeattime 5 with co 7 draws 5/5 at the full width of 232.
	if (co >=getRepeattime()) {
		co=getRepeattime();
		setCanGet();
	}
	img_jindutiao2.setWidth(((float)co/(float)getRepeattime())*232);
	txt_jindushuzi.setText("已完成: "+co+"/"+getRepeattime());
}
/**
 * 设置为已完成状态
 */
	public void setComplete() {
		txt_jindushuzi.setVisible(false);
		img_jindutiao2.setWidth(232);
		img_jindutiao2.setVisible(false);
		probg.setVisible(false);
		btn_lingjiang.setVisible(false);
		img_wangcheng.setVisible(true);
	}
	
public ImageButton getBtn_lingjiang() {
	return btn_lingjiang;
}
public int getRepeattime() {
	return repeattime;
}
public void setRepeattime(int repeattime) {
		this.repeattime = repeattime;
	}
	
}
