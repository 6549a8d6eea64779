/*
 * Base for handlers run against an Action; subclasses supply execute, which may throw.
 */
package game.frame.mgrAction;

/**
 * ActionExecutor主要是被唤起的一个执行体
 */
public abstract class ActionExecutor {
	public String subKey;
	public int priority = 100;// 这个执行体执行的优先级
	public boolean isCancel = false;

	/**
	 * 这里是写该Executor所要执行的代码
	 */
	abstract public void execute(Action msg) throws Exception;
}
