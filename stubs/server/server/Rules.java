// Stand-in game server (test side): the plain rules of the room's operations, worked out from the hands. Tiles are the
// client's string codes ("1t".."9t" 条, "111b".."117b" honours); "operations" keys are the client's: "6" peng, "7" eat
// (groups of 条 as ints), "8" ming or bu gang, "9" an gang, "10" ting ([{discard:{wait:left}}]), "11" hu ({multiple}).
// A complete hand is sets (three alike, or a run of 条) and one pair. Only the player after the discarder may eat; with
// two players that is always the other one. As the table's Ops (Table.rules) it makes the offers, carries out the
// claims of both seats (the server's opponent takes what it is offered: hu, gang, peng, eat, and declares ting), ends a
// hand with a hu [11] and a decline with [125], and takes a seat back in after a reconnect ([1] isReConnect, [15], [111]).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.ToIntFunction;

public class Rules implements Table.Ops {
	/** Every tile kind, in the client's sort order. */
	static final List<String> KINDS = new ArrayList<>();
	static {
		for (int i = 1; i <= 9; i++) {
			KINDS.add(i + "t");
		}
		for (int i = 111; i <= 117; i++) {
			KINDS.add(i + "b");
		}
	}

	/** The int code of a tile: "3t" is 3, "111b" is 111. */
	static int code(String tile) {
		return Integer.parseInt(tile.substring(0, tile.length() - 1));
	}

	static String tile(int code) {
		return code + (code <= 9 ? "t" : code > 110 ? "b" : "a");
	}

	static int count(List<String> hand, String tile) {
		return Collections.frequency(hand, tile);
	}

	/** Sets and one pair, from the tiles in hand (melds laid down are sets already). */
	static boolean complete(List<String> hand) {
		if (hand.size() % 3 != 2) {
			return false;
		}
		List<Integer> codes = new ArrayList<>();
		for (String t : hand) {
			codes.add(code(t));
		}
		Collections.sort(codes);
		for (int i = 0; i < codes.size(); i++) {
			if (i > 0 && codes.get(i).equals(codes.get(i - 1)) || i + 1 == codes.size() || !codes.get(i).equals(codes.get(i + 1))) {
				continue;
			}
			List<Integer> rest = new ArrayList<>(codes);
			rest.remove(i + 1);
			rest.remove(i);
			if (sets(rest)) {
				return true;
			}
		}
		return false;
	}

	/** Sorted codes split into sets: the lowest tile opens three alike or a run of 条. */
	private static boolean sets(List<Integer> codes) {
		if (codes.isEmpty()) {
			return true;
		}
		int low = codes.get(0);
		if (codes.size() >= 3 && codes.get(1) == low && codes.get(2) == low) {
			List<Integer> rest = new ArrayList<>(codes.subList(3, codes.size()));
			if (sets(rest)) {
				return true;
			}
		}
		if (low <= 7 && codes.contains(low + 1) && codes.contains(low + 2)) {
			List<Integer> rest = new ArrayList<>(codes);
			rest.remove(Integer.valueOf(low));
			rest.remove(Integer.valueOf(low + 1));
			rest.remove(Integer.valueOf(low + 2));
			return sets(rest);
		}
		return false;
	}

	/** The tiles that complete a hand one tile short. */
	static List<String> waits(List<String> hand) {
		List<String> waits = new ArrayList<>();
		for (String k : KINDS) {
			List<String> h = new ArrayList<>(hand);
			h.add(k);
			if (count(hand, k) < 4 && complete(h)) {
				waits.add(k);
			}
		}
		return waits;
	}

	/** Ting offers of a hand that must discard: each discard that leaves it waiting, with its waits and the copies left. */
	static JSONArray ting(List<String> hand, ToIntFunction<String> left) {
		JSONArray list = new JSONArray();
		for (String out : KINDS) {
			if (!hand.contains(out)) {
				continue;
			}
			List<String> rest = new ArrayList<>(hand);
			rest.remove(out);
			JSONObject waits = new JSONObject(true);
			for (String w : waits(rest)) {
				waits.put(w, left.applyAsInt(w));
			}
			if (!waits.isEmpty()) {
				list.add(new JSONObject().fluentPut(out, waits));
			}
		}
		return list;
	}

	/** The runs of 条 that a discard completes with two tiles of the hand. */
	static JSONArray eats(List<String> hand, String discard) {
		JSONArray groups = new JSONArray();
		int d = code(discard);
		for (int low = d - 2; d <= 9 && low <= d; low++) {
			boolean all = low >= 1 && low + 2 <= 9;
			for (int c = low; all && c <= low + 2; c++) {
				all = c == d || hand.contains(tile(c));
			}
			if (all) {
				groups.add(list(low, low + 1, low + 2));
			}
		}
		return groups;
	}

