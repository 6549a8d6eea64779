/*
 * Turns numeric command codes into readable labels for logging: getNameByWhat maps each GameCmd
 * constant to a Chinese label, and getDescribeByWhat gives a longer text for a couple of raw
 * values. Both are package-private statics with no state, called from Action.toString, which
 * always uses the name and adds the description only when its flag is set.
 */
package game.frame.mgrAction;

public class ActionToString {
	/**
	 * Any int is accepted; the result is never null, since every branch, including default,
	 * assigns a string.
	 */
	static String getNameByWhat(int what) {
		String name = "";

		// Case labels are compile-time constants from GameCmd, so each must be a distinct value or
		// this switch will not compile; for example, what 4 hits GETTIMESCORE and returns
		// 申请在线奖励分数.
		switch (what) {
		case GameCmd.LOGIN:
			name = "登录";
			break;
		case GameCmd.JOINROOM:
			name = "进入房间";
			break;
		case GameCmd.READY:
			name = "准备";
			break;
		case GameCmd.OPENCARDS:
			name = "显示别人的牌";
			break;
		case GameCmd.GETTIMESCORE:
			name = "申请在线奖励分数";
			break;
		case GameCmd.COMPARECARD:
			name = "删除用户";
			break;
		case GameCmd.BEBOSS:
			name = "成为庄家";
			break;
		case GameCmd.PLAYINGINFO:
			// The // here is part of the label text, not a comment.
			name = "用户房间信息//正在玩的数据";
			break;
		case GameCmd.PUTCARD:
			name = "发牌";
			break;
		case GameCmd.GAMEOVER:
			name = "游戏结束(玩牌结果信息)";
			break;
		case GameCmd.ADDUSER:
			name = "加入用户";
			break;
		case GameCmd.REMOVEPLAYER:
			name = "删除用户";
			break;
		case GameCmd.UPDATE_SCORE_diamond:
			name = "用户金币钻石实时更新命令";
			break;
		case GameCmd.REGISTER:
			name = "注册 ";
			break;
		case GameCmd.FANTASYTIJIAO:
			name = "有人提交了13张 ";
			break;
		case GameCmd.ROUND:
			name = "删除用户";
			break;
		case GameCmd.CHANGETABLE:
			// Some codes, such as CHANGETABLE, POPULATION and GAMETIME, map to an empty string
			// rather than 未知, so Action.toString shows nothing after name:.
			name = "";
			break;
		case GameCmd.GAMEROOMMSG:
			name = "";
			break;
		case GameCmd.RANDUSER:
			name = "随机";
			break;
		case GameCmd.POPULATION:
			name = "";
			break;
		case GameCmd.ModifyNicknameSex:
			name = "修改昵称和性别";
			break;
		case GameCmd.LOGOUT:
			name = "注销";
			break;
		case GameCmd.EXITROOM:
			name = "退出房间";
			break;
		case GameCmd.FANTASYINFO:
			name = "进入房间时fantasy时间 ";
			break;
		case GameCmd.SYSMSG:
			name = "系统广播";
			break;
		case GameCmd.ROOMCHAT:
			name = "房间聊天信息";
			break;
		case GameCmd.QUICKGAME:
			name = "快速开始";
			break;
		case GameCmd.JJROOM:
			name = "";
			break;
		case GameCmd.GAMEINFO:
			name = "房间信息，多少个房间在。";
			break;
		case GameCmd.GAMETIME:
			name = "";
			break;
		case GameCmd.GAMEPLAYERMSG:
			name = "";
			break;
		case GameCmd.GETTIME:
			name = "在线领奖时间";
			break;
		case GameCmd.PUTOPENCARD:
			name = "打开暗牌";
			break;
		case GameCmd.CHANGEROOM:
			name = "服务器给配一个合适的房间当金币不足的时候";
			break;
		case GameCmd.SETWAITING:
			name = "设置成等坐";
			break;
		case GameCmd.SetNoWaiting:
			name = "取消等坐";
			break;
		case GameCmd.SetToWatch:
			name = "设置成旁观，意思是坐下了没准备的人";
			break;
		case GameCmd.CANNOTJOINROOM:
			name = "不能让他进入房间，因为他重连的时候点击取消";
			break;
		case GameCmd.CANNOTJOIN:
			name = "不能在进入了，你已经同时在3个房间了";
			break;
		case GameCmd.WRONGGOLD:
			name = "金币不符合(多了少了都不行)";
			break;
		case GameCmd.GAMESTART:
			name = "游戏开始。旋转桌子";
			break;
		case GameCmd.UPDATELEVEL:
			name = "更新玩家等级";
			break;
		case GameCmd.GETBAOMINGINFO:
			name = "得到报名信息";
			break;
		case GameCmd.BAOMING:
			name = "报名";
			break;
		case GameCmd.JOINROOMSAISHI:
			name = "进入赛事房间";
			break;
		case GameCmd.RANKING:
			name = "目前我的排名";
			break;
		case GameCmd.SCORE_POINT:
			name = "目前多少分没点";
			break;
		case GameCmd.COMPLETE:
			name = "你已经完成比赛了";
			break;
		case GameCmd.WAITOTHERS:
			name = "等待其他桌完成";
			break;
		case GameCmd.MATCHROOM:
			name = "晋级给你匹配下一桌";
			break;
		case GameCmd.CANCELBAOMING:
			name = "取消报名";
			break;
		case GameCmd.SAISHIBEGIN:
			name = "比赛已经开始";
			break;
		case GameCmd.INCREASEPOINTTIME:
			name = "比赛场中途涨盲涨到多少点了时间";
			break;
		case GameCmd.BUILDROOM:
			name = "创建房间对与错";
			break;
		case GameCmd.WRONGMIMA:
			name = "密码错误";
			break;
		case GameCmd.TICHU:
			name = "踢出玩家";
			break;
		case GameCmd.BEITICHU:
			name = "被玩家踢出";
			break;
		case GameCmd.ZUQIOVER:
			name = "房间租期到了";
			break;
		case GameCmd.UPDATEROOM:
			name = "修改房间信息(私人场房主)";
			break;
		case GameCmd.NULLROOM:
			name = "房间已经闲置";
			break;
		case GameCmd.updateId:
			name = "更新id ";
			break;
		case GameCmd.ExchangeTable:
			name = "换桌";
			break;
		case GameCmd.fantasyRanking:
			// This label is romanized text rather than Chinese characters, so log output mixes
			// scripts.
			name = "fantasy paihang";
			break;
		case GameCmd.USER_Player_ZhanJi:
			name = "玩家玩牌信息(战绩)";
			break;
		case GameCmd.USER_INFO_UPDATE:
			name = "玩家玩牌信息的更新各种率的更新";
			break;
		case GameCmd.VersionLow:
			name = "版本过低";
			break;
		case GameCmd.MEI_DUN_JIA_FEN:
			name = "每墩加分";
			break;
		case GameCmd.GETLOGINAWARD:
			name = "登录奖励";
			break;
		case GameCmd.ISRANDUSER:
			name = "是否随机用户";
			break;
		case GameCmd.ISFIRSTLOGIN:
			name = "是否第一次登录";
			break;
		case GameCmd.ISEXISTUSERNAME:
			name = "用户名是否存在";
			break;
		case GameCmd.ISEXISTNICKNAME:
			name = "nickname 是否存在";
			break;
		case GameCmd.MODIFYUSER:
			name = "绑定用户";
			break;
		case GameCmd.LOCATE:
			name = "登录发送";
			break;
		case GameCmd.ASSESSTOBACKGAME:
			name = "愿意回到游戏中";
			break;
		case GameCmd.TIMEOUT:
			name = "你已经超时";
			break;
		case GameCmd.DISCONNECTION:
			name = "断线命令";
			break;
		// Values with no case fall here, for example ActionCmd.CloseResultWid 50001 or a negative
		// number, giving 未知.
		default:
			name = "未知";
			break;
		}

		return name;
	}

	/**
	 * Switches on raw numbers instead of GameCmd constants: only 1 and 2 have texts, and any other
	 * value returns 未知.
	 */
	static String getDescribeByWhat(int what) {
		String describe = "";
		switch (what) {
		case 1:
			describe = "这是登录";
			break;
		case 2:
			describe = "这是注册";
			break;
		default:
			describe = "未知";
			break;
		}
		return describe;
	}

}
