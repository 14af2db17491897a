package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import eb.MyMidlet;
import main.GameMIDlet;

/**
 * The community application: the page stack, the loading overlay, the user and every data call.
 * Data calls are HTTP GETs to the URL in the Community-URL setting (MIDlet property, else system
 * property); the reply is UTF-8 text, one row a line, fields split by tabs. Paged replies start
 * with a "totalPages\tcurPage" line. No URL means local mode: no server, scores kept in RMS.
 */
public final class AppMain {
	public static AppMain instance;
	public static MIDlet midlet;
	// True while the community is left for the game.
	public static boolean paused;
	public static boolean logEnabled;
	// [0] the page, [1] a popup over it (null when none). Pages are MenuPanels, and Board.
	public static GameContainer[] screenStack = new GameContainer[2];
	public static GameSettings settings = new GameSettings();
	// Level and challenge id of a challenge being played; the challenge id goes with its score.
	public static String levelId;
	public static String challengeId;
	public static GameCanvas gameCanvas;
	public static RankEntry currentUser;
	public static boolean levelsEnabled = true;
	// Set by every paged call: the total page count and the page the server served.
	public static int totalPages;
	public static int currentPage;
	public static Image leftIcon;
	public static Image[] buttonImages = new Image[8];

	// Filled by the start-up threads, taken by tick().
	public GameContainer mainPage;
	public GameContainer startPage;

	private static boolean loading;
	private static int spinFrame;
	private static String loginId;
	private static String rankText = "";
	private static InputState canvas;
	// Local mode: best score of each level, kept in RMS.
	private static int[] localBest;
	private boolean started;
	private GameContainer shownPopup;

	private static final int FRIEND = 0, CHALLENGE = 1, RANK = 2, ARENA = 3, LEVEL = 4, NODE = 5,
			PERMISSION = 6;
	private static final String NET_ERROR = "网络连接失败,请重试";

	public AppMain() {
		instance = this;
	}

	/**
	 * Creates the instance and logs in, once; later calls only retry a failed login. The failure
	 * alert needs the community's screen: before that exists (a game-side call), the start-up
	 * threads log in again and tell.
	 */
	public static synchronized void initialize() {
		if (instance == null) {
			new AppMain();
		}
		if (currentUser == null && !login() && InputState.screenWidth > 0) {
			showAlert("登录失败,请检查网络后重试");
		}
	}

