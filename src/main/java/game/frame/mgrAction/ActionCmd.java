package game.frame.mgrAction;

/**
 * 此文件存放的是指令
 */
public class ActionCmd {
	/**
	 * 关闭结果窗口
	 */
	public static final int CloseResultWid = 50001;

}