	/**
	 * The offers on the other player's discard, or null. Hu stands alone; a player in ting is offered hu only.
	 * @param multiple the player's multiple if it took the tile to hu
	 */
	static JSONObject onDiscard(List<String> hand, String discard, boolean tinging, int multiple) {
		List<String> h = new ArrayList<>(hand);
		h.add(discard);
		JSONObject ops = new JSONObject(true);
		if (complete(h)) {
			return ops.fluentPut("11", new JSONObject().fluentPut("multiple", multiple));
		}
		if (tinging) {
			return null;
		}
		JSONArray eats = eats(hand, discard);
		if (!eats.isEmpty()) {
			ops.put("7", eats);
		}
		if (count(hand, discard) >= 3) {
			ops.put("8", code(discard));
		}
		if (count(hand, discard) >= 2) {
			ops.put("6", code(discard));
		}
		return ops.isEmpty() ? null : ops;
	}

	/**
	 * The offers of a hand that holds its drawn tile (or the dealer's first hand, drawn = null), or null.
	 * @param pengs the tiles of the player's pengs
	 */
	static JSONObject onDraw(List<String> hand, String drawn, List<String> pengs, boolean tinging, int multiple,
			ToIntFunction<String> left) {
		JSONObject ops = new JSONObject(true);
		if (complete(hand)) {
			return ops.fluentPut("11", new JSONObject().fluentPut("multiple", multiple));
		}
		if (tinging) {
			return null;
		}
		JSONArray ting = ting(hand, left);
		if (!ting.isEmpty()) {
			ops.put("10", ting);
		}
		for (String k : KINDS) {
			if (count(hand, k) == 4) {
				ops.put("9", code(k));
				break;
			}
		}
		if (drawn != null && pengs.contains(drawn)) {
			ops.put("8", code(drawn));
		}
		return ops.isEmpty() ? null : ops;
	}

	/**
	 * The hand's multiple: doubled for each ready option that applies (JB always, MQ with no open meld, ZMH on a self-drawn
	 * hu), times the doubles won by declining hu.
	 */
	static int multiple(List<?> options, boolean open, boolean selfDrawn, int declined) {
		int m = declined;
		if (options.contains("JB")) {
			m *= 2;
		}
		if (options.contains("MQ") && !open) {
			m *= 2;
		}
		if (options.contains("ZMH") && selfDrawn) {
			m *= 2;
		}
		return m;
	}

	/**
	 * The server-side player's choice among offers: hu, then gang, peng, eat (the first group), then ting (the first
	 * discard). Returns the client message it would have sent, e.g. [6,"3t"], or null to pass.
	 */
	static JSONArray choose(JSONObject ops) {
		if (ops == null) {
			return null;
		}
		if (ops.containsKey("11")) {
			return list(11, "", 1);
		}
		for (String k : new String[] { "9", "8", "6" }) {
			if (ops.containsKey(k)) {
				return list(Integer.parseInt(k), tile(ops.getIntValue(k)));
			}
		}
		if (ops.containsKey("7")) {
			return list(7, ops.getJSONArray("7").getJSONArray(0));
		}
		if (ops.containsKey("10")) {
			return list(10, ops.getJSONArray("10").getJSONObject(0).keySet().iterator().next());
		}
		return null;
	}

	static JSONArray list(Object... items) {
		return new JSONArray(new ArrayList<>(Arrays.asList(items)));
	}

	// ---- the table's Ops ----

	/** What a seat laid down and declared in the hand. */
	static class Melds {
		final List<String> peng = new ArrayList<>(), mgang = new ArrayList<>(), agang = new ArrayList<>();
		final List<JSONArray> eat = new ArrayList<>();
		boolean ting;
		int declined = 1; // doubled each time the seat declines a hu

		boolean open() {
			return !peng.isEmpty() || !mgang.isEmpty() || !eat.isEmpty();
		}
	}

	private final Map<Table.Seat, Melds> melds = new WeakHashMap<>();

	Melds melds(Table.Seat seat) {
		return melds.computeIfAbsent(seat, s -> new Melds());
	}

	public JSONObject offer(Table t, Table.Seat seat, String tile, boolean drawn) {
		if (tile == null) { // the deal: a new hand
			for (Table.Seat s : t.seats) {
				melds.put(s, new Melds());
			}
		}
		Melds m = melds(seat);
		JSONObject ops = drawn ? onDraw(seat.hand, tile, m.peng, m.ting, multiple(seat, true), left(t, seat))
				: onDiscard(seat.hand, tile, m.ting, multiple(seat, false));
		if (seat.robot()) {
			JSONArray choice = choose(ops);
			if (choice == null && m.ting && drawn) {
				choice = list(4, tile); // in ting it throws out what it drew
			}
			if (choice != null) {
				answer(t, seat, choice, drawn ? Table.DISCARD : Table.DRAW, (tile == null ? Table.DEAL_MS : 0) + 300);
			}
		} else if (ops == null && m.ting && !drawn) {
			answer(t, seat, list(3), Table.DRAW, 1500); // in ting the client does not ask for its draw
		}
		return ops;
	}

