/*
 * Counts down queued Task delays by each run step, running and removing every task that reaches
 * zero.
 */
package com.fendatia.util;

import java.util.ArrayList;
import java.util.List;

public class Timer 
{

	public List<Task> tasks = new ArrayList<Task>();  //任务集合
	
	
	/**
	 * 运行任务
	 */
	public void run(float time)
	{
		for(int i=0;i<tasks.size();i++)
		{
			Task task = tasks.get(i);
			
			//时间间隔过大时按固定步长处理
			if (time > 1f)
			{
				// Once time exceeds 1 it stays 0.015 for the rest of this run.
				time = 0.015f;
			}
			task.delaytime -= time;
			if(task.delaytime<=0)  //如果时间到了
			{
				task.doTask();  //执行
				tasks.remove(i);  //移除这个任务
				i--;
			}
		}
	}
	
	/**
	 * 添加任务到集合内
	 * @param task
	 */
	public void addTask(Task task)
	{
		this.tasks.add(task);  //添加一个任务
	}
	
	/**
	 * 清空任务
	 */
	public void clear(){
		if (tasks != null)
			tasks.clear();
	}
}
