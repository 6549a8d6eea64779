/*
 * Builds libGDX HTTP requests for the game server (rankings, tasks, login awards, account binding,
 * user info) and for a payment service (shop list, prepay, avatar). Each request is sent through
 * sendHttpRequest. Base addresses come from system properties, with defaults, read once when the
 * class loads. Form values pass through encode before they are joined into bodies or queries.
 * Results reach an IHttpCallBackListener: success with the body for status 200, error with a
 * message for other statuses or failures, and cancel on cancellation.
 */
package http;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.fendatia.util.GlobalData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HttpMgr {

	private static final String Tag = "HttpMgr";
	// 服务器网址
	 private static final String urlCommon =System.getProperty("mj.http", "https://203.0.113.1:8000") + "/";

	private static final  String cmdTypeScoreList =  "getScoreRanking";
	private  static  final String cmdTypeLevelList = "getLevelRanking";
	private  static  final String cmdTypeTaskAward = "completeTask";
	private  static  final  String cmdTypeCompleteTasks = "getCompleteTasks";

	/**
	 * Base address only; callers append the image name.
	 */
	public static final String avatarURL = System.getProperty("mj.cdn", "http://cdn.example") + "/newavatar/";//用户avatar图片 的基础地址

	//商品列表接口
	private static final String	 urlUpdateShopLists = System.getProperty("mj.epay", "http://203.0.113.2:8080") + "/epay/WeiXinPay?method=getlist&game=nn&v=";

	// 支付定单的的接口
	private static final String	 urlPayShopItem = System.getProperty("mj.epay", "http://203.0.113.2:8080") + "/epay/WeiXinPay?method=prepay&game=nn&";
	public static final  String urlUpdateAvatar =  System.getProperty("mj.epay", "http://203.0.113.2:8080") + "/epay/GetInputAvatar";

	/**
	 * 请求商品列表数据
	 * @param callBackListener 返回结果监听
	 */
	public static void requestShopList( int version,
			IHttpCallBackListener callBackListener) {
		HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
		// version is appended right after "v=", so version 3 gives "...&v=3".
		httpRequest.setUrl(urlUpdateShopLists + version );
		sendHttpRequest(callBackListener, httpRequest);
	}
	/**
	 * 绑定账户
	 * @param callBackListener 返回结果监听
	 */
	public static void requestBindUser(String username, String toName, String UserPwd, String toPwd,
			IHttpCallBackListener callBackListener) {
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		// The body is a form string, and each value is URL-encoded so characters such as & or = in
		// a password cannot split a field.
		String content = "username=" + encode(username) + "&newUsername=" + encode(toName)+ "&pwd=" + encode(UserPwd) + "&newPwd=" + encode(toPwd);

		httpRequest.setContent(content);

		String fullUrl = urlCommon + "modifyUser";

		httpRequest.setUrl(fullUrl);

		sendHttpRequest(callBackListener, httpRequest);
	}


	/**
	 * 请求支付
	 * @param callBackListener 返回结果监听
	 */
	public static void payShopItem(String id,
			IHttpCallBackListener callBackListener) {
		HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);
		// GlobalData.beanPlayer must be set before calling, because its name is sent as username.
		httpRequest.setUrl(urlPayShopItem + "id=" + encode(id) +"&username="+encode(GlobalData.beanPlayer.getName()));
		sendHttpRequest(callBackListener,httpRequest);
	}

	/**
	 * 请求用户更新avatar 最新状态 基本信息
	 * @param callBackListener 返回结果监听
	 */
	public static void requestUpdateAvatar( IHttpCallBackListener callBackListener){
		HttpRequest  httpRequest =  new HttpRequest(HttpMethods.GET);
		httpRequest.setUrl(urlUpdateAvatar );
		sendHttpRequest(callBackListener, httpRequest);

	}

	/**
	 * 请求排行榜
	 * @param callBackListener 返回结果监听
	 */
	public static void requestGetMoneyRanking(IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		// Always asks for the first page of 50 entries.
		String content = "page=1&size=50";

		httpRequest.setContent(content);

		String fullUrl = urlCommon + cmdTypeScoreList;

		httpRequest.setUrl(fullUrl);

		sendHttpRequest(callBackListener, httpRequest);

	}

	/**
	 * 请求修改用户信息
	 * @param callBackListener 返回结果监听
	 */
	public static void requestUpdateUserInfo(String cmdType, String content,
			IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.GET);

		// cmdType and content are inserted without encoding, so content must already be an encoded
		// query. For example, cmdType "Nick" with content "name=a" gives urlCommon +
		// "modifyNick?name=a".
		String fullUrl = urlCommon + "modify" + cmdType + "?" + content;

		httpRequest.setUrl(fullUrl);

		sendHttpRequest(callBackListener, httpRequest);

	}

	/**
	 * 请求关卡排行榜
	 * @param callBackListener 返回结果监听
	 */
	public static void requestGetLevelRanking(IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		String content = "page=1&size=50";

		httpRequest.setContent(content);

		String fullUrl = urlCommon +cmdTypeLevelList ;

		httpRequest.setUrl(fullUrl);

		sendHttpRequest(callBackListener, httpRequest);

	}


	/**
	 * 请求任务完成的情况
	 * @param callBackListener 返回结果监听
	 */
	public static void requestGetCompleteTaskByUserName(String userName,IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		String fullUrl = urlCommon +cmdTypeCompleteTasks ;

		httpRequest.setUrl(fullUrl);

		String content = "username="+encode(userName);

		httpRequest.setContent(content);

		sendHttpRequest(callBackListener, httpRequest);
	}



	/**
	 * 请求每日登录奖励时间
	 * @param callBackListener 返回结果监听
	 */
	public static void requestGetLoginAwardTime(String userName,IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		String fullUrl = urlCommon + "getComLoginAwardTime";

		httpRequest.setUrl(fullUrl);

		// Unlike the task requests, this one sends userName and adds game=mj.
		String content = "userName="+encode(userName) + "&game=mj";

		httpRequest.setContent(content);

		sendHttpRequest(callBackListener, httpRequest);
	}





	/**
	 * 请求获得每日登录奖励
	 * @param callBackListener 返回结果监听
	 */
	public static void requestGetComLoginAward(String userName,String pwd, IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		String fullUrl = urlCommon + "getComLoginAward";

		httpRequest.setUrl(fullUrl);

		String content = "userName="+encode(userName) + "&pwd="+encode(pwd)+"&game=mj";
		httpRequest.setContent(content);

		sendHttpRequest(callBackListener, httpRequest);
	}

	/**
	 * 请求获得任务奖励id;
	 * @param callBackListener 返回结果监听
	 */
	public static void requestGetTaskAward(String userName, String taskId, IHttpCallBackListener callBackListener) {
		// 1.创建一个请求
		HttpRequest httpRequest = new HttpRequest(HttpMethods.POST);

		String fullUrl = urlCommon + cmdTypeTaskAward;

		httpRequest.setUrl(fullUrl);

		String content = "username="+encode(userName) + "&taskId="+ encode(taskId);
		httpRequest.setContent(content);

		sendHttpRequest(callBackListener, httpRequest);
	}


	private static String encode(String value) {
		try {
			// String.valueOf makes a null value become the text "null". UTF-8 is always supported,
			// so the checked exception is only rewrapped as unchecked.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 发送网络请求,并处理好回调
	 * @param callBackListener
	 * @param httpRequest
	 */
	private static void sendHttpRequest(final IHttpCallBackListener callBackListener, HttpRequest httpRequest) {

		System.out.println("HttpMgr" + "发送 http 请求："+ httpRequest.getUrl());

		// Timeout in milliseconds: 10 seconds.
		httpRequest.setTimeOut(10000);

		Gdx.net.sendHttpRequest(httpRequest, new HttpResponseListener() {
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {

				int statusCode = httpResponse.getStatus().getStatusCode();
				// Only 200 counts as success; 204 or any redirect status is reported through
				// error.
				if(statusCode == 200){
					String result = httpResponse.getResultAsString();
					callBackListener.success(result);
				}else{
					// The error text carries the status code and the response body, for example a
					// 500 status followed by the server's body text.
					callBackListener.error("请求失败(状态码异常)" + statusCode + "    " + httpResponse.getResultAsString());
				}
			}
			@Override
			public void failed(Throwable t) {
				System.out.println( "HttpMgr" + "===请求失败===" + t.getMessage());
				// getMessage may be null, in which case error receives null.
				callBackListener.error(t.getMessage());
			}

			@Override
			public void cancelled() {
				System.out.println( "HttpMgr" + "===请求取消===");
				callBackListener.cancel("取消");
			}
		});
	}

}
