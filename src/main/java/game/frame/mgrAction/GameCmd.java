/*
 * Defines the numeric command codes carried in Action.what. Each is a static final int, so the
 * compiler inlines the value into every class that uses it, and changing a number needs those
 * classes rebuilt. Numbers are neither contiguous nor declared in order, and
 * ActionToString.getNameByWhat has a case for every one of them.
 */
package game.frame.mgrAction;

// 此文件定义了所有的指令
public class GameCmd {

	/**
	 * Codes start at 0; gaps such as 5 to 7, 10 and 13 have no constant here.
	 */
	public static final int LOGIN = 0; // 账号登录
	public static final int JOINROOM = 1; // 登录入房间
	public static final int READY = 2; // 准备
	public static final int OPENCARDS = 3; // 显示别人的牌
	public static final int GETTIMESCORE = 4;// 获取在线时间分数
	public static final int COMPARECARD = 8;
	public static final int BEBOSS = 9;// 庄家
	public static final int PLAYINGINFO = 11;
	public static final int PUTCARD = 12;
	public static final int GAMEOVER = 14;
	public static final int ADDUSER = 15;
	public static final int REMOVEPLAYER = 17;
	public static final int UPDATE_SCORE_diamond = 19;
	public static final int REGISTER = 20;
	public static final int FANTASYTIJIAO = 21;
	public static final int ROUND = 22;
	public static final int CHANGETABLE = 23;
	public static final int GAMEROOMMSG = 24;
	public static final int RANDUSER = 25;
	public static final int POPULATION = 27;
	public static final int ModifyNicknameSex = 28;
	public static final int LOGOUT = 29;// 注销
	public static final int EXITROOM = 30;
	public static final int FANTASYINFO = 31;
	public static final int SYSMSG = 32; // 全服广播
	public static final int ROOMCHAT = 33; // 房间聊天
	public static final int QUICKGAME = 34; // 快速开始
	public static final int JJROOM = 35;
	public static final int GAMEINFO = 37; // 房间信息(人数什么的)
	public static final int GAMETIME = 38;
	/**
	 * Declared among the 30s but valued 93, between UPDATEROOM 91 and updateId 94; two constants
	 * with the same value would break the switch in ActionToString.
	 */
	public static final int NULLROOM = 93; // 房间是空的

	public static final int GAMEPLAYERMSG = 40; // 游戏里面人的信息
	public static final int GETTIME = 42; // 在线领奖时间
	public static final int PUTOPENCARD = 43; // 打开暗牌

	public static final int SETWAITING = 51; // 设置成等坐
	public static final int SetNoWaiting = 52;// 取消等坐
	public static final int SetToWatch = 53; // 设置成旁观，意思是坐下了没准备的人
	public static final int CANNOTJOINROOM = 54; // 不能让他进入房间，因为他重连的时候点击取消
	public static final int CANNOTJOIN = 55; // 不能再进入了，已经同时在3个房间了

	/**
	 * Placed after 55 though its value is 47, so reading the file in order does not give numeric
	 * order.
	 */
	public static final int CHANGEROOM = 47;// 服务器给配一个合适的房间当金币不足的时候
	public static final int WRONGGOLD = 56; // 进入房间金币不符合(多了少了都不行)

	public static final int GAMESTART = 62; // 游戏开始。旋转桌子
	public static final int UPDATELEVEL = 64;// 更新玩家等级
	public static final int GETBAOMINGINFO = 70; // 得到报名信息
	public static final int BAOMING = 71; // 报名
	public static final int JOINROOMSAISHI = 72; // 进入赛事房间
	public static final int RANKING = 73; // 目前我的排名
	public static final int SCORE_POINT = 74; // 目前多少分没点
	public static final int COMPLETE = 75; // 你已经完成比赛了
	public static final int WAITOTHERS = 76; // 等待其他桌完成
	public static final int MATCHROOM = 77; // 晋级给你匹配下一桌
	public static final int CANCELBAOMING = 78; // 取消报名
	public static final int SAISHIBEGIN = 79; // 比赛已经开始
	public static final int INCREASEPOINTTIME = 82; // 比赛场中涨盲的时候
	public static final int BUILDROOM = 85; // 创建房间对与错
	public static final int WRONGMIMA = 87;
	public static final int TICHU = 88;
	public static final int BEITICHU = 89; // 被踢出
	public static final int ZUQIOVER = 90; // 租期到了
	public static final int UPDATEROOM = 91; // 修改房间信息(私人场房主)
	public static final int USER_INFO_UPDATE = 106;// 玩家玩牌信息的更新
	public static final int USER_Player_ZhanJi = 105;// 玩家玩牌信息(战绩)

	/**
	 * The codes 300, 350 and 360 sit far above the game codes and are declared out of order.
	 */
	public static final int DISCONNECTION = 360;// 断线命令
	public static final int ASSESSTOBACKGAME = 300;// 愿意回到游戏中
	public static final int TIMEOUT = 350;
	public static final int fantasyRanking = 103;// 排行榜
	public static final int ExchangeTable = 102;// 换桌
	public static final int updateId = 94;// 更新id
	public static final int VersionLow = 120;/// 版本过低
	/**
	 * 150 sits alone between VersionLow 120 and the 200 range.
	 */
	public static final int MEI_DUN_JIA_FEN = 150;
	/**
	 * Account queries run from 201 to 206 and LOCATE is 209; 207 and 208 have no constant.
	 */
	public static final int GETLOGINAWARD = 201;
	public static final int ISRANDUSER = 202;
	public static final int ISFIRSTLOGIN = 203;
	public static final int ISEXISTUSERNAME = 204;
	public static final int ISEXISTNICKNAME = 205;
	public static final int MODIFYUSER = 206;
	public static final int LOCATE = 209;// 定位
}
