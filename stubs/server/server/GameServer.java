// Stand-in game server (test side), a plain replacement for the game's servers: one process on the JDK's
// com.sun.net.httpserver serving the socket.io 0.9 xhr-polling transport (/socket.io/1/), the hall's HTTP paths
// (HttpMgr), the avatar files (/newavatar/: a placeholder image), the shop and the WeChat prepay (/epay/WeiXinPay, Shop) and the WeChat sign-in (/weichart). Accounts live in memory. The room is Table.
// Run: java server.GameServer [port] (or -Dmj.server.port=...; default 8400), with the app's classes (its MD5); tests: GameServer.start(0).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fendatia.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class GameServer {
	static final int HEARTBEAT = 60, CLOSE = 60, POLL = 20; // seconds
	/** Match fields: id, min, max, base. */
	static final int[][] FIELDS = { { 2001, 1000, 100000, 100 }, { 2002, 50000, 1000000, 500 }, { 2003, 500000, 2000000000, 2000 } };
	/** Task rewards, as the client's task list shows them. */
	static final Map<Integer, Integer> TASKS = Map.of(4000, 188, 4010, 688, 4020, 188, 4030, 688, 4040, 3888, 4060, 388,
			4070, 6888, 4090, 8888);
	static final long NEW_SCORE = 10000;
	/** Online awards of one login, in order (5000 is the last, as the client knows it), each after its wait online. */
	static final int[] AWARDS = { 200, 500, 1000, 2000, 5000 };
	/** The waits in seconds, from the setting mj.award.waits (default: the client's first 60 s, then 45 minutes in all). */
	static int awardWait(int step) {
		return Integer.parseInt(System.getProperty("mj.award.waits", "60,240,600,900,900").split(",")[step].trim());
	}

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(new Thread(r)));
	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(new Thread(r)));
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> wxCodes = new HashMap<>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	final Map<Account, Table> tables = new HashMap<>(); // the table each account sits at
	private int nextId = 10001, orders;

	static class Account {
		String id, name, nickName, pwd, sex = "man", avatar = "avatar.png";
		long score = NEW_SCORE;
		int level = 1, awardDay;
		boolean isNew = true;
		LocalDate awardDate;
		final Set<Integer> tasks = new TreeSet<>();
	}

	static class Session {
		final String id = UUID.randomUUID().toString().replace("-", "");
		final ArrayDeque<String> out = new ArrayDeque<>();
		long seen = System.currentTimeMillis();
		boolean polling;
		Account account;
		int awardStep;
		long awardFrom;
	}

	private static GameServer last; // the server started last, for the tests' hook

	/** Test hook: the server started last ends the account's connections, as a dropped network does. */
	public static void dropConnections(String name) {
		for (Session s : last.sessions.values()) {
			if (s.account != null && s.account.name.equals(name)) {
				last.drop(s);
			}
		}
	}

	private GameServer(int port) throws IOException {
		last = this;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::exchange);
		http.setExecutor(pool);
		http.start();
		timer.scheduleAtFixedRate(this::reap, 5, 5, TimeUnit.SECONDS);
	}

	public static GameServer start(int port) throws IOException {
		return new GameServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Tells every client it is disconnected ("0::"), then closes. */
	public void stop() {
		sessions.values().forEach(s -> push(s, "0::"));
		try {
			for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && pending();) {
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		http.stop(2); // the answers taken are written before their connections close
		timer.shutdownNow();
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mj.server.port", 8400);
		System.out.println("GameServer on http://127.0.0.1:" + start(port).port());
	}

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (path.equals("/socket.io/1/")) {
				Session s = new Session();
				sessions.put(s.id, s);
				push(s, "1::");
				// The handshake offers only the xhr-polling transport, unlike a socket.io 0.9
				// server, which by default also lists websocket, htmlfile and jsonp-polling, so a
				// client of this server can never move to another transport.
				reply(ex, 200, s.id + ":" + HEARTBEAT + ":" + CLOSE + ":xhr-polling");
			} else if (path.startsWith("/socket.io/1/xhr-polling/")) {
				Session s = sessions.get(path.substring(path.lastIndexOf('/') + 1));
				if (s == null) {
					reply(ex, 200, "0::");
				} else if (ex.getRequestMethod().equals("POST")) {
					for (String frame : frames(body)) {
						receive(s, frame);
					}
					reply(ex, 200, "1");
				} else {
					reply(ex, 200, poll(s));
				}
			} else if (path.startsWith("/mj/") || path.startsWith("/0.3/")) {
				Shop.image(ex, path);
			} else if (path.startsWith("/newavatar/")) { // every avatar file is the placeholder
				byte[] png = avatar();
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, png.length);
				try (OutputStream o = ex.getResponseBody()) {
					o.write(png);
				}
			} else {
				String result = api(path, params(ex.getRequestURI().getRawQuery() + "&" + body)); // query and form body
				reply(ex, result == null ? 404 : 200, result == null ? "" : result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, String.valueOf(e));
		}
	}

	// ---- socket.io 0.9 transport ----

	private String poll(Session s) throws InterruptedException {
		synchronized (s) {
			s.polling = true;
			for (long end = System.currentTimeMillis() + POLL * 1000L; s.out.isEmpty() && sessions.containsKey(s.id)
					&& System.currentTimeMillis() < end;) {
				s.wait(Math.max(1, end - System.currentTimeMillis()));
			}
			if (s.out.isEmpty()) {
				s.out.add(sessions.containsKey(s.id) ? "2::" : "0::");
			}
			StringBuilder b = new StringBuilder();
			for (String frame : s.out) {
				b.append(s.out.size() == 1 ? frame : "\ufffd" + frame.length() + "\ufffd" + frame);
			}
			s.out.clear();
			s.polling = false;
			s.seen = System.currentTimeMillis();
			return b.toString();
		}
	}

	private void push(Session s, String frame) {
		synchronized (s) {
			s.out.add(frame);
			s.notifyAll();
		}
	}

	private boolean pending() {
		for (Session s : sessions.values()) {
			synchronized (s) {
				if (!s.out.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	private void drop(Session s) {
		synchronized (s) {
			sessions.remove(s.id);
			s.account = null;
			s.notifyAll();
		}
	}

	/** Sessions whose polls stopped past the close timeout are lost. */
	private void reap() {
		long now = System.currentTimeMillis();
		for (Session s : sessions.values()) {
			synchronized (s) {
				if (!s.polling && now - s.seen > CLOSE * 1000L) {
					drop(s);
				}
			}
		}
	}

	private static List<String> frames(String body) {
		List<String> list = new ArrayList<>();
		if (!body.startsWith("\ufffd")) {
			list.add(body);
		}
		for (int i = 0; i < body.length() && body.charAt(i) == '\ufffd';) {
			int j = body.indexOf('\ufffd', i + 1);
			int end = j + 1 + Integer.parseInt(body.substring(i + 1, j));
			list.add(body.substring(j + 1, end));
			i = end;
		}
		return list;
	}

	private void receive(Session s, String frame) {
		s.seen = System.currentTimeMillis();
		String[] f = frame.split(":", 4);
		// Only disconnect (0) and message (3) packets act here, and a message body must be a JSON
		// array; heartbeats, events, acks and the rest only refresh seen. A socket.io 0.9 server,
		// by contrast, dispatches event (5) and ack (6) packets to its handlers.
		if (f[0].equals("0")) {
			drop(s);
		} else if (f[0].equals("3") && f.length > 3) {
			message(s, JSON.parseArray(f[3]));
		}
	}

	// ---- game messages ----

	private synchronized void message(Session s, JSONArray m) {
		Account a = s.account;
		switch (m.getIntValue(0)) {
		case 0: // [0,name,pwd,"1",devId,"mj"]
			a = accounts.get(m.getString(1));
			if (a == null || !a.pwd.equalsIgnoreCase(m.getString(2))) {
				send(s, 0, 0);
			} else {
				login(s, 0, a, a.pwd);
			}
			break;
		case 20: // [20,name,md5(pwd),"1",devId,"mj"]
			if (accounts.containsKey(m.getString(1))) {
				send(s, 20, 2);
			} else {
				a = create(m.getString(1), m.getString(1), m.getString(2));
				login(s, 20, a, a.pwd);
			}
			break;
		case 25: // [25,"1",devId,"mj"]: a guest account with a plain password
			String plain = password();
			login(s, 25, create(freeName("guest"), "游客" + nextId, MD5.md5(plain)), plain);
			break;
		case 18:
			if (a != null) {
				send(s, 18, a.score);
			}
			break;
		case 24: // the next online award once this login has been online its wait: [24, coins, next wait]
			if (a != null && s.awardStep < AWARDS.length
					&& System.currentTimeMillis() - s.awardFrom >= 1000L * awardWait(s.awardStep)) {
				a.score += AWARDS[s.awardStep++];
				s.awardFrom = System.currentTimeMillis();
				send(s, 24, AWARDS[s.awardStep - 1], s.awardStep < AWARDS.length ? awardWait(s.awardStep) : 0);
			} else {
				send(s, 24); // nothing to award yet
			}
			break;
		case 29:
			s.account = null;
			send(s, 29);
			break;
		default: // the room
			Table.message(this, s, m);
		}
	}

	private void login(Session s, int cmd, Account a, String pwd) {
		s.account = a;
		s.awardStep = 0;
		s.awardFrom = System.currentTimeMillis();
		send(s, cmd, 1, new JSONObject().fluentPut("id", a.id).fluentPut("name", a.name).fluentPut("pwd", pwd)
				.fluentPut("nickName", a.nickName).fluentPut("sex", a.sex).fluentPut("score", a.score)
				.fluentPut("level", a.level).fluentPut("avatar", a.avatar).fluentPut("isNew", a.isNew));
		a.isNew = false;
		send(s, 27, sessions.values().stream().filter(x -> x.account != null).count());
		JSONObject fields = new JSONObject();
		for (int[] f : FIELDS) {
			fields.put(String.valueOf(f[0]), new JSONObject().fluentPut("min", f[1]).fluentPut("max", f[2]).fluentPut("base", f[3]));
		}
		send(s, 123, fields);
	}

	void send(Session s, Object... items) {
		push(s, "3:::" + JSON.toJSONString(items));
	}

	// ---- accounts ----

	private Account create(String name, String nickName, String pwd) {
		Account a = new Account();
		a.id = String.valueOf(nextId++);
		a.name = name;
		a.nickName = nickName;
		a.pwd = pwd;
		accounts.put(name, a);
		return a;
	}

	private String freeName(String prefix) {
		while (accounts.containsKey(prefix + nextId)) {
			nextId++;
		}
		return prefix + nextId;
	}

	private String password() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			b.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
		}
		return b.toString();
	}

	/** The client sends the stored md5 hex, or (for a new guest) the plain password. */
	private Account auth(String name, String pwd) {
		Account a = name == null ? null : accounts.get(name);
		return a != null && pwd != null && (pwd.equalsIgnoreCase(a.pwd) || MD5.md5(pwd).equalsIgnoreCase(a.pwd)) ? a : null;
	}

	// ---- HTTP paths ----

	private synchronized String api(String path, Map<String, String> p) throws IOException {
		Account a;
		switch (path) {
		case "/getComLoginAwardTime": // [canClaim 1/0, day 1..5]
			a = accounts.get(p.get("userName"));
			return a == null ? null : "[" + (LocalDate.now().equals(a.awardDate) ? 0 : 1) + "," + awardDay(a) + "]";
		case "/getComLoginAward": // [1, day] when credited, else [0]
			a = auth(p.get("userName"), p.get("pwd"));
			if (a == null || LocalDate.now().equals(a.awardDate)) {
				return "[0]";
			}
			a.awardDay = awardDay(a);
			a.awardDate = LocalDate.now();
			a.score += 500L * a.awardDay;
			return "[1," + a.awardDay + "]";
		case "/getCompleteTasks":
			a = accounts.get(p.get("username"));
			return a == null ? null : JSON.toJSONString(a.tasks);
		case "/completeTask":
			a = accounts.get(p.get("username"));
			Integer task = p.get("taskId") == null ? null : Integer.valueOf(p.get("taskId"));
			if (a == null || task == null || !TASKS.containsKey(task) || !a.tasks.add(task)) {
				return null;
			}
			a.score += TASKS.get(task);
			return "1";
		case "/getScoreRanking":
		case "/getLevelRanking":
			return ranking(path.equals("/getLevelRanking"), Integer.parseInt(p.getOrDefault("page", "1")),
					Integer.parseInt(p.getOrDefault("size", "50")));
		case "/modifyUser": // bind: "true"/"false"
			a = auth(p.get("username"), p.get("pwd"));
			String to = p.get("newUsername");
			if (a == null || to == null || p.get("newPwd") == null || accounts.containsKey(to)) {
				return "false";
			}
			accounts.remove(a.name);
			a.name = a.nickName = to;
			a.pwd = p.get("newPwd");
			accounts.put(to, a);
			return "true";
		case "/modifyNickname":
		case "/modifyPwd":
		case "/modifySex":
			a = auth(p.get("username"), p.get("pwd"));
			String value = p.get(path.equals("/modifyNickname") ? "nickname" : path.equals("/modifyPwd") ? "newpwd" : "sex");
			if (a == null) {
				return status(0, path.equals("/modifyPwd") ? "旧密码不正确" : "账号密码错误！");
			}
			if (value == null || path.equals("/modifySex") && !value.equals("man") && !value.equals("woman")) {
				return status(0, "修改失败");
			}
			if (path.equals("/modifyNickname")) {
				a.nickName = value;
			} else if (path.equals("/modifyPwd")) {
				a.pwd = value;
			} else {
				a.sex = value;
			}
			return status(1, null);
		case "/weichart": // appid, token (the WeChat auth code) -> {"name","pwd"} for [0,name,pwd,...]
			String code = p.get("token");
			if (code == null) {
				return null;
			}
			a = wxCodes.get(code);
			if (a == null) {
				a = create(freeName("wx"), "微信" + nextId, MD5.md5(password()));
				wxCodes.put(code, a);
			}
			return new JSONObject().fluentPut("name", a.name).fluentPut("pwd", a.pwd).toJSONString();
		case "/epay/WeiXinPay": // method=getlist: the goods; method=prepay: {status 1, msg = pay request}
			if ("getlist".equals(p.get("method"))) {
				return Shop.goods();
			}
			a = accounts.get(p.get("username"));
			if (!"prepay".equals(p.get("method")) || p.get("id") == null) {
				return null;
			}
			String payRequest = a == null ? null : Shop.payRequest(p.get("id"), a.id + "-" + p.get("id") + "-" + ++orders);
			return a == null ? status(0, "用户不存在") : payRequest == null ? status(0, "商品不存在") : status(1, payRequest);
		}
		return null;
	}

	private static String status(int status, String msg) {
		JSONObject o = new JSONObject().fluentPut("status", status);
		return (msg == null ? o : o.fluentPut("msg", msg)).toJSONString();
	}

	/** Consecutive login days, 1..5. */
	private static int awardDay(Account a) {
		LocalDate today = LocalDate.now();
		return today.equals(a.awardDate) ? a.awardDay
				: today.minusDays(1).equals(a.awardDate) ? Math.min(a.awardDay + 1, 5) : 1;
	}

	/** Element 0 is the number of accounts; then {userName, level|userScore} best first. */
	private String ranking(boolean level, int page, int size) {
		List<Account> list = new ArrayList<>(accounts.values());
		list.sort(Comparator.comparingLong((Account a) -> level ? a.level : a.score).reversed());
		JSONArray r = new JSONArray();
		r.add(list.size());
		for (Account a : list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size))) {
			r.add(new JSONObject().fluentPut("userName", a.nickName).fluentPut(level ? "level" : "userScore",
					level ? a.level : a.score));
		}
		return r.toJSONString();
	}

	private static Map<String, String> params(String s) {
		Map<String, String> p = new HashMap<>();
		for (String part : s.split("&")) {
			int i = part.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(bytes);
		}
	}

	/** A plain square avatar: one solid colour. */
	private static byte[] avatar() throws IOException {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0x3399ff));
		g.fillRect(0, 0, 120, 120);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Thread daemon(Thread t) {
		t.setDaemon(true);
		return t;
	}
}
