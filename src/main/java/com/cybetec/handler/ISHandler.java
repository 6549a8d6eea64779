package com.cybetec.handler;

/**
 * @说明 回调函数
 *
 */
public interface ISHandler {
	/**
	 * 结束回调
	 */
	void done();
}
