/*
 * Tracks task progress on the client and saves it per player through ConfigSave. registerTaskSys
 * must run first: it keeps the shared TaskStep and builds the static catalog of eight tasks once.
 * Each public do method updates one fixed task id, either adding one step or setting a step count
 * given by the caller. Both paths ignore ids already in the finished list and save after every
 * change.
 */
package com.fendatia.view.hall.util;

import com.fendatia.util.GlobalData;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.view.hall.util.TaskStep.TaskDoingStepItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//客户端管理任务进度，并保存到本地
public class TaskSysLogic {
/**任务信息 将此表加载到list里*/
public static ArrayList<TaskItem> syslistTasks;
/**
 * Shared with the rest of the game; every update changes its lists in place.
 */
private static TaskStep taskStep;
	
private static void initClientTaskList(){
	// The catalog is built only once, so later registrations just replace taskStep.
	if(syslistTasks ==null){
		syslistTasks = new ArrayList<TaskItem>();
		syslistTasks.add(new TaskItem(4000, "新手试练", "领取1分钟在线奖励",    188,  1));
		syslistTasks.add(new TaskItem(4010, "新手试练", "等级达到20级",   688,  20));
		syslistTasks.add(new TaskItem(4020, "新手试练", "玩1局大众场",   188,  1));
		syslistTasks.add(new TaskItem(4030, "新手试练", "领取45分钟在线奖励",    688, 1));
		syslistTasks.add(new TaskItem(4040, "新手试练","连续登陆5天",      3888,  5));
		
		syslistTasks.add(new TaskItem(4060, "新手试练", "玩3局精英场",     388,  3));
		syslistTasks.add(new TaskItem(4070, "新手试练","等级达到68级",   6888,  68));
		syslistTasks.add(new TaskItem(4090, "新手试练","绑定账号",   8888,  1));
		
		// Ordered by TaskItem's own compareTo.
		Collections.sort(syslistTasks);
	}
}

	
	
	
	public static void registerTaskSys(TaskStep taskStep) {
		TaskSysLogic.taskStep = taskStep;
		initClientTaskList();
	}
	
	/** 1分钟在线任务 */  
public static void doOnlineTask1_4000() {
	commonTaskLogicById(4000, true);
}
	/** 45分钟在线任务 */
	public static void doOnlineTask45_4030() {
		commonTaskLogicById(4030, true);
	}
	
	/** 等级达到20级 */
	public static void doLevelTask20_4010(int level) {
		commonTaskLogicById(4010, level);
	}

	/**
	   等级达到68级
	 */
	public static void doLevelTask68_4070(int level) {
		commonTaskLogicById(4070, level);
	}

	
	/**
	 * 登陆天数任务，进度由 intValueDay 给出
	 */
	public static void doLoginTask_4040(int intValueDay) {
		commonTaskLogicById(4040,intValueDay);
	}
	
	
	
	

	/** 
	 *	大众场任务
	 */
	
	public static void doRoomTask_Public_4020() {
		commonTaskLogicById(4020);
	}

	
	
	

	/** 
	 *	绑定账号任务
	 */
	
	public static void doBindTask_4090() {
		commonTaskLogicById(4090);
	}

	

	/** 
	 *	精英场任务
	 */
	
	public static void doRoomTask_Elite_4060() {
		commonTaskLogicById(4060);
	}

	private static void commonTaskLogicById(int taskId){
		commonTaskLogicById(taskId,true);
	}
	
	/**
	 * Increment mode: a record below its target gains one step and is saved, while one at or above
	 * its target is left alone. For task 4060 (target 3), calls give steps 1, 2 and 3, then stay
	 * at 3. Without a record, a new one starts at step 1 when isSave is true, which every shown
	 * caller passes.
	 */
	private static void commonTaskLogicById(int taskId,boolean isSave){
		boolean isContain = taskStep.getFinshTaskIds().contains(taskId);
		if(isContain)
			return;
	
		
		boolean isFind = false; //此任务是否存在其中
		List<TaskDoingStepItem> doingTask = taskStep.getDoingTask();
		TaskItem taskItemById = getTaskItemById(taskId);
		for (TaskDoingStepItem taskDoingStepItem : doingTask) {
			if(taskDoingStepItem.getId() !=taskId)
				continue;
			
			isFind =true;
			if(taskDoingStepItem.getStep() <taskItemById.getStep()){	//未完成情况，简单加1 ,完成状态不要累加 
				taskDoingStepItem.setStep(taskDoingStepItem.getStep() + 1);
				ConfigSave.saveTaskByUserName(GlobalData.beanPlayer.getName(), taskStep);
				
			}
			break;
		}
		
		if(!isFind &&isSave){//没找到此任务 ，保存结构到本地
			doingTask.add(new TaskDoingStepItem(taskId, 1));
			ConfigSave.saveTaskByUserName(GlobalData.beanPlayer.getName(), taskStep);
		}
		
	}
	

	/**局数任务通用方法  由外面提交最终任务进度数据
	 * 此方法不做任务最大值判断，请先确定最大值再调用 */
	private static void commonTaskLogicById(int taskId,int step){
		boolean isContain = taskStep.getFinshTaskIds().contains(taskId);
		if(isContain)
			return;
	
		
		boolean isFind = false; //此任务是否存在其中
		List<TaskDoingStepItem> doingTask = taskStep.getDoingTask();
		TaskItem taskItemById = getTaskItemById(taskId); 
		//找到此任务时，①，如果任务进度小于总目标，直接进度更新到当前值
		               //②，已经达到总目标  不做进度变更
		
		for (TaskDoingStepItem taskDoingStepItem : doingTask) {
			if(taskDoingStepItem.getId() !=taskId){
				continue;
			}
			
			isFind =true;
			if(taskDoingStepItem.getStep() <taskItemById.getStep()){	//未完成情况，才能设置进度
				taskDoingStepItem.setStep(step);
				ConfigSave.saveTaskByUserName(GlobalData.beanPlayer.getName(), taskStep);
			}
			break;
		}
		
		// A new record takes the given step directly, even if it is 0 or past the target.
		if(!isFind){//没找到此任务 ，保存结构到本地
			doingTask.add(new TaskDoingStepItem(taskId, step));
			ConfigSave.saveTaskByUserName(GlobalData.beanPlayer.getName(), taskStep);
		}
		
	}

	/**
	 * Linear search of the catalog. Returns null for an id not in it, and throws
	 * NullPointerException if registerTaskSys has not run.
	 */
	public static TaskItem getTaskItemById(int id) {
		for (int i = 0; i < syslistTasks.size(); i++) {
			TaskItem taskItem =syslistTasks.get(i);
			if(taskItem.getId() ==id)
				return taskItem;
		}
		return null;
	}
	
}
