/*
 * Drives a card room's turn clock from actors found by name in a CocoStudio layout. showMyClock or
 * showEnemyClock shows the clock with one side's indicator, draws the start value and schedules a
 * one-second Timer task that counts down, redraws the digits and blinks the lights. One task is
 * tracked in the shared task field, and every show or reset call cancels it first. When my
 * countdown hits zero, it stops, plays a sound and, one second later, blocks card play.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.AssetsUse;

import java.util.Calendar;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class ClockGroup
{


	private Group grp_clock;   		//一整个时钟
	private Group grp_indicatorMy;			//时钟中间的指示灯
	private Image img_lightLeftMy;
	private Image img_lightRightMy;
	private Group grp_indicatorEnemy;			//时钟中间的指示灯
	private Image img_lightLeftEnemy;
	private Image img_lightRightEnemy;
	private Image img_timeShiwei;	//时钟的时间 十位
	private Image img_timeGewei;	//时钟的时间 个位
	
	private static final String DEFAULT_MANDATE_TIME="10";
	
	public ClockGroup(CocoStudioUIEditor cocoUIEditor)
	{
		grp_clock=(Group)cocoUIEditor.findActor("grp_clock");
		grp_indicatorMy=(Group)cocoUIEditor.findActor("grp_indicatorMy");
		img_lightLeftMy=(Image)cocoUIEditor.findActor("img_lightLeftMy");
		img_lightRightMy=(Image)cocoUIEditor.findActor("img_lightRightMy");
		grp_indicatorEnemy=(Group)cocoUIEditor.findActor("grp_indicatorEnemy");
		img_lightLeftEnemy=(Image)cocoUIEditor.findActor("img_lightLeftEnemy");
		img_lightRightEnemy=(Image)cocoUIEditor.findActor("img_lightRightEnemy");
		img_timeShiwei=(Image)cocoUIEditor.findActor("img_timeShiwei");
		img_timeGewei=(Image)cocoUIEditor.findActor("img_timeGewei");
		
		resetDefault();
	}
	public void resetDefault()
	{
		cancelTask(task);
		grp_clock.setVisible(false);
	}
	
	public Group getShow() {
		return grp_clock;
	}
	/**
	 * 设置时间
	 * @param strTime 要设置的时间
	 * 
	 */
	public void setTime(String strTime)
	{
		try {
			// A non-numeric string is caught below and printed, and both digit images stay
			// unchanged.
			Integer time=Integer.valueOf(strTime);
			//开始设置时间
			int gw=time%10;	//时钟的个位
			int sw=time/10; //时钟的十位
			
			TextureRegionDrawable drawableGw;
			TextureRegionDrawable drawableSw;
			// 6 and up use the roomClockHTimesARS digits, 5 and below roomClockRTimesARS.
			if (time>=6) 
			{
				
				drawableGw=new TextureRegionDrawable(AssetsUse.RoomScreen.roomClockHTimesARS[gw]);
				drawableSw=new TextureRegionDrawable(AssetsUse.RoomScreen.roomClockHTimesARS[sw]);
				img_timeShiwei.setPosition(img_timeGewei.getX()-img_timeShiwei.getWidth(), img_timeGewei.getY());
			} else 
			{
				drawableGw=new TextureRegionDrawable(AssetsUse.RoomScreen.roomClockRTimesARS[gw]);
				drawableSw=new TextureRegionDrawable(AssetsUse.RoomScreen.roomClockRTimesARS[sw]);
				img_timeShiwei.setPosition(img_timeGewei.getX()-img_timeShiwei.getWidth(), img_timeGewei.getY());
			}
			img_timeGewei.setDrawable(drawableGw);
			img_timeShiwei.setDrawable(drawableSw);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置闪烁灯
	 * 当前秒数为双数时----》左边灯亮----》右边灯灭
	 * 当前秒数为单数时----》右边灯亮----》左边灯灭
	 * 
	 */
	public void setLight(Image left,Image right){
		// Parity of the wall-clock second, not the countdown, picks which light shows.
		int second = Calendar.getInstance().get(Calendar.SECOND);
		if(second % 2 == 0){
			left.setVisible(true);
			right.setVisible(false);
		}else{
			left.setVisible(false);
			right.setVisible(true);
		}
	}
	private Timer.Task task;
	/**
	 * 显示我的计时器  同时会将对方的计时器关闭
	 * @param strTime
	 */
	public void showMyClock(String strTime)
	{
		// Cancelling first keeps two countdowns from running at once.
		cancelTask(task);
		if (strTime==null) 
		{
			strTime=DEFAULT_MANDATE_TIME;
		}
		grp_clock.setVisible(true);
		grp_indicatorEnemy.setVisible(false);
		grp_indicatorMy.setVisible(true);
		setTime(strTime);
		//启动计时任务
		task=new MyClockTask(strTime, img_lightLeftMy, img_lightRightMy);
		// First run after 1 s, then the repeat count more at 1 s steps: "10" gives 11 runs. This
		// parse is outside any try, so a non-numeric string throws here.
		Timer.schedule(task, 1,1,Integer.valueOf(strTime));
	}
	/**
	 * 显示对方的计时器 同时会将我方的计时器关闭
	 * @param time
	 */
	public void showEnemyClock(String time)
	{
		cancelTask(task);
		if (time==null) 
		{
			time=DEFAULT_MANDATE_TIME;
		}
		grp_clock.setVisible(true);
		grp_indicatorEnemy.setVisible(true);
		grp_indicatorMy.setVisible(false);
		setTime(time);
		//启动计时任务
		task=new EnemyClockTask(time, img_lightLeftEnemy, img_lightRightEnemy);
		// The enemy task never cancels itself; with "10", its eleventh run just redraws 0.
		Timer.schedule(task, 1,1,Integer.valueOf(time));
	}
	/**
	 * 取消计时任务 
	 * @param task
	 * 
	 */
	private void  cancelTask(Timer.Task task)
	{
		if (task!=null) 
		{
			task.cancel();
		}
	}
	/**
	 * 取消计时任务
	 */
	public void cancelTask() {
		cancelTask(task);
	}
	/**
	 * 是否轮到我出牌（我方指示灯是否显示）
	 * 
	 */
	public boolean isPlayerPutCard()
	{
		// resetDefault hides the clock but not this indicator, so the last side shown is still
		// reported.
		return grp_indicatorMy.isVisible();
	}
	public class MyClockTask extends Timer.Task
	{
		private Integer time;
		private Image left;
		private Image right;
		public MyClockTask(String strTime,Image left,Image right) {
			this.left=left;
			this.right=right;
			time=Integer.valueOf(strTime);
		}
		@Override
		public void run() {
			if (time>0) {
				time-=1;
			}
			setTime(""+time);
			setLight(left, right);
			//时间快到了要提示
			if(time==5){
				Util.playSound(AssetsUse.soundTimeOver);
			}
			//时间到
			if (time==0) {
				// The outer field still holds this task, since a newer show call would already
				// have cancelled it.
				task.cancel();
				System.out.println(GlobalData.roomView.isTinging());
				Util.playSound(AssetsUse.soundHurryUp);
				
				//延时一点时间
				getShow().addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable() {	
					@Override
					public void run() {
						//不能再出牌
						GlobalData.roomView.getActor_myHandCards().setCanPut(false);	
						if (GlobalData.roomView.getBeanOther().isMandate()&&!GlobalData.roomView.isTinging()) {
							//请求托管
							UtilCmd.requestMandate();
						}
					}
				})));
					
				
					
			}
		}
		
	}
	public class EnemyClockTask extends Timer.Task
	{
		private Integer time;
		private Image left;
		private Image right;
		public EnemyClockTask(String strTime,Image left,Image right) {
			this.left=left;
			this.right=right;
			time=Integer.valueOf(strTime);
		}
		@Override
		public void run() {
			if (time>0) {
				time-=1;
			}
			setTime(""+time);
			setLight(left, right);
		}
		
	}
}