	private static boolean login() {
		loginId = setting("Community-User");
		if (loginId == null || loginId.length() == 0) {
			loginId = "u1";
		}
		RankEntry user = new RankEntry();
		if (isLocalMode()) {
			user.userId = loginId;
			user.name = loginId;
			currentUser = user;
			return true;
		}
		try {
			String[] f = (String[]) get("/login", "uid=" + encode(loginId)).elementAt(0);
			user.userId = field(f, 0);
			user.name = field(f, 1);
			rankText = field(f, 2);
			currentUser = user;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Draws the header icon and the eight menu icons (no image resources exist).
	 */
	public static synchronized void prepare() {
		if (leftIcon != null) {
			return;
		}
		Image img = Image.createImage(16, 15);
		Graphics g = img.getGraphics();
		g.setColor(0x3296D4);
		g.fillRect(0, 0, 16, 15);
		g.setColor(0xFFFFFF);
		g.fillTriangle(8, 1, 1, 7, 15, 7);
		g.fillRect(3, 7, 10, 7);
		g.setColor(0x3296D4);
		g.fillRect(7, 10, 3, 4);
		leftIcon = img;
		int[] colors = { 0xE8A317, 0xC04080, 0xD04030, 0x40A040, 0x3080D0, 0x8050C0, 0x20A0A0,
				0x808080 };
		for (int i = 0; i < buttonImages.length; i++) {
			img = Image.createImage(16, 16);
			g = img.getGraphics();
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, 16, 16);
			g.setColor(colors[i]);
			g.fillRoundRect(0, 0, 16, 16, 6, 6);
			g.setColor(0xFFFFFF);
			g.fillRoundRect(4, 4, 8, 8, 3, 3);
			buttonImages[i] = img;
		}
	}

	public static boolean isLocalMode() {
		String url = setting("Community-URL");
		return url == null || url.length() == 0;
	}

	private static String setting(String key) {
		String value = null;
		if (midlet != null) {
			value = midlet.getAppProperty(key);
		}
		if (value == null) {
			value = System.getProperty(key);
		}
		return value;
	}

	/**
	 * {uid, login id, name, rank text} of the logged-in user.
	 */
	public static String[] getUserInfo() {
		return new String[] { currentUser.userId, loginId, currentUser.name, rankText };
	}

	// ---- screens ----

	public static void setPage(GameContainer page) {
		screenStack[0] = page;
		if (page instanceof MenuPanel) {
			((MenuPanel) page).ensureFocus();
		}
		refreshScreen();
	}

	public static void refreshScreen() {
		InputState screen = canvas;
		if (screen == null && midlet instanceof MyMidlet) {
			screen = ((MyMidlet) midlet).canvas;
		}
		if (screen != null) {
			screen.repaint();
		}
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	public static void showAlert(String text) {
		DialogPanel panel = new DialogPanel();
		panel.showMessage(text);
		screenStack[1] = panel;
	}

	/**
	 * Leaves the community for the game, when the host is the game.
	 */
	public static void openGame() {
		if (midlet instanceof GameMIDlet) {
			paused = true;
			gameCanvas = GameCanvas.getInstance();
			((GameMIDlet) midlet).showGameCanvas();
		}
	}

	/**
	 * Shows the community inside the host MIDlet; its canvas and loop are made on the first call.
	 */
	public static synchronized void launch(MIDlet host) {
		midlet = host;
		if (instance == null) {
			new AppMain();
		}
		if (canvas == null) {
			canvas = new InputState();
			InputState.setAppMain(instance);
			new Thread(canvas).start();
		}
		paused = false;
		Display.getDisplay(host).setCurrent(canvas);
	}

	/**
	 * As launch: StartupChecker calls it for the dialog's sub-mode 0.
	 */
	public static void launchWithDialog(MIDlet host, Displayable back) {
		launch(host);
	}

	/**
	 * One frame of the community loop: start-up, page loads, then the pending key and touch, to
	 * the popup if one is open, else to the page; none while loading.
	 */
	public void tick() {
		// Start-up runs again when a failed login left no page and a later login (re-entry) has the user.
		if (!started || screenStack[0] == null && currentUser != null && !loading) {
			started = true;
			prepare();
			showLoading();
			new AppStartThread(this).start();
			new MainPageLoadThread(this).start();
		}
		if (settings.nextScreen >= 0) {
			int id = settings.nextScreen;
			settings.nextScreen = -1;
			new PageLoadThread(this, (byte) id);
		}
		// The start page only fills the screen until the home page is ready.
		if (startPage != null) {
			if (screenStack[0] == null) {
				setPage(startPage);
			}
			startPage = null;
		}
		if (mainPage != null) {
			setPage(mainPage);
			mainPage = null;
			hideLoading();
		}
		// A popup just put on screen gets its focus before a key reaches it.
		if (screenStack[1] != shownPopup) {
			shownPopup = screenStack[1];
			if (shownPopup instanceof MenuPanel) {
				((MenuPanel) shownPopup).ensureFocus();
			}
		}
		if (InputState.keyCode != 0) {
			if (!loading) {
				GameContainer target = screenStack[1] != null ? screenStack[1] : screenStack[0];
				if (target != null) {
					target.handleSelect();
				} else if (InputState.keyCode == 98) {
					// No page (login failed): the right soft key still leads back.
					openGame();
				}
			}
			InputState.keyCode = 0;
		}
		// A touch goes to the top page's touch handler.
		if (InputState.touchY >= 0 && !loading) {
			GameContainer target = screenStack[1] != null ? screenStack[1] : screenStack[0];
			if (target != null) {
				target.activateFocused();
			}
		}
	}

	public void paint(Graphics g) {
		int w = InputState.screenWidth;
		int h = InputState.screenHeight;
		g.setClip(0, 0, w, h);
		GameContainer page = screenStack[0];
		if (page != null) {
			page.paint(g);
		} else {
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, w, h);
			g.setColor(0x3296D4);
			g.fillRect(0, h - 25, w, 25);
			g.setColor(0xFFFFFF);
			g.setFont(Theme.fontSmall);
			g.drawString("返回游戏", w - 9, h - 25 + (25 - Theme.fontSmall.getHeight() >> 1), 24);
		}
		GameContainer popup = screenStack[1];
		if (popup != null) {
			g.setClip(0, 0, w, h);
			popup.paint(g);
		}
		if (loading) {
			// A ring with a bright quarter turning 30 degrees a frame.
			g.setClip(0, 0, w, h);
			int cx = w / 2;
			int cy = h / 2;
			g.setColor(0x3296D4);
			g.fillRoundRect(cx - 24, cy - 24, 48, 48, 12, 12);
			g.setColor(0x59A9DE);
			g.fillArc(cx - 16, cy - 16, 32, 32, 0, 360);
			g.setColor(0xFFFFFF);
			g.fillArc(cx - 16, cy - 16, 32, 32, 360 - (spinFrame % 12) * 30, 90);
			g.setColor(0x3296D4);
			g.fillArc(cx - 10, cy - 10, 20, 20, 0, 360);
			spinFrame++;
		}
	}

	// ---- data calls ----

	public static Vector fetchFriends(int page, int size) {
		return list("/friends", pageQuery(page, size), true, page, FRIEND);
	}

	public static Vector fetchFriendRequests(int page, int size) {
		return list("/requests", pageQuery(page, size), true, page, FRIEND);
	}

	/**
	 * Accepts a pending request from fid, else asks fid to be a friend. Returns the server's
	 * message (or its code when it sends none).
	 */
	public static String addFriend(String fid) {
		try {
			String[] f = (String[]) get("/addfriend", "uid=" + encode(uid()) + "&fid=" + encode(fid))
					.elementAt(0);
			return field(f, 1).length() > 0 ? field(f, 1) : field(f, 0);
		} catch (Exception e) {
			e.printStackTrace();
			return NET_ERROR;
		}
	}

	public static void removeFriend(String fid) {
		send("/delfriend", "uid=" + encode(uid()) + "&fid=" + encode(fid));
	}

	public static Vector fetchChallenges(int page, int size) {
		return list("/challenges", pageQuery(page, size), true, page, CHALLENGE);
	}

	public static Vector fetchOwnChallenges(int page, int size) {
		return list("/mychallenges", pageQuery(page, size), true, page, CHALLENGE);
	}

	public static void deleteChallenge(String id) {
		send("/delchallenge", "uid=" + encode(uid()) + "&id=" + encode(id));
	}

	public static Vector fetchLevels() {
		return list("/levels", null, false, 0, LEVEL);
	}

	/**
	 * Makes a challenge. extra is the server's code ("0" made, "3001" refused), extraTwo its
	 * message and name the challenge id; extra "-1" when the server cannot be reached.
	 */
	public static ActionData requestLevel(int type, String hours, String targetUid, String level) {
		ActionData data = new ActionData();
		try {
			String[] f = (String[]) get("/challenge", "uid=" + encode(uid()) + "&type=" + type
					+ "&hours=" + encode(hours) + "&target=" + encode(targetUid) + "&level="
					+ encode(level)).elementAt(0);
			data.extra = field(f, 0);
			data.extraTwo = field(f, 1);
			data.name = field(f, 2);
		} catch (Exception e) {
			e.printStackTrace();
			data.extra = "-1";
			data.extraTwo = NET_ERROR;
		}
		return data;
	}

	/**
	 * Loads the ranking tree into RankListPage.rankRecords; throws when it cannot.
	 */
	public static void loadRanking() throws IOException {
		Vector rows = get("/ranktree", null);
		Vector nodes = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			nodes.addElement(record(NODE, (String[]) rows.elementAt(i)));
		}
		RankListPage.rankRecords = nodes;
	}

