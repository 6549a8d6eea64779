// Stand-in game server (test side): a table of a match field, the player and a server-side opponent, playing by plain
// rules. The opponent sits down [15] and is ready [2] at once (always with JB). When both are ready the table deals
// [12] (the dealer 14 tiles, the other 13, flowers replaced), then the seats draw [3] and discard [4] in turn. The
// opponent discards the tile with the fewest same or neighbouring tiles in its hand. A seat under mandate [22], or
// whose turn timed out, is played by the server: it draws and discards the drawn tile. An empty wall is a drawn game
// [13]. After a hand the seats must get ready again; a seat not ready in time is sent out [30,3], a seat whose coins
// left the field's range [30,1|2]. Every few hands the opponent leaves [17] and a new one sits down.
// What is offered to a seat for a discard or a draw ("operations") and what a claim does are in Ops (see rules).
// Settings: mj.wall (a file of tile codes, the wall in draw order, instead of a shuffled one), mj.dice ("a,b": the
// player's and the opponent's die), mj.turn.seconds (12), mj.ready.seconds (60), mj.bot.ms (700), mj.bot.hands (3),
// mj.bot.seat.ms (2000: from one opponent leaving to the next sitting down).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class Table {
	/** Tiles in the client's hand order: 条 1-9, 东南西北中发白, then the flowers. */
	static final List<String> ORDER = List.of("1t", "2t", "3t", "4t", "5t", "6t", "7t", "8t", "9t", "111b", "112b", "113b",
			"114b", "115b", "116b", "117b", "101a", "102a", "103a", "104a", "105a", "106a", "107a", "108a");
	static final int DRAW = 0, DISCARD = 1; // what the seat whose turn it is must do
	/** Extra time for the first turn of a hand: the client plays the dice and the deal first. */
	static final int DEAL_MS = 10000;
	private static int robots = 90001;

	/** The operations offered to a seat and the claims it makes: Rules. */
	interface Ops {
		/**
		 * The operations for seat: for its own draw (drawn true; tile null for the dealer's first turn) or for the
		 * other's discard. Null or empty: none.
		 */
		JSONObject offer(Table table, Seat seat, String tile, boolean drawn);

		/** Carries out a claim message from seat ([6], [7], [8], [9], [10], [11]); false: not handled. */
		boolean claim(Table table, Seat seat, JSONArray m);

		/** A seat of a table in play enters again; false: it is seated anew. */
		boolean reconnect(Table table, Seat seat);
	}

	static Ops rules = new Rules();

	static class Seat {
		final GameServer.Account account;
		GameServer.Session session; // null: the server's opponent
		final List<String> hand = new ArrayList<>(), flowers = new ArrayList<>(), bu = new ArrayList<>(),
				discards = new ArrayList<>();
		JSONArray options = new JSONArray(); // JB, MQ, ZMH
		boolean ready, mandate;
		String drawn; // the tile last drawn, until the discard
		int dice;

		Seat(GameServer.Account account, GameServer.Session session) {
			this.account = account;
			this.session = session;
		}

		boolean robot() {
			return session == null;
		}

		JSONObject player() {
			return new JSONObject().fluentPut("id", account.id).fluentPut("name", account.nickName)
					.fluentPut("nickName", account.nickName).fluentPut("sex", account.sex).fluentPut("score", account.score)
					.fluentPut("level", account.level).fluentPut("avatar", account.avatar).fluentPut("ready", ready)
					.fluentPut("isDouble", options.contains("JB")).fluentPut("isMQ", options.contains("MQ"))
					.fluentPut("isZMH", options.contains("ZMH"));
		}
	}

	final GameServer server;
	final int[] field; // id, min, max, base
	final Seat[] seats = new Seat[2]; // 0: the player, 1: the opponent
	final ArrayDeque<String> wall = new ArrayDeque<>();
	final Random random = new Random();
	boolean playing, closed;
	Seat turn, dealer;
	int phase, hands;
	String lastDiscard;
	private ScheduledFuture<?> clock, readyClock;

	private Table(GameServer server, int[] field) {
		this.server = server;
		this.field = field;
	}

	/** Room messages from a client: [1,field] enters; the others go to the table the account sits at. */
	static void message(GameServer server, GameServer.Session s, JSONArray m) {
		GameServer.Account a = s.account;
		if (a == null) {
			return;
		}
		Table t = server.tables.get(a);
		Seat seat = t == null ? null : t.seats[0];
		if (m.getIntValue(0) == 1) {
			int[] field = null;
			for (int[] f : GameServer.FIELDS) {
				field = f[0] == m.getIntValue(1) ? f : field;
			}
			if (field == null) {
				return;
			}
			if (t != null) {
				seat.session = s;
				if (t.playing && rules.reconnect(t, seat)) {
					return;
				}
				t.close();
			}
			new Table(server, field).enter(new Seat(a, s));
			return;
		}
		if (t == null) {
			return;
		}
		seat.session = s;
		switch (m.getIntValue(0)) {
		case 2: // [2,["JB","MQ","ZMH"]]
			t.ready(seat, m.getJSONArray(1));
			break;
		case 3: // draw, or pass on the other's discard
			if (t.playing && t.turn == seat && t.phase == DRAW) {
				t.draw(seat);
			}
			break;
		case 4: // [4,tile]
			if (t.playing && t.turn == seat && t.phase == DISCARD && seat.hand.contains(m.getString(1))) {
				t.discard(seat, m.getString(1));
			}
			break;
		case 22:
			if (t.playing && !seat.mandate) {
				t.mandate(seat);
			}
			break;
		case 122:
			if (seat.mandate) {
				seat.mandate = false;
				t.send(seat, 122);
				if (t.playing && t.turn == seat) {
					t.turn(seat, t.phase);
				}
			}
			break;
		case 30: // leave, refused during a hand
			if (!t.playing) {
				t.send(seat, 30, 0);
				t.close();
			}
			break;
		default:
			if (t.playing) {
				rules.claim(t, seat, m);
			}
		}
	}

	// ---- seating ----

	private void enter(Seat seat) {
		seats[0] = seat;
		server.tables.put(seat.account, this);
		int kick = outOfRange(seat.account);
		if (kick != 0) {
			send(seat, 30, kick);
			close();
			return;
		}
		send(seat, 1, new JSONObject().fluentPut("roomBase", field[3]));
		robot();
		waitReady();
	}

	/** An opponent of the server's sits down and gets ready at once. */
	private void robot() {
		GameServer.Account a = new GameServer.Account();
		a.id = String.valueOf(robots++);
		a.name = a.nickName = "电脑" + a.id.substring(1);
		a.sex = random.nextBoolean() ? "man" : "woman";
		a.score = field[1] + random.nextInt(Math.max(1, Math.min(field[2] - field[1], 100000)));
		a.level = 1 + random.nextInt(20);
		seats[1] = new Seat(a, null);
		send(seats[0], 15, seats[1].player());
		ready(seats[1], new JSONArray().fluentAdd("JB"));
	}

	/** 0, or the reason to send the account out: 1 too rich for the field, 2 not enough coins. */
	private int outOfRange(GameServer.Account a) {
		return a.score < Math.max(1000, field[1]) ? 2 : a.score > field[2] ? 1 : 0;
	}

	private void waitReady() {
		cancel(readyClock);
		readyClock = later(1000L * Integer.getInteger("mj.ready.seconds", 60), () -> {
			if (!playing && !seats[0].ready) {
				send(seats[0], 30, 3);
				close();
			}
		});
	}

	void close() {
		closed = true;
		playing = false;
		cancel(clock);
		cancel(readyClock);
		server.tables.remove(seats[0].account, this);
	}

	// ---- a hand ----

	void ready(Seat seat, JSONArray options) {
		if (playing || seat.ready) {
			return;
		}
		Seat other = other(seat);
		if (!seat.robot() && other != null && other.robot() && !other.ready) {
			ready(other, other.options); // the opponent is ready again at once
		}
		seat.ready = true;
		seat.options = options == null ? new JSONArray() : options;
		if (!seat.robot()) {
			cancel(readyClock);
		}
		sendAll(2, new JSONObject().fluentPut("pId", seat.account.id).fluentPut("operations", seat.options)
				.fluentPut("myBase", field[3] * (seat.options.contains("JB") ? 2 : 1)));
		if (other != null && other.ready) {
			deal();
		}
	}

	private void deal() {
		playing = true;
		wall.clear();
		wall.addAll(wall());
		for (Seat s : seats) {
			s.hand.clear();
			s.flowers.clear();
			s.bu.clear();
			s.discards.clear();
			s.drawn = null;
		}
		String dice = System.getProperty("mj.dice");
		do {
			for (int i = 0; i < 2; i++) {
				seats[i].dice = dice != null ? Integer.parseInt(dice.split(",")[i].trim()) : 1 + random.nextInt(6);
			}
		} while (seats[0].dice == seats[1].dice); // the client makes the higher die the dealer
		dealer = seats[0].dice > seats[1].dice ? seats[0] : seats[1];
		Seat[] order = { dealer, other(dealer) };
		for (Seat s : order) {
			for (int i = s == dealer ? 14 : 13; i > 0 && !wall.isEmpty(); i--) {
				s.hand.add(wall.poll());
			}
		}
		for (Seat s : order) {
			for (String tile : new ArrayList<>(s.hand)) {
				if (flower(tile)) {
					s.hand.remove(tile);
					s.flowers.add(tile);
					String bu = drawTile(s.flowers);
					if (bu != null) {
						s.hand.add(bu);
						s.bu.add(bu);
					}
				}
			}
		}
		JSONObject diceCounts = new JSONObject(), flowers = new JSONObject();
		for (Seat s : seats) {
			diceCounts.put(s.account.id, s.dice);
			flowers.put(s.account.id, s.flowers);
		}
		JSONObject ops = rules.offer(this, dealer, null, true);
		for (Seat s : seats) {
			JSONObject deal = new JSONObject().fluentPut("diceCounts", diceCounts).fluentPut("robossId", dealer.account.id)
					.fluentPut("qfen", 0).fluentPut("mfen", 0).fluentPut("putCard", s.hand)
					.fluentPut("playersFlowersCard", flowers).fluentPut("buCard", s.bu);
			if (s == dealer && ops != null && !ops.isEmpty()) {
				deal.put("robossOperations", ops);
			}
			send(s, 12, deal);
		}
		turn(dealer, DISCARD);
	}

	/** The wall: the tiles in the file mj.wall names, or all 72 shuffled. */
	private List<String> wall() {
		List<String> tiles = new ArrayList<>();
		String file = System.getProperty("mj.wall");
		if (file != null) {
			try {
				for (String tile : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).split("[\\s,]+")) {
					if (!tile.isEmpty()) {
						tiles.add(tile);
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return tiles;
		}
		for (String tile : ORDER) {
			for (int i = flower(tile) ? 1 : 4; i > 0; i--) {
				tiles.add(tile);
			}
		}
		Collections.shuffle(tiles, random);
		return tiles;
	}

	static boolean flower(String tile) {
		return tile.endsWith("a");
	}

	/** A tile from the wall; flowers drawn go to flowers and are replaced. Null: the wall is empty. */
	private String drawTile(List<String> flowers) {
		for (String tile; (tile = wall.poll()) != null;) {
			if (!flower(tile)) {
				return tile;
			}
			flowers.add(tile);
		}
		return null;
	}

	/** seat draws: [3] with the tile to it, without to the other. An empty wall is a drawn game. */
	void draw(Seat seat) {
		List<String> flowers = new ArrayList<>();
		String tile = drawTile(flowers);
		seat.flowers.addAll(flowers);
		if (tile == null) {
			drawnGame();
			return;
		}
		seat.hand.add(tile);
		seat.drawn = tile;
		JSONObject ops = seat.mandate ? null : rules.offer(this, seat, tile, true);
		JSONObject mine = new JSONObject().fluentPut("pId", seat.account.id).fluentPut("flowers", flowers).fluentPut("card", tile);
		if (ops != null && !ops.isEmpty()) {
			mine.put("operations", ops);
		}
		send(seat, 3, mine);
		send(other(seat), 3, new JSONObject().fluentPut("pId", seat.account.id).fluentPut("flowers", flowers));
		turn(seat, DISCARD);
	}

	/** seat discards tile: [4] to both, with the other's operations in its copy; then the other's turn to draw. */
	void discard(Seat seat, String tile) {
		seat.hand.remove(tile);
		seat.discards.add(tile);
		seat.drawn = null;
		lastDiscard = tile;
		Seat other = other(seat);
		JSONObject ops = other.mandate ? null : rules.offer(this, other, tile, false);
		send(seat, 4, new JSONObject().fluentPut("pId", seat.account.id).fluentPut("discard", tile));
		JSONObject theirs = new JSONObject().fluentPut("pId", seat.account.id).fluentPut("discard", tile);
		if (ops != null && !ops.isEmpty()) {
			theirs.put("operations", ops);
		}
		send(other, 4, theirs);
		turn(other, DRAW);
	}

	private void drawnGame() {
		sendAll(13, new JSONObject().fluentPut("roomBase", field[3]));
		over();
	}

	/** The hand is over (a drawn game or a win): the seats must get ready again; some leave. */
	void over() {
		playing = false;
		turn = null;
		cancel(clock);
		hands++;
		for (Seat s : seats) {
			s.ready = false;
			s.mandate = false;
		}
		int kick = outOfRange(seats[0].account);
		if (kick != 0) {
			send(seats[0], 30, kick);
			close();
			return;
		}
		waitReady();
		if (hands % Integer.getInteger("mj.bot.hands", 3) == 0) {
			later(3000, () -> {
				if (!playing) {
					seats[1] = null;
					send(seats[0], 17, new JSONObject().fluentPut("roomBase", field[3]));
					later(Integer.getInteger("mj.bot.seat.ms", 2000), () -> {
						if (!playing && seats[1] == null) {
							robot();
						}
					});
				}
			});
		}
	}

	// ---- turns, the opponent and the server playing for a seat ----

	/** It is seat's turn to draw or to discard: the opponent plays, mandate plays, or the clock runs. */
	void turn(Seat seat, int phase) {
		turn = seat;
		this.phase = phase;
		cancel(clock);
		long first = seat == dealer && seat.discards.isEmpty() && phase == DISCARD ? DEAL_MS : 0;
		if (seat.robot()) {
			clock = later(first + Integer.getInteger("mj.bot.ms", 700), () -> play(seat));
		} else if (seat.mandate) {
			clock = later(first + (phase == DRAW ? 1000 : 2000), () -> play(seat));
		} else {
			clock = later(first + 1000L * Integer.getInteger("mj.turn.seconds", 12), () -> mandate(seat));
		}
	}

	/** Mandate on, from the client or when its time ran out: the server plays for seat. */
	void mandate(Seat seat) {
		seat.mandate = true;
		send(seat, 22);
		if (turn == seat) {
			cancel(clock);
			clock = later(1000, () -> play(seat));
		}
	}

	/** The server plays seat's turn: it draws, then discards the drawn tile (the opponent: its plainest tile). */
	private void play(Seat seat) {
		if (!playing || turn != seat) {
			return;
		}
		if (phase == DRAW) {
			draw(seat); // the discard is the next turn's, so that an answer to the draw's offers comes first
			return;
		}
		discard(seat, seat.robot() ? plainest(seat.hand) : seat.drawn != null ? seat.drawn : last(seat.hand));
	}

	/** The tile with the fewest copies and neighbours in hand; the last one of those in hand order. */
	static String plainest(List<String> hand) {
		String best = null;
		int least = Integer.MAX_VALUE;
		for (String tile : sorted(hand)) {
			int near = 0;
			for (String t : hand) {
				int d = Math.abs(ORDER.indexOf(t) - ORDER.indexOf(tile));
				near += t.equals(tile) ? 2 : d <= 2 && t.endsWith("t") && tile.endsWith("t") ? 1 : 0;
			}
			if (near <= least) {
				least = near;
				best = tile;
			}
		}
		return best;
	}

	static List<String> sorted(List<String> hand) {
		List<String> list = new ArrayList<>(hand);
		list.sort((a, b) -> ORDER.indexOf(a) - ORDER.indexOf(b));
		return list;
	}

	private static String last(List<String> hand) {
		List<String> list = sorted(hand);
		return list.get(list.size() - 1);
	}

	// ---- helpers ----

	Seat other(Seat seat) {
		return seat == seats[0] ? seats[1] : seats[0];
	}

	void send(Seat seat, Object... items) {
		if (seat != null && seat.session != null) {
			server.send(seat.session, items);
		}
	}

	void sendAll(Object... items) {
		for (Seat s : seats) {
			send(s, items);
		}
	}

	/** Runs r later on the server's timer, under the server's lock, unless the table has closed. */
	ScheduledFuture<?> later(long ms, Runnable r) {
		return server.timer.schedule(() -> {
			synchronized (server) {
				if (!closed) {
					r.run();
				}
			}
		}, ms, TimeUnit.MILLISECONDS);
	}

	private static void cancel(ScheduledFuture<?> f) {
		if (f != null) {
			f.cancel(false);
		}
	}
}