	/** A move of seat, made a little later if it is still seat's turn to do phase (before the table plays for it). */
	private void answer(Table t, Table.Seat seat, JSONArray move, int phase, long ms) {
		t.later(ms, () -> {
			if (t.playing && t.turn == seat && t.phase == phase) {
				if (move.getIntValue(0) == 3) {
					t.draw(seat);
				} else if (move.getIntValue(0) == 4) {
					t.discard(seat, move.getString(1));
				} else {
					claim(t, seat, move);
				}
			}
		});
	}

	public boolean claim(Table t, Table.Seat seat, JSONArray m) {
		Melds me = melds(seat);
		Table.Seat other = t.other(seat);
		String id = seat.account.id, tile = m.get(1) instanceof String ? m.getString(1) : null;
		boolean onDiscard = t.turn == seat && t.phase == Table.DRAW, onDraw = t.turn == seat && t.phase == Table.DISCARD;
		switch (m.getIntValue(0)) {
		case 6: // [6,tile]: peng the discard
			if (!onDiscard || me.ting || tile == null || !tile.equals(t.lastDiscard) || count(seat.hand, tile) < 2) {
				return false;
			}
			take(other);
			seat.hand.remove(tile);
			seat.hand.remove(tile);
			me.peng.add(tile);
			claimed(t, seat, 6, new JSONObject().fluentPut("pId", id).fluentPut("pengCard", tile));
			return true;
		case 7: // [7,[a,b,c]]: eat the discard
			JSONArray group = m.getJSONArray(1);
			if (!onDiscard || me.ting || !eats(seat.hand, t.lastDiscard).contains(group)) {
				return false;
			}
			take(other);
			for (int i = 0; i < 3; i++) {
				if (!tile(group.getIntValue(i)).equals(t.lastDiscard)) {
					seat.hand.remove(tile(group.getIntValue(i)));
				}
			}
			me.eat.add(group);
			claimed(t, seat, 7, new JSONObject().fluentPut("pId", id).fluentPut("eatCardModel", group));
			return true;
		case 8: // [8,tile]: ming gang on the discard, or bu gang of a peng with the drawn tile; then the seat draws again
			if (onDiscard && !me.ting && tile != null && tile.equals(t.lastDiscard) && count(seat.hand, tile) >= 3) {
				take(other);
				seat.hand.removeAll(List.of(tile));
			} else if (onDraw && me.peng.contains(tile) && seat.hand.contains(tile)) {
				me.peng.remove(tile);
				seat.hand.remove(tile);
			} else {
				return false;
			}
			me.mgang.add(tile);
			t.sendAll(8, new JSONObject().fluentPut("pId", id).fluentPut("mingGan", tile));
			t.draw(seat);
			return true;
		case 9: // [9,tile]: an gang
			if (!onDraw || count(seat.hand, tile) < 4) {
				return false;
			}
			seat.hand.removeAll(List.of(tile));
			me.agang.add(tile);
			t.sendAll(9, new JSONObject().fluentPut("pId", id).fluentPut("angan", tile));
			t.draw(seat);
			return true;
		case 10: // [10,tile]: ting, throwing out tile
			List<String> rest = new ArrayList<>(seat.hand);
			if (!onDraw || me.ting || !rest.remove(tile) || waits(rest).isEmpty()) {
				return false;
			}
			me.ting = true;
			t.sendAll(10, new JSONObject().fluentPut("pId", id));
			t.discard(seat, tile);
			return true;
		case 11: // [11,tile,1]: hu; [11,tile,m]: declines it to double
			List<String> hand = new ArrayList<>(seat.hand);
			if (onDiscard) {
				hand.add(t.lastDiscard);
			}
			if (!onDiscard && !onDraw || !complete(hand)) {
				return false;
			}
			if (m.getIntValue(2) > 1) {
				me.declined *= 2;
				t.sendAll(125, new JSONObject().fluentPut("pId", id).fluentPut("multiple", me.declined));
				if (me.ting) { // in ting the client leaves the draw or the discard to the server
					if (onDiscard) {
						t.draw(seat);
					} else {
						t.discard(seat, seat.drawn != null ? seat.drawn : seat.hand.get(seat.hand.size() - 1));
					}
				}
				return true;
			}
			long win = Math.min((long) t.field[3] * multiple(seat, onDraw), other.account.score);
			seat.account.score += win;
			other.account.score -= win;
			t.send(seat, 11, new JSONObject().fluentPut("score", win).fluentPut("isZM", onDraw));
			t.send(other, 11, new JSONObject().fluentPut("score", -win).fluentPut("isZM", onDraw));
			t.over();
			return true;
		}
		return false;
	}

