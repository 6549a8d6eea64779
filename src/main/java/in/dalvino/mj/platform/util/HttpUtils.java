/*
 * Sends POST requests through one shared AsyncHttpClient; the call returns at once, and the
 * handler gets the response later.
 */
package in.dalvino.mj.platform.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Http 工具类
 */
public class HttpUtils {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void sendHttpRequestDoPost(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(url, params, handler);
	}
}
