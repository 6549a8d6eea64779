/*
 * Receives the result of HttpMgr requests: the body on success, a message on error, and a note on
 * cancel.
 */
package http;

/**
 * 发送 httpRequest 请求回调函数接口
 *
 */
public interface IHttpCallBackListener {

	public void success(Object data);
	public void error(Object data);
	public void cancel(Object data);

}
