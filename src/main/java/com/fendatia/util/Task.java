/*
 * Pairs a remaining delay with its creation time; Timer counts delaytime down and calls doTask
 * once it expires.
 */
package com.fendatia.util;

public class Task 
{
	public float delaytime = 0;  //延迟时间
	public long nowtime = 0;     //当前时间
	
	public Task(float delaytime)
	{
		this.delaytime = delaytime;
		this.nowtime = System.currentTimeMillis();
	}
	
	public void doTask()   //执行任务
	{
		System.out.println("Task  在工作");
	}
}
