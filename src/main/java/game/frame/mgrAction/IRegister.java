/*
 * Pairs a register step with its matching unregister step for implementers.
 */
package game.frame.mgrAction;

public interface IRegister {
	/**
	 * 这里主要就是把要注册的放进来
	 */
	public void register();
	/**
	 * 这里主要就是把要反注册的放进来
	 */
	public void unregister();
}
