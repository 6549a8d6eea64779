/*
 * Holds one user's task progress: ids whose rewards were claimed, in-progress records that pair a
 * task id with a step count, and ids ready to claim. The lists are handed out by reference and
 * changed in place by the task row and TaskSysLogic. toString writes the user name, claimed ids
 * and in-progress records as JSON through fastjson, leaving out the claimable ids.
 */
package com.fendatia.view.hall.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TaskStep {
	
	private String userName;  //用户名
	private  List<Integer>  finshTaskIds = new ArrayList<Integer>() ; //已经提交领取数据的id
	private  List<TaskDoingStepItem> doingTask =new ArrayList<TaskDoingStepItem>()  ; //正在执行的任务
	private  List<Integer> canFinshTaskIds = new ArrayList<Integer>() ; //可领取奖励的id
	
	public TaskStep(){
		
	}
	/**
	 * Keeps the given lists themselves, while canFinshTaskIds keeps its own new empty list.
	 */
	public TaskStep(String userName,List<Integer>  finshTaskIds,List<TaskDoingStepItem> doingTask){
		this.userName=userName;
		this.finshTaskIds=finshTaskIds;
		this.doingTask=doingTask;
		
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public List<Integer> getFinshTaskIds() {
		return finshTaskIds;
	}
	public List<Integer> getCanFinshTaskIds() {
		return canFinshTaskIds;
	}
	public void setCanFinshTaskIds(List<Integer> canFinshTaskIds) {
		this.canFinshTaskIds = canFinshTaskIds;
	}
	public void setFinshTaskIds(List<Integer> finshTaskIds) {
		this.finshTaskIds = finshTaskIds;
	}
	
	public List<TaskDoingStepItem> getDoingTask() {
		return doingTask;
	}

	public void setDoingTask(List<TaskDoingStepItem> doingTask) {
		this.doingTask = doingTask;
	}
	
	@Override
	public String toString() {
		JSONArray ja1=new JSONArray();
		// Null lists, possible through the setters or the three-argument constructor, become empty
		// JSON arrays.
		if(finshTaskIds!=null){
			for (Integer i : finshTaskIds) {
				int codeid=i;
				ja1.add(codeid);
			}
		}
		
		JSONArray ja2=new JSONArray();
		if(doingTask!=null){
			for (TaskDoingStepItem ts : doingTask) {
				ja2.add(ts);
			}
		}
		JSONObject object=new JSONObject();
		object.put("userName", userName);
		object.put("finshTaskIds", ja1);
		object.put("doingTask", ja2);
		
		return object.toString();
	}
	/**
	 * One in-progress task. The no-argument constructor leaves id and step at 0, and toString
	 * gives a JSON object with id and step fields.
	 */
	public static class TaskDoingStepItem {
		private int id ; //正在做的任务id
		private int step ; //记录任务步骤
		
		public TaskDoingStepItem(int id,int step){
			this.id=id;
			this.step=step;
		}
		public TaskDoingStepItem(){
			
		}
		
		@Override
			public String toString() {
				JSONObject jsObj = new JSONObject();
				jsObj.put("id", id);
				jsObj.put("step", step);
				return jsObj.toString();
			}
		
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getStep() {
			return step;
		}
		public void setStep(int step) {
			this.step = step;
		}
		
	}
	
}
