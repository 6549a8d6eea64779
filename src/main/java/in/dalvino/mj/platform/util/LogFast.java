/*
 * Logging helpers that send every message, the e variants included, through Gdx.app.log at one
 * level. They can also build a text dump of the current call stack.
 */
package in.dalvino.mj.platform.util;

import com.badlogic.gdx.Gdx;

/**
 * Log 工具类
 */
public class LogFast {
	/** 方便搜索 log 信息的 关键词 */
	private final static String TAG = "测试 log 信息";
	/** 是否开启Debug */
	private final static boolean sDebug = true;
	/** 打印的 Trace 数量的最大值 */
	public static int sMaxStackMsg = Integer.MAX_VALUE;
	/** log 打印 */
	public static void info(String Tag, Object msg) {
		if (sDebug)
			Gdx.app.log(Tag, "\t" + msg + "\n");
	}
	/** 默认 TAG 的 log 打印 */
	public static void info(String msg) {
		info(TAG, msg);
	}
	public static void e(String Tag, String msg) {
		 LogFast.info(Tag, msg);
	}
	public static void e(String msg) {
		 info(msg);
	}
	/** 获取堆栈信息，传入参数（int stackIndex） 表示获取多少条信息 */
	public static String getCaller(int stackIndex) {
		// Integer.MAX_VALUE is lowered first so that adding 2 cannot overflow.
		if (stackIndex == Integer.MAX_VALUE)
			stackIndex = 100000;
		stackIndex += 2;

		String result = "\n★Call Log★：\n";
		StackTraceElement[] stack = (new Throwable()).getStackTrace();
		if (stackIndex >= stack.length)
			stackIndex = stack.length - 1;
		// Frames 0 and 1 are getCaller and its direct caller, so they are skipped. getCaller(3)
		// makes the bound 5 and lists frames 2 to 5, which is four frames, capped at the last
		// frame of the stack.
		for (int i = 2; i <= stackIndex; i++) {
			StackTraceElement s = stack[i];
			result += "▉" + s.getClassName() + "\t\t▉";
			result += s.getMethodName() + "\t\t▉";
			result += s.getLineNumber() + "\n";
		}
		return result;
	}
}
