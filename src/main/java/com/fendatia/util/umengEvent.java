/*
 * Holds string constants used as event IDs for account, room, task, mall and payment actions. Each
 * value equals its field name, so the name written in code is the exact ID that gets passed on.
 * The class contains only these constants and has no behavior.
 */
package com.fendatia.util;

public class umengEvent {
	public static final String register="register";//注册
	public static final String login ="login";//登陆
	public static final String logout ="logout";//登出
	public static final String bindUser="bindUser";//绑定账号
	public static final String modifyname="modifyname";//更改昵称
	public static final String modifysex="modifysex";//更改性别
	public static final String modifyheader="modifyheader";//修改头像
	public static final String modifypwd="modifypwd";//修改密码
	public static final String denglu_A="denglu_A";//A用户登陆(微信或游客）
	public static final String zaixian_A="zaixian_A";//A用户每天在线
	public static final String ready="ready";//准备
	public static final String changtable="changtable";//换桌
	public static final String leaveroom="leaveroom";//离开房间
	public static final String quickStart="quickStart";//快速开始
	public static final String help="help";//帮助
	public static final String randuser="randuser";//随机换人
	public static final String ranking="ranking";//排行榜
	public static final String task="task";//我得任务
	public static final String task_get_score="task_get_score";//任务获得积分
	public static final String mall="mall";//进入商城
	public static final String sendPay="sendPay";//调起支付通道
	/**
	 * These last three carry no trailing description; like all the others, each value is its own
	 * field name.
	 */
	public static final String jingying="jingying";
	public static final String fuhao="fuhao";
	public static final String dazhong="dazhong";
}