	public static Vector loadRankPage(String key, String period, int page, int size) {
		return list("/rank", "uid=" + encode(uid()) + "&key=" + encode(key) + "&period="
				+ encode(period) + "&page=" + page + "&size=" + size, true, page, RANK);
	}

	public static Vector loadRanks(int start, int size, String challengeId) {
		return list("/arena", "uid=" + encode(uid()) + "&id=" + encode(challengeId) + "&start="
				+ start + "&size=" + size, true, start, ARENA);
	}

	public static Vector loadPermissions() {
		return list("/perms", "uid=" + encode(uid()), false, 0, PERMISSION);
	}

	public static void savePermission(String key, String value) {
		send("/setperm", "uid=" + encode(uid()) + "&key=" + encode(key) + "&value=" + encode(value));
	}

	/**
	 * Submits a game's score (with its challenge id, "0" for none) and returns the lines to show,
	 * at least two. In local mode the lines compare it with the stored best.
	 */
	public static String[] loadResults(int score, String key) {
		int level = GameCanvas.getInstance().getLevel();
		if (isLocalMode()) {
			int best = localBest()[level];
			return new String[] { "本次得分:" + score, score > best ? "新纪录!" : "最高分:" + best };
		}
		try {
			Vector rows = get("/result", "uid=" + encode(uid()) + "&score=" + score + "&key="
					+ encode(key) + "&level=" + (level + 1));
			String[] lines = new String[Math.max(2, rows.size())];
			for (int i = 0; i < lines.length; i++) {
				lines[i] = "";
				if (i < rows.size()) {
					String[] f = (String[]) rows.elementAt(i);
					for (int j = 0; j < f.length; j++) {
						lines[i] += j == 0 ? f[j] : " " + f[j];
					}
				}
			}
			return lines;
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "本次得分:" + score, "成绩提交失败" };
		}
	}

	public static void recordPrefix(String tag) {
		send("/tag", "uid=" + encode(uid()) + "&t=" + encode(tag));
	}

	/**
	 * Local mode: keeps score as the best of the level just played.
	 */
	public static void storeIndex(int score) {
		int[] best = localBest();
		int level = GameCanvas.getInstance().getLevel();
		if (score > best[level]) {
			best[level] = score;
		}
	}

	/**
	 * Local mode: writes the best scores to RMS.
	 */
	public static void commit() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int[] best = localBest();
			for (int i = 0; i < best.length; i++) {
				out.writeInt(best[i]);
			}
			out.close();
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("CommunityRMS", true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int[] localBest() {
		if (localBest == null) {
			localBest = new int[25];
			try {
				RecordStore rs = RecordStore.openRecordStore("CommunityRMS", true);
				if (rs.getNumRecords() > 0) {
					DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
					for (int i = 0; i < localBest.length; i++) {
						localBest[i] = in.readInt();
					}
				}
				rs.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return localBest;
	}

	// ---- HTTP ----

	private static String uid() {
		return currentUser != null ? currentUser.userId : loginId;
	}

	private static String pageQuery(int page, int size) {
		return "uid=" + encode(uid()) + "&page=" + page + "&size=" + size;
	}

	/**
	 * A list call: rows turned into records of the given kind, after the paging line of a paged
	 * reply (page is the one asked for). Always a Vector, empty when the server cannot be reached.
	 */
	private static Vector list(String path, String query, boolean paged, int page, int kind) {
		Vector out = new Vector();
		if (paged) {
			totalPages = 0;
			currentPage = page;
		}
		try {
			Vector rows = get(path, query);
			int first = 0;
			if (paged && rows.size() > 0) {
				String[] head = (String[]) rows.elementAt(0);
				totalPages = Integer.parseInt(field(head, 0));
				currentPage = Integer.parseInt(field(head, 1));
				first = 1;
			}
			for (int i = first; i < rows.size(); i++) {
				out.addElement(record(kind, (String[]) rows.elementAt(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			out.removeAllElements();
		}
		return out;
	}

	private static Object record(int kind, String[] f) {
		switch (kind) {
		case FRIEND: {
			RankEntry entry = new RankEntry();
			entry.userId = field(f, 0);
			entry.name = field(f, 1);
			entry.value = Integer.parseInt(field(f, 2));
			entry.suffix = field(f, 3);
			return entry;
		}
		case CHALLENGE: {
			ActionData challenge = new ActionData();
			challenge.level = Integer.parseInt(field(f, 0));
			challenge.name = field(f, 1);
			challenge.text = field(f, 2);
			challenge.path = field(f, 3);
			challenge.summary = field(f, 4);
			return challenge;
		}
		case RANK:
		case ARENA: {
			RankEntry entry = new RankEntry();
			entry.userId = field(f, 0);
			entry.name = field(f, 1);
			entry.rank = Integer.parseInt(field(f, 2));
			entry.score = Integer.parseInt(field(f, 3));
			if (kind == RANK) {
				entry.timeMillis = Long.parseLong(field(f, 4));
			}
			return entry;
		}
		case LEVEL:
		case NODE: {
			RankRecord node = new RankRecord();
			node.key = field(f, 0);
			if (kind == LEVEL) {
				node.title = field(f, 1);
			} else {
				node.parentKey = field(f, 1);
				node.title = field(f, 2);
				node.period = field(f, 3);
			}
			return node;
		}
		default: {
			MenuItemData permission = new MenuItemData();
			permission.key = field(f, 0);
			permission.label = field(f, 1);
			permission.value = field(f, 2);
			return permission;
		}
		}
	}

	private static String field(String[] f, int i) {
		return i < f.length ? f[i] : "";
	}

	/**
	 * A call whose reply is not used.
	 */
	private static void send(String path, String query) {
		try {
			get(path, query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * GETs path?query and returns the reply's non-empty lines, each split at tabs. Throws in local
	 * mode, on a failed connection and on a status other than 200.
	 */
	private static Vector get(String path, String query) throws IOException {
		if (isLocalMode()) {
			throw new IOException("local mode");
		}
		String base = setting("Community-URL");
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		String url = query == null ? base + path : base + path + "?" + query;
		if (logEnabled) {
			System.out.println("GET " + url);
		}
		HttpConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpConnection) Connector.open(url);
			conn.setRequestMethod(HttpConnection.GET);
			int status = conn.getResponseCode();
			if (status != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + path);
			}
			in = conn.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[512];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			String text = new String(bytes.toByteArray(), "UTF-8");
			Vector rows = new Vector();
			int start = 0;
			while (start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end);
				if (line.endsWith("\r")) {
					line = line.substring(0, line.length() - 1);
				}
				if (line.length() > 0) {
					rows.addElement(split(line));
				}
				start = end + 1;
			}
			return rows;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static String[] split(String line) {
		Vector parts = new Vector();
		int start = 0;
		int tab;
		while ((tab = line.indexOf('\t', start)) >= 0) {
			parts.addElement(line.substring(start, tab));
			start = tab + 1;
		}
		parts.addElement(line.substring(start));
		String[] fields = new String[parts.size()];
		parts.copyInto(fields);
		return fields;
	}

	/**
	 * Percent-encodes a parameter value as UTF-8.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		byte[] bytes;
		try {
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		String hex = "0123456789ABCDEF";
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xFF;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-'
					|| c == '_' || c == '.' || c == '~') {
				out.append((char) c);
			} else {
				out.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 15));
			}
		}
		return out.toString();
	}
}