	/** The discard claimed goes from the discarder's row into the claimer's meld. */
	private static void take(Table.Seat discarder) {
		discarder.discards.remove(discarder.discards.size() - 1);
	}

	/** [6] or [7] to both, with the claimer's ting offers in its copy; then the claimer discards. */
	private void claimed(Table t, Table.Seat seat, int cmd, JSONObject claim) {
		t.send(t.other(seat), cmd, claim);
		JSONArray ting = ting(seat.hand, left(t, seat));
		JSONObject ops = ting.isEmpty() ? null : new JSONObject().fluentPut("10", ting);
		t.send(seat, cmd, ops == null ? claim : claim.fluentPut("operations", ops));
		t.turn(seat, Table.DISCARD);
		if (seat.robot() && ops != null) {
			answer(t, seat, choose(ops), Table.DISCARD, 300);
		}
	}

	private int multiple(Table.Seat seat, boolean selfDrawn) {
		Melds m = melds(seat);
		return multiple(seat.options, m.open(), selfDrawn, m.declined);
	}

	/** The copies of a tile that seat cannot see: not in its hand, a discard row or a meld. */
	private ToIntFunction<String> left(Table t, Table.Seat seat) {
		return tile -> {
			int seen = count(seat.hand, tile);
			for (Table.Seat s : t.seats) {
				Melds m = melds(s);
				seen += count(s.discards, tile) + 3 * count(m.peng, tile) + 4 * count(m.mgang, tile) + 4 * count(m.agang, tile);
				for (JSONArray g : m.eat) {
					seen += g.contains(code(tile)) ? 1 : 0;
				}
			}
			return Math.max(0, 4 - seen);
		};
	}

	/** [1] isReConnect, [15] the opponent and [111] the table as it stands, to a seat that entered again; play goes on. */
	public boolean reconnect(Table t, Table.Seat seat) {
		Table.Seat other = t.other(seat);
		if (other == null || t.turn == null) {
			return false;
		}
		boolean doubled = seat.options.contains("JB") && other.options.contains("JB");
		int roomBase = t.field[3] * (doubled ? 2 : 1);
		t.send(seat, 1, new JSONObject().fluentPut("isReConnect", true).fluentPut("roomBase", roomBase));
		t.send(seat, 15, other.player());
		JSONObject all = new JSONObject(), options = new JSONObject(), base = new JSONObject(), dice = new JSONObject();
		for (Table.Seat s : t.seats) {
			Melds m = melds(s);
			JSONObject cards = new JSONObject().fluentPut("angan", codes(m.agang)).fluentPut("mgan", codes(m.mgang))
					.fluentPut("eat", m.eat).fluentPut("peng", codes(m.peng)).fluentPut("flowers", s.flowers)
					.fluentPut("discards", s.discards).fluentPut("cardSize", s.hand.size());
			all.put(s.account.id, s == seat ? cards.fluentPut("card", s.hand) : cards);
			options.put(s.account.id, new JSONObject().fluentPut("isDouble", s.options.contains("JB"))
					.fluentPut("isMQQ", s.options.contains("MQ")).fluentPut("isZMH", s.options.contains("ZMH")));
			base.put(s.account.id, t.field[3]);
			dice.put(s.account.id, s.dice);
		}
		t.send(seat, 111, new JSONObject().fluentPut("allCardDetail", all).fluentPut("robossId", t.dealer.account.id)
				.fluentPut("playing", t.turn.account.id).fluentPut("operRemainTime", 10).fluentPut("diceCount", seat.dice + other.dice)
				.fluentPut("remainCardCount", t.wall.size()).fluentPut("isBroadTing", melds(seat).ting)
				.fluentPut("anotherIsBroadTing", melds(other).ting).fluentPut("playerMultiple", melds(seat).declined)
				.fluentPut("isMandate", seat.mandate).fluentPut("doubleOperationDetail", options).fluentPut("base", base)
				.fluentPut("roomBase", roomBase).fluentPut("diceAll", dice));
		if (t.turn == seat && t.phase == Table.DRAW) {
			t.draw(seat); // the client asks for no draw after a reconnect
		} else if (t.turn == seat) {
			t.turn(seat, t.phase);
		}
		return true;
	}

	private static List<Integer> codes(List<String> tiles) {
		List<Integer> codes = new ArrayList<>();
		for (String tile : tiles) {
			codes.add(code(tile));
		}
		return codes;
	}
}
