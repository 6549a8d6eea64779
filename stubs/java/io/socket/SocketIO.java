// Stand-in for the socket.io 0.9 Java client (io.socket.SocketIO): socket.io protocol 1 over the xhr-polling
// transport with java.net.HttpURLConnection. Callbacks run on the polling thread; sends go out in order on a
// sender thread.
package io.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketIO {
	private final String url;
	private final BlockingQueue<String> out = new LinkedBlockingQueue<String>();
	private IOCallback callback;
	private String transport;
	private int timeout = 10000;
	private volatile boolean connected, closed;

	public SocketIO(String url) throws MalformedURLException {
		// Resolving the fixed path against the URL drops any path the caller gave, so every
		// connection uses the default namespace, whereas the socket.io 0.9 Java client takes that
		// path as the namespace.
		this.url = new URL(new URL(url), "/socket.io/1/").toString();
	}

	public void connect(IOCallback callback) {
		this.callback = callback;
		thread(this::poll, "socket.io poll");
	}

	public boolean isConnected() {
		return connected;
	}

	public void send(String message) {
		out.add("3:::" + message);
	}

	public void disconnect() {
		out.add("0::");
		close();
	}

	private void poll() {
		try {
			// handshake: sid:heartbeat timeout:close timeout:transports
			String[] handshake = request(url + "?t=" + System.currentTimeMillis(), null).split(":");
			// Only xhr-polling is used, whatever transports the handshake lists; the library can
			// also connect over a websocket.
			transport = url + "xhr-polling/" + handshake[0];
			timeout = (Integer.parseInt(handshake[1]) + 5) * 1000;
			if (closed) {
				return;
			}
			thread(this::sendLoop, "socket.io send");
			while (!closed) {
				for (String frame : frames(request(transport + "?t=" + System.currentTimeMillis(), null))) {
					if (!closed) {
						handle(frame);
					}
				}
			}
		} catch (Exception e) {
			// Any failure closes the socket for good and reports onError at most once; unlike the
			// library, nothing here tries to reconnect.
			fail(e);
		}
	}

	private void sendLoop() {
		try {
			for (String frame = out.take(); !frame.isEmpty(); frame = out.take()) {
				request(transport, frame);
			}
		} catch (Exception e) {
			fail(e);
		}
	}

	private void handle(String frame) throws Exception {
		String[] f = frame.split(":", 4);
		String data = f.length > 3 ? f[3] : "";
		switch (f[0]) {
		case "0":
			if (close()) {
				callback.onDisconnect();
			}
			break;
		case "1":
			connected = true;
			callback.onConnect();
			break;
		case "2":
			out.add("2::");
			break;
		case "3":
			callback.onMessage(data, null);
			break;
		case "4":
			callback.onMessage(new JSONObject(data), null);
			break;
		case "5":
			JSONObject event = new JSONObject(data);
			JSONArray a = event.optJSONArray("args");
			Object[] args = new Object[a == null ? 0 : a.length()];
			for (int i = 0; i < args.length; i++) {
				args[i] = a.get(i);
			}
			callback.on(event.getString("name"), null, args);
			break;
		case "7":
			throw new IOException("socket.io error " + data);
		}
	}

	private void fail(Exception e) {
		if (close()) {
			callback.onError(new SocketIOException(e.toString(), e));
		}
	}

	/** Ends both threads; true the first time. */
	private synchronized boolean close() {
		boolean first = !closed;
		closed = true;
		connected = false;
		out.add("");
		return first;
	}

	/** A body holds one frame, or several framed as \ufffd<length>\ufffd<frame>. */
	private static List<String> frames(String body) {
		List<String> list = new ArrayList<String>();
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

	private String request(String address, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(timeout);
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			try (OutputStream o = c.getOutputStream()) {
				o.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void thread(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
