/*
 * Stand-in for the game's community server, which is not available. It serves only the data
 * calls the community client (unnamed.AppMain) makes: HTTP GET, UTF-8 text, rows separated by
 * '\n', fields by '\t'. Paged replies start with a "totalPages\tcurPage" line (pages are 1-based,
 * size = rows per page, curPage clamped to [1,totalPages]). All state lives in memory, seeded
 * at start; every reply is computed from that state and the request. Unknown path -> 404.
 */
package community;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * CommunityServer is both the program entry point and the single HttpHandler registered at "/".
 * One instance holds all in-memory state, and handle locks on that instance, so reply and its
 * helpers run for one request at a time.
 */
public final class CommunityServer implements HttpHandler {

	/**
	 * The one running server. start stops any previous one before binding a new one, and both
	 * methods are synchronized on the class.
	 */
	private static HttpServer server;

	/** Runs the server on the port given as first argument (default 8080) until killed. */
	public static void main(String[] args) throws IOException {
		// start returns the port actually bound, which differs from the argument when 0 is passed.
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("community server on port " + port);
	}

	/** Starts a server with freshly seeded state on port (0 = a free port); returns the bound port. */
	public static synchronized int start(int port) throws IOException {
		// Stopping first means a restart discards the old handler and its state, since the new
		// handler is seeded afresh by its constructor.
		stop();
		// A backlog of 0 lets the system choose its default connection backlog.
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new CommunityServer());
		server.start();
		// Reading the port back from the bound address is what turns a requested port 0 into the
		// free port that was picked.
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			// A delay of 0 closes at once, without waiting for exchanges in progress.
			server.stop(0);
			server = null;
		}
	}

	// ---- state ----

	private static final class Challenge {
		/**
		 * to is "" for an arena, which has no single opponent; hours is kept as text and is only
		 * echoed back in listings.
		 */
		String id, level, from, to, hours;
		/**
		 * 5 marks an arena open to anyone and 0 a one-to-one challenge; the listing paths branch
		 * on these two values.
		 */
		int type;
		/**
		 * Users who deleted this challenge. /challenges hides it from them, and /mychallenges
		 * shows the creator that the opponent refused.
		 */
		final Set<String> declinedBy = new HashSet<String>();
		/**
		 * sorted(Challenge) is a stable sort, so equal scores keep the order in which they were
		 * first recorded here.
		 */
		final Map<String, Integer> results = new LinkedHashMap<String, Integer>(); // uid -> best
	}

	private static final class Score {
		final String uid;
		int best;
		/**
		 * Time of the best score in milliseconds; on a board it breaks ties, with the earlier time
		 * ranked first.
		 */
		long time;
		Score(String uid, int best, long time) { this.uid = uid; this.best = best; this.time = time; }
	}

	/**
	 * Number of levels listed by /levels and /ranktree; the boards themselves accept any level
	 * string.
	 */
	private static final int LEVELS = 25;

	private final Map<String, String> users = new LinkedHashMap<String, String>();            // uid -> name
	private final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();      // uid -> friend uids
	private final List<String[]> requests = new ArrayList<String[]>();                        // {from, to}
	private final Map<String, Challenge> challenges = new LinkedHashMap<String, Challenge>();
	private final Map<String, Map<String, Score>> boards = new HashMap<String, Map<String, Score>>(); // level -> uid -> score
	/**
	 * uid to permission key to value; see allowed for how a value is read.
	 */
	private final Map<String, Map<String, String>> perms = new HashMap<String, Map<String, String>>();
	private final Map<String, List<String>> tags = new HashMap<String, List<String>>();
	/**
	 * The seeded challenges use C1 and C2, so challenges created through /challenge are numbered
	 * from C3.
	 */
	private int nextChallenge = 3;

	private CommunityServer() {
		// Seed times start one day back and are one minute apart, so time tie-breaks among the
		// seeded scores are fixed.
		long t = System.currentTimeMillis() - 86400000L;
		addUser("u1", "小明");
		addUser("u2", "小红");
		addUser("u3", "小刚");
		befriend("u1", "u2");
		// A pending request from u3 to u1, so /requests for u1 has one row, and u1 adding u3
		// completes the friendship at once.
		requests.add(new String[] {"u3", "u1"});
		board("1", "u1", 100, t);
		board("1", "u2", 150, t + 60000);
		board("1", "u3", 90, t + 120000);
		board("2", "u2", 200, t + 180000);
		board("2", "u3", 120, t + 240000);
		board("3", "u1", 80, t + 300000);
		Challenge arena = challenge("A1", 5, "3", "u2", "", "48");
		arena.results.put("u2", Integer.valueOf(160));
		arena.results.put("u3", Integer.valueOf(140));
		Challenge c1 = challenge("C1", 0, "2", "u2", "u1", "24");
		c1.results.put("u2", Integer.valueOf(200));
		Challenge c2 = challenge("C2", 0, "1", "u1", "u3", "12");
		c2.results.put("u1", Integer.valueOf(100));
		c2.results.put("u3", Integer.valueOf(90));
	}

	/**
	 * Starts every user with both permissions on. Callers add only unknown uids, because adding an
	 * existing uid again would reset its permissions to these defaults.
	 */
	private void addUser(String uid, String name) {
		users.put(uid, name);
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("friend", "1");
		p.put("challenge", "1");
		perms.put(uid, p);
	}

	/**
	 * Creates the set on first access, so even a lookup for an unknown uid leaves an empty entry.
	 * Insertion order is the /friends listing order.
	 */
	private Set<String> friendsOf(String uid) {
		Set<String> s = friends.get(uid);
		if (s == null) {
			s = new LinkedHashSet<String>();
			friends.put(uid, s);
		}
		return s;
	}

	/**
	 * Friendship is kept symmetric: both sides are added here, and /delfriend removes both.
	 */
	private void befriend(String a, String b) {
		friendsOf(a).add(b);
		friendsOf(b).add(a);
	}

	private Map<String, Score> boardOf(String level) {
		Map<String, Score> b = boards.get(level);
		if (b == null) {
			b = new LinkedHashMap<String, Score>();
			boards.put(level, b);
		}
		return b;
	}

	/**
	 * Keeps only a personal best per level. An equal or lower score is ignored and the earlier
	 * time stays. For example, u1 posting 100 on level 1 changes nothing, while posting 120 sets
	 * best 120 with the new time.
	 */
	private void board(String level, String uid, int score, long time) {
		Map<String, Score> b = boardOf(level);
		Score s = b.get(uid);
		if (s == null) {
			b.put(uid, new Score(uid, score, time));
		} else if (score > s.best) {
			s.best = score;
			s.time = time;
		}
	}

	private Challenge challenge(String id, int type, String level, String from, String to, String hours) {
		Challenge c = new Challenge();
		c.id = id;
		c.type = type;
		c.level = level;
		c.from = from;
		c.to = to;
		c.hours = hours;
		challenges.put(id, c);
		return c;
	}

	private String name(String uid) {
		String n = users.get(uid);
		return n == null ? uid : n;
	}

	/** A user's score: the sum of their best scores over all level boards. */
	private int total(String uid) {
		// The sum is recomputed on every call. With the seed, u2 has 150+200=350, u3 has
		// 90+120=210 and u1 has 100+80=180.
		int sum = 0;
		for (Map<String, Score> b : boards.values()) {
			Score s = b.get(uid);
			if (s != null) sum += s.best;
		}
		return sum;
	}

	private int userRank(String uid) {
		// The rank is one plus the number of users with a strictly higher total, so equal totals
		// share a rank. With the seed, u2 is 1, u3 is 2 and u1 is 3.
		int mine = total(uid), rank = 1;
		for (String u : users.keySet()) {
			if (total(u) > mine) rank++;
		}
		return rank;
	}

	private boolean allowed(String uid, String key) {
		Map<String, String> p = perms.get(uid);
		// A uid without a permission map is allowed everything. With a map, only the value "0"
		// denies, and a missing key allows.
		return p == null || !"0".equals(p.get(key));
	}

	private static List<Score> sorted(Map<String, Score> b) {
		List<Score> l = new ArrayList<Score>(b.values());
		Collections.sort(l, new Comparator<Score>() {
			public int compare(Score x, Score y) {
				// Orders by best score, highest first, then by earlier time.
				if (x.best != y.best) return y.best - x.best;
				return x.time < y.time ? -1 : (x.time > y.time ? 1 : 0);
			}
		});
		return l;
	}

	private static List<Map.Entry<String, Integer>> sorted(Challenge c) {
		List<Map.Entry<String, Integer>> l = new ArrayList<Map.Entry<String, Integer>>(c.results.entrySet());
		Collections.sort(l, new Comparator<Map.Entry<String, Integer>>() {
			public int compare(Map.Entry<String, Integer> x, Map.Entry<String, Integer> y) {
				// Orders by result, highest first; ties keep their insertion order.
				return y.getValue().intValue() - x.getValue().intValue();
			}
		});
		return l;
	}

	// ---- HTTP ----

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String reply;
		synchronized (this) {
			// Only the state work is locked; decoding the query and writing the body happen
			// outside the lock.
			reply = reply(path, q);
		}
		byte[] body = (reply == null ? "not found" : reply).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		// A null reply becomes a 404 with a plain body. The length is the UTF-8 byte count,
		// because the Chinese text takes several bytes per character.
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * Splits on "&" and then on the first "=", so "a=b=c" gives a -> "b=c". A part without "="
	 * maps to "", and a repeated key keeps its last value.
	 */
	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			if (eq < 0) q.put(URLDecoder.decode(part, "UTF-8"), "");
			else q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static String param(Map<String, String> q, String key) {
		String v = q.get(key);
		// Missing parameters become "", so no branch of reply sees null.
		return v == null ? "" : v;
	}

	private static int num(String s, int def) {
		try {
			// Falls back to def for text that is not an int. s must not be null, which param
			// guarantees.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String row(Object... fields) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) sb.append('\t');
			sb.append(fields[i]);
		}
		return sb.toString();
	}

	private static String lines(List<String> rows) {
		StringBuilder sb = new StringBuilder();
		for (String r : rows) {
			if (sb.length() > 0) sb.append('\n');
			sb.append(r);
		}
		return sb.toString();
	}

	/** A paged reply: "totalPages\tcurPage", then the rows of the page served. */
	private static String paged(List<String> rows, String page, String size) {
		// For example, with 23 rows and size 10, total is (23+9)/10=3. Page "5" clamps to 3 and
		// serves rows 20 to 22, while page "0" or "abc" gives page 1. A missing size means 10, and
		// size "0" means 1. An empty list still yields the header "1\t1".
		int n = Math.max(1, num(size, 10));
		int total = Math.max(1, (rows.size() + n - 1) / n);
		int cur = Math.min(Math.max(num(page, 1), 1), total);
		List<String> out = new ArrayList<String>();
		out.add(total + "\t" + cur);
		// The Math.min bounds keep subList in range for a last page that is only partly filled.
		out.addAll(rows.subList(Math.min((cur - 1) * n, rows.size()), Math.min(cur * n, rows.size())));
		return lines(out);
	}

	private String userRow(String uid) {
		// The fields are uid, display name, the total from total(), and a fixed unit text.
		return row(uid, name(uid), Integer.valueOf(total(uid)), "分");
	}

	/**
	 * Dispatches on the exact path. Each matching branch returns a complete body, and an unmatched
	 * path returns null, which handle turns into 404.
	 */
	private String reply(String path, Map<String, String> q) {
		String uid = param(q, "uid");
		List<String> rows = new ArrayList<String>();
		if (path.equals("/login")) {
			// Login registers an unknown uid with a generated name and default permissions, then
			// answers with uid, name and a rank text built from userRank.
			if (!users.containsKey(uid)) addUser(uid, "玩家" + uid);
			return row(uid, name(uid), "第" + userRank(uid) + "名");
		}
		if (path.equals("/friends")) {
			for (String f : friendsOf(uid)) rows.add(userRow(f));
			return paged(rows, param(q, "page"), param(q, "size"));
		}
		if (path.equals("/requests")) {
			for (String[] r : requests) {
				if (r[1].equals(uid)) rows.add(userRow(r[0]));
			}
			return paged(rows, param(q, "page"), param(q, "size"));
		}
		if (path.equals("/addfriend")) {
			String fid = param(q, "fid");
			// The first field is a result code: "0" for success, "1" for an unknown user, and
			// "3001" for a refusal by the other side's setting.
			if (!users.containsKey(fid) || fid.equals(uid)) return row("1", "用户不存在");
			if (friendsOf(uid).contains(fid)) return row("0", "已是好友");
			// If fid has already asked uid, that request is consumed and the friendship is made
			// without checking fid's friend permission. Any request in the other direction is
			// dropped too.
			if (dropRequest(fid, uid)) {
				dropRequest(uid, fid);
				befriend(uid, fid);
				return row("0", "已添加好友");
			}
			if (!allowed(fid, "friend")) return row("3001", "对方不接受好友请求");
			// hasRequest stops a repeated add from queuing duplicate requests.
			if (!hasRequest(uid, fid)) requests.add(new String[] {uid, fid});
			return row("0", "已发送好友请求");
		}
		if (path.equals("/delfriend")) {
			String fid = param(q, "fid");
			// Removal happens without conditions, so a fid that is not a friend still gets
			// success. Pending requests in both directions are cleared as well.
			friendsOf(uid).remove(fid);
			friendsOf(fid).remove(uid);
			dropRequest(uid, fid);
			dropRequest(fid, uid);
			return row("0", "已删除");
		}
		if (path.equals("/challenges")) {
			for (Challenge c : challenges.values()) {
				// Arenas are listed to every user who has not declined them, and one-to-one
				// challenges only to their target. Creators see their own through /mychallenges.
				if (c.declinedBy.contains(uid)) continue;
				if (c.type == 5) {
					rows.add(row(Integer.valueOf(5), c.id, c.level, c.from, "擂台 第" + c.level + "关 擂主" + name(c.from)
							+ " 参赛" + c.results.size() + "人" + mine(c, uid)));
				} else if (uid.equals(c.to)) {
					// The creator's result, shown only once they have posted one.
					Integer his = c.results.get(c.from);
					rows.add(row(Integer.valueOf(0), c.id, c.level, c.from, name(c.from) + "向你挑战 第" + c.level + "关 限时"
							+ c.hours + "小时" + (his == null ? "" : " 对方成绩:" + his) + mine(c, uid)));
				}
			}
			return paged(rows, param(q, "page"), param(q, "size"));
		}
		if (path.equals("/mychallenges")) {
			for (Challenge c : challenges.values()) {
				if (!uid.equals(c.from)) continue;
				String s;
				if (c.type == 5) {
					s = "擂台 第" + c.level + "关 参赛" + c.results.size() + "人" + mine(c, uid);
				} else {
					Integer his = c.results.get(c.to);
					// The status is either declined by the target, waiting when the target has no
					// result, or the target's score.
					s = "挑战" + name(c.to) + " 第" + c.level + "关 " + (c.declinedBy.contains(c.to) ? "已拒绝"
							: his == null ? "等待应战" : "对方成绩:" + his) + mine(c, uid);
				}
				rows.add(row(Integer.valueOf(c.type), c.id, c.level, c.from, s));
			}
			return paged(rows, param(q, "page"), param(q, "size"));
		}
		if (path.equals("/delchallenge")) {
			Challenge c = challenges.get(param(q, "id"));
			if (c == null) return row("1", "挑战不存在");
			// Declining works per user through a set, so repeating it is harmless. The challenge
			// stays listed for everyone else and for its creator.
			c.declinedBy.add(uid);
			return row("0", "已拒绝");
		}
		if (path.equals("/levels")) {
			for (int i = 1; i <= LEVELS; i++) rows.add(row(Integer.valueOf(i), "第" + i + "关"));
			return lines(rows);
		}
		if (path.equals("/challenge")) {
			String target = param(q, "target");
			String level = param(q, "level");
			// A missing or "0" level becomes level 1, and missing hours become "24".
			if (level.length() == 0 || level.equals("0")) level = "1";
			// The checks run in this order: self-challenge, unknown target, then the target's
			// permission. A failing check creates nothing and returns "0" in the id field.
			if (target.equals(uid)) return row("3001", "不能挑战自己", "0");
			if (!users.containsKey(target)) return row("1", "用户不存在", "0");
			if (!allowed(target, "challenge")) return row("3001", "对方不接受挑战", "0");
			String hours = param(q, "hours");
			// The post-increment uses the current number, so the first new challenge is C3.
			Challenge c = challenge("C" + nextChallenge++, 0, level, uid, target, hours.length() == 0 ? "24" : hours);
			return row("0", "挑战已发起", c.id);
		}
		if (path.equals("/ranktree")) {
			// Tree rows hold key, parent key, label and "all". The root "A" has parent "-1", and
			// level keys 1 to 25 match board keys, so /rank?key=n reads that level's board.
			rows.add(row("A", "-1", "总排行", "all"));
			for (int i = 1; i <= LEVELS; i++) rows.add(row(Integer.valueOf(i), "A", "第" + i + "关", "all"));
			// The leaf with key "0": the client opens its ConfirmPage (delete/restore views) for it.
			rows.add(row("0", "A", "排行管理", "all"));
			return lines(rows);
		}
		if (path.equals("/rank")) {
			// Boards are looked up by the exact string, so "01" does not match "1", and an unknown
			// key gives only the page header. Each row holds uid, name, place, best score and time
			// in milliseconds.
			Map<String, Score> b = boards.get(param(q, "key"));
			if (b != null) {
				int rank = 1;
				for (Score s : sorted(b)) {
					rows.add(row(s.uid, name(s.uid), Integer.valueOf(rank++), Integer.valueOf(s.best), Long.valueOf(s.time)));
				}
			}
			return paged(rows, param(q, "page"), param(q, "size"));
		}
		if (path.equals("/arena")) {
			Challenge c = challenges.get(param(q, "id"));
			if (c != null) {
				int rank = 1;
				for (Map.Entry<String, Integer> e : sorted(c)) {
					rows.add(row(e.getKey(), name(e.getKey()), Integer.valueOf(rank++), e.getValue()));
				}
			}
			// This path takes its page number from the "start" parameter.
			return paged(rows, param(q, "start"), param(q, "size"));
		}
		if (path.equals("/perms")) {
			// Entries come in the order friend, challenge, then any keys added later by /setperm.
			Map<String, String> pm = perms.get(uid);
			if (pm != null) {
				for (Map.Entry<String, String> e : pm.entrySet()) {
					String label = e.getKey().equals("friend") ? "允许加我为好友"
							: e.getKey().equals("challenge") ? "允许向我发起挑战" : e.getKey();
					rows.add(row(e.getKey(), label, e.getValue()));
				}
			}
			return lines(rows);
		}
		if (path.equals("/setperm")) {
			if (!perms.containsKey(uid)) addUser(uid, "玩家" + uid);
			// Any key and value are stored as given; allowed decides how they are read.
			perms.get(uid).put(param(q, "key"), param(q, "value"));
			return row("0", "已保存");
		}
		if (path.equals("/result")) {
			int score = num(param(q, "score"), 0);
			String key = param(q, "key");
			Challenge c = challenges.get(key);
			String level = param(q, "level");
			// A missing or "0" level falls back to the level of the challenge named by key.
			if ((level.length() == 0 || level.equals("0")) && c != null) level = c.level;
			// The score goes to the level board first, as a personal best only, so the row below
			// always finds an entry for uid.
			board(level, uid, score, System.currentTimeMillis());
			rows.add("本次得分:" + score);
			rows.add("第" + level + "关 最佳:" + boardOf(level).get(uid).best + " 排名:" + place(sortedUids(boardOf(level)), uid));
			// Key "0" means plain level play. Otherwise an existing challenge also records the
			// user's best there. For example, in seeded C2 (u1 100, u3 90), u3 posting 110 gives
			// the order u3, u1 and the text "1/2".
			if (!key.equals("0") && c != null) {
				Integer old = c.results.get(uid);
				if (old == null || score > old.intValue()) c.results.put(uid, Integer.valueOf(score));
				List<String> order = new ArrayList<String>();
				for (Map.Entry<String, Integer> e : sorted(c)) order.add(e.getKey());
				rows.add("挑战" + c.id + " 排名:" + place(order, uid) + "/" + order.size());
			}
			return lines(rows);
		}
		if (path.equals("/tag")) {
			List<String> t = tags.get(uid);
			if (t == null) {
				t = new ArrayList<String>();
				tags.put(uid, t);
			}
			t.add(param(q, "t"));
			return row("0", "ok");
		}
		return null;
	}

	private String mine(Challenge c, String uid) {
		Integer s = c.results.get(uid);
		// Empty when the user has no result in this challenge.
		return s == null ? "" : " 你的成绩:" + s;
	}

	private static List<String> sortedUids(Map<String, Score> b) {
		List<String> l = new ArrayList<String>();
		for (Score s : sorted(b)) l.add(s.uid);
		return l;
	}

	private static int place(List<String> order, String uid) {
		// indexOf plus one, so an absent uid gives 0.
		return order.indexOf(uid) + 1;
	}

	private boolean hasRequest(String from, String to) {
		for (String[] r : requests) {
			if (r[0].equals(from) && r[1].equals(to)) return true;
		}
		return false;
	}

	private boolean dropRequest(String from, String to) {
		boolean found = false;
		// Removing through the iterator lets every matching pair be dropped in one pass. The
		// return value says whether any pair was found.
		for (Iterator<String[]> it = requests.iterator(); it.hasNext();) {
			String[] r = it.next();
			if (r[0].equals(from) && r[1].equals(to)) {
				it.remove();
				found = true;
			}
		}
		return found;
	}
}
