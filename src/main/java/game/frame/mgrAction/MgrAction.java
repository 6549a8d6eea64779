/*
 * Routes integer-coded commands to executors that are registered per command id and kept sorted by
 * descending priority. Commands from the client (addAction, sendClientCmd) and from the server
 * (parseCmd, then addCmd) go into a synchronized queue, which dealAction() drains unless the class
 * is locked. sendAction skips the queue and dispatches at once. connectServer opens the socket.io
 * connection, whose callback feeds text messages into parseCmd and shows dialogs on error or
 * disconnect. Outgoing text goes from sendMsg through the SocketIo wrapper, so init must run first
 * to create socketIoClient.
 */
package game.frame.mgrAction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.util.GlobalData;
import com.fendatia.util.itf.CompleteAction;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令管理器。
 *
 */
public class MgrAction {

	/**
	 * Command id to its executors, highest priority first. An id's entry is removed as soon as its
	 * list empties, so containsKey alone tells dealAction whether anyone handles an id.
	 */
	private static Map<Integer, List<ActionExecutor>> actionExecuterMap = new HashMap<Integer, List<ActionExecutor>>();
	// 已登记使用过的命令字。
	private static Set<Integer> usedCmdId = new HashSet<Integer>();

	// 网络线程也会添加，所以同步
	static List<Action> actionList = Collections.synchronizedList(new ArrayList<Action>());
	/**
	 * When true, dealAction() stops draining the queue and leaves the remaining actions in place.
	 * Only sendAction still dispatches.
	 */
	private static boolean locked = false;

	public static String tag = "MgrCmd";

	// 连接服务器的次数
	static int curConnCount = 1;
	static int maxConnCount = 5;

	/**
	 * 卸载注册一个命令.
	 *
	 * @param what
	 */
	public static void unregister(int what, ActionExecutor executor) {
		// An unknown id, or an executor that is not in the list, changes nothing.
		if (actionExecuterMap.containsKey(what)) {
			List<ActionExecutor> list = actionExecuterMap.get(what);
			list.remove(executor);
			if (list.size() == 0) {
				actionExecuterMap.remove(what);
			}
		}
	}

	/**
	 * 注册一个命令.
	 *
	 * 执行器按优先级从高到低排序。
	 *
	 * @return true，成功注册。false，注册失败。重复注册则会出现这种情况。
	 */
	public static boolean register(int what, ActionExecutor executer) {

		// Duplicates are found with List.contains, that is by equals, so the same executor
		// registered twice for one id returns false the second time.
		List<ActionExecutor> list = actionExecuterMap.get(what);
		if (list != null) {
			if (list.contains(executer)) {
				return false;
			}
			list.add(executer);
			// Higher priority sorts first, and equal priorities compare as 0. Collections.sort is
			// stable, so ties keep registration order. For example, priorities registered as 1, 5,
			// 3 end up as [5, 3, 1].
			Collections.sort(list, new Comparator<ActionExecutor>() {

				@Override
				public int compare(ActionExecutor o1, ActionExecutor o2) {
					return o1.priority == o2.priority ? 0 : o1.priority >= o2.priority ? -1
							: 1;
				}
			});
		} else {
			// A single executor needs no sorting.
			list = new ArrayList<ActionExecutor>();
			list.add(executer);
			actionExecuterMap.put(what, list);
		}

		return true;
	}

	// 服务器的连接
	public static SocketIO socketIo;
	/**
	 * Created by init, and it stays null until then.
	 */
	public static SocketIo socketIoClient ;

	/**
	 * action发送一个消息，调用客户网络的接口发送出去。
	 *
	 * @param msg
	 */
	public static void sendMsg(String msg) {
		System.out.println("sendMsg:  " + msg);
		// A NullPointerException is thrown here if init has not run yet.
		socketIoClient.emit(msg);
	}

	/** 添加一个消息。 */
	public static void addAction(Action action) {
		actionList.add(action);
	}

	/** 立即发送一个消息。 */
	public static void sendAction(Action action) {
		// Runs the executors on the caller's thread, regardless of the lock and the queue.
		dealAction(action);
	}

	/** 立即发送一个消息。 */
	public static void sendAction(int what) {
		Action action = new Action(what);
		sendAction(action);
	}

	/**
	 * 处理消息。
	 *
	 * 用户所有的事件，和服务器传过来的事件都是事件，次事件就是来自于这里分发出去的。
	 */
	public static void dealAction() {
		// i goes down after each remove and back up at the end of the loop, so it stays 0 and the
		// head of the queue is always taken. n is the size when the call starts, so actions queued
		// during dispatch wait for the next call. For example, with [A, B, C] the loop handles A,
		// then B, then C. If an executor queues D while handling A, D is left for later.
		int i = 0;
		int n = actionList.size();
		while (n > 0) {
			if (locked) {
				System.out.println("消息被锁上");
				break;
			}
			Action action = actionList.get(i);
			dealAction(action);
			actionList.remove(i);
			--i;
			--n;

			// Once a command 24 has been dispatched, prints the class names of the executors
			// registered for 24.
			if (action.what == 24) {
				List<ActionExecutor> list = actionExecuterMap.get(24);
				if (list != null) {
					for (ActionExecutor _executer : list) {
						System.err.println(" _------------  "
								+ _executer.getClass().getSimpleName());
					}
				}
			}

			++i;
		}
	}

