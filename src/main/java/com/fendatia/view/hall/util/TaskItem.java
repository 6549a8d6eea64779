/*
 * Task definition whose fields are set once in the constructor and have no setters.
 */
package com.fendatia.view.hall.util;

/** 任务定义：编号、标题、内容、奖励元宝和需要完成的步数，按编号排序 */
public class TaskItem implements Comparable<TaskItem> {
	private int id;
	private String title;
	private String detail;
	private long money;
	private int step;

	public TaskItem(int id, String title, String detail, long money, int step) {
		this.id = id;
		this.title = title;
		this.detail = detail;
		this.money = money;
		this.step = step;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public long getMoney() {
		return money;
	}

	public int getStep() {
		return step;
	}

	@Override
	public int compareTo(TaskItem o) {
		// Integer.compare avoids the overflow that subtracting ids could cause; comparing 4020
		// with 4060, for example, is negative. Two tasks with equal ids compare as 0 even if their
		// other fields differ.
		return Integer.compare(id, o.id);
	}
}