	/**
	 * 对一个事件的处理.
	 *
	 * @param action
	 */
	private static void dealAction(Action action) {
	// Any exception from an executor ends dispatch for this action, so lower-priority executors
	// are skipped. The caller still removes the action from the queue.
	try {

		int what = action.what;
		if (actionExecuterMap.containsKey(what)) {
			List<ActionExecutor> list = actionExecuterMap.get(what);
			// m is read once, so an executor registered during this dispatch is not called for the
			// current action.
			int m = list.size();
			for (int j = 0; j < m; j++) {
				ActionExecutor executor = list.get(j);
				// 交给注册的执行器处理
				executor.execute(action);
			}
		} else {
			// An action with no executor is only logged. When it came from the queue, it is
			// dropped all the same.
			System.out.println("没有注册命令:" + action);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 添加一个客户端命令。 */
	public static void sendClientCmd(int cmd) {
		// Same as addAction(new Action(cmd)): the command is queued and only runs at the next
		// dealAction().
		Action action = new Action(cmd);
		actionList.add(action);

	}

	/**
	 * 添加一个来自服务器的命令。
	 *
	 * @param ja
	 */
	public static void addCmd(JSONArray ja) {
		try {

			// Element 0 is the command id. The whole array stays in jaData so executors can read
			// the rest. If element 0 is not an int, the JSONException is logged and nothing is
			// queued.
			int what = ja.getInt(0);

			Action action = new Action(what);
			action.type = Action.Type_fromServer;
			action.jaData = ja;

			actionList.add(action);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static boolean isLocked() {
		return locked;
	}

	/** 锁定消息的处理，就是影响了dealAction方法的执行。 */
	public static void lock() {
		// The lock is a plain flag, not a counter: one unlock() releases any number of lock()
		// calls.
		setLocked(true);
	}

	public static void unlock() {
		setLocked(false);
	}

	/** 锁定消息的处理，就是影响了dealAction方法的执行。 */
	public static void lock(int level) {
		// level is ignored, so this behaves exactly like lock().
		setLocked(true);
	}

	public static void unlock(int level) {
		setLocked(false);
	}

	private static void setLocked(boolean _locked) {
		locked = _locked;
	}

	/** 初始化。 */
	public static void init() {
		actionExecuterMap.clear(); // 进程还在时重新启动：上次的执行器不再处理命令
		actionList.clear(); // 上次未处理的命令和锁也不再留下
		// A restart also drops any lock left from the previous run.
		unlock();
		// usedCmdId is not cleared here, but it is a set, so repeated init calls add no
		// duplicates.
		fullUsedWhat();
		// A new wrapper is made on each init, while the socket in socketIo is kept.
		socketIoClient = new SocketIo();

	}



	/**
	 * 连接服务器。
	 *
	 * @param completeAction 连接成功后回调第一个
	 */
	public static void connectServer(final  CompleteAction...  completeAction) {
		// 连接服务器
		try {


	    	// When already connected, returns without opening a new connection and without calling
	    	// completeAction.
	    	if ( socketIo != null && socketIo.isConnected()){
	    		return;
	    	}
			System.out.println("---------------------服务器连接中...");
			// 通过socketio 连接服务端

			socketIo = new SocketIO(GlobalData.serverLocation);

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}

		// Each connectServer call makes a new callback instance, so the disconnect-dialog flag
		// starts at true each time.
		socketIo.connect(new IOCallback() {

			// 防止断开连接时重复弹框
			private   boolean canShowDisconnectDialog = true;
			// JSON-object messages are ignored; only text messages reach parseCmd.
			@Override
			public void onMessage(JSONObject json, IOAcknowledge ack) {

			}

			@Override
			public void onMessage(String data, IOAcknowledge ack) {

				// This only queues the command on the socket thread. Executors run later, on
				// whichever thread calls dealAction(), which is why actionList is synchronized.
				MgrAction.parseCmd(data);

			}

			@Override
			public void onError(SocketIOException socketIOException) {

				Stage stage = GlobalData.mainScreen.getStage();
				// The dialog is built through a stage action, so it is added when the stage acts,
				// half a second after the error, not directly from the socket callback.
				stage.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {

					@Override
					public void run() {
						GameDialog.NoNet nonet = new GameDialog.NoNet();
						GlobalData.mainScreen.getStage().addActor(nonet.getDialog("无网络，是否退出游戏？", Color.RED, 35));
					}
				})));
			}
			@Override
			public void onDisconnect() {
			/** 断开连接，弹出重新登录 弹框*/
				if (canShowDisconnectDialog) {
					// Cleared before showing, so repeated disconnects show one dialog until
					// onConnect sets the flag again.
					canShowDisconnectDialog = false;
                	System.out.println("断开网络链接 !");
                	final Stage stage = GlobalData.mainScreen.getStage();
                	stage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                		@Override
						public void run() {
                			GameDialog.AgainLogin againLogin = new GameDialog.AgainLogin();
                			stage.addActor(againLogin.getDialog("断开网络链接！\n是否重新登录？", Color.RED, 35));
                		}
                	}
                	)));
				}


			}

			@SuppressWarnings("static-access")
			@Override
			public void onConnect() {
				// Only the first CompleteAction runs; any others are ignored. With no arguments,
				// the varargs array is empty and nothing runs.
				if (completeAction != null &&  completeAction .length > 0 ){
					completeAction[0].complete(); //发送回调
				}
				canShowDisconnectDialog = true;

			}

			@Override
			public void on(String event, IOAcknowledge ack, Object... args) {

			}
		});
	}

	/**
	 * 处理一个服务器发过来命令。
	 *
	 * @param cmd
	 */
	 static void parseCmd(String cmd) {
		// null input and text starting with "{" are dropped. An array whose first element is an
		// array is split, and each element is re-serialized and parsed on its own. For example,
		// [[5,1],[6,2]] queues commands 5 and 6, and [5,"a"] queues one command 5. An empty array
		// "[]" or a mixed one like [[5],7] throws, and the exception is caught and logged below.
		if(cmd == null || cmd.indexOf("{") == 0){
			return;
		}
		try {
			JSONArray ja = new JSONArray(cmd);
			if(ja.get(0).getClass() == JSONArray.class){
				for(int i = 0; i < ja.length();i++){
					String message =ja.get(i).toString();
					parseCmd(message);
				}
			}else{
				System.out.println("从服务器接收到的数据："+ja.toString());
				addCmd(ja);

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("发送的命令错误");
		}
	}

	/** 用了哪一个命令字。 */
	private static void fullUsedWhat() {

		// 单独注册的命令字:
		usedCmdId.add(GameCmd.ADDUSER);
		// Called from init.
		usedCmdId.add(GameCmd.GAMESTART);
	}

	/** 如果你打算注册重复的命令字，请将命令字登记在这。 */
	private static void fullUsedSet() {
		usedCmdId.add(0);
		usedCmdId.add(1);
		usedCmdId.add(2);
		usedCmdId.add(3);
		usedCmdId.add(4);
		usedCmdId.add(11);
		usedCmdId.add(12);
		usedCmdId.add(14);
		usedCmdId.add(15);
		usedCmdId.add(17);
		usedCmdId.add(19);
		usedCmdId.add(20);
		usedCmdId.add(21);
		usedCmdId.add(25);
		usedCmdId.add(27);
		usedCmdId.add(28);
		usedCmdId.add(29);
		usedCmdId.add(30);
		usedCmdId.add(31);
		usedCmdId.add(32);
		usedCmdId.add(33);
		usedCmdId.add(34);
		usedCmdId.add(37);
		usedCmdId.add(47);
		usedCmdId.add(51);
		usedCmdId.add(52);
		usedCmdId.add(53);
		usedCmdId.add(54);
		usedCmdId.add(55);
		usedCmdId.add(56);
		usedCmdId.add(62);
		usedCmdId.add(64);
		usedCmdId.add(70);
		usedCmdId.add(71);
		usedCmdId.add(72);
		usedCmdId.add(73);
		usedCmdId.add(74);
		usedCmdId.add(75);
		usedCmdId.add(76);
		usedCmdId.add(77);
		usedCmdId.add(78);
		usedCmdId.add(79);
		usedCmdId.add(82);
		usedCmdId.add(85);
		usedCmdId.add(87);
		usedCmdId.add(88);
		usedCmdId.add(89);
		usedCmdId.add(90);
		usedCmdId.add(91);
		usedCmdId.add(93);
		usedCmdId.add(102);
		usedCmdId.add(103);
		usedCmdId.add(120);
		usedCmdId.add(201);
		usedCmdId.add(203);
		usedCmdId.add(205);
		usedCmdId.add(209);
		usedCmdId.add(300);
		usedCmdId.add(350);
		usedCmdId.add(360);




	}

	public static class  SocketIo   {




		 public  void emit(String msg){


			 // While not connected, the message is logged and dropped rather than buffered.
			 if (MgrAction.socketIo != null  && MgrAction.socketIo.isConnected()){
				 System.out.println("====="+"sned MSG =====" +  msg);
				 // 直接发送下边这样
				 MgrAction.socketIo.send(msg);

			 }else{
				 System.out.println("no connect======");
			 }


		 };

		public  void disconnect(){
			System.out.println("=====disconnect=====");
			// Requires connectServer to have created socketIo first.
			MgrAction.socketIo.disconnect();

		}


	}

}
