/*
 * End-to-end tests of the community client, run in name order so that each test starts from the
 * pages and server data the one before it left. Emu.startCommunity logs in as u1 once for the
 * whole class. Most tests open a page by its id with Emu.open and drive it with key presses, or
 * with the pick helper that stands in for a list's fire. They then check both the page's fields
 * and the server's plain-text replies from Emu.http, scanned with the has helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** Start-up and the 3x3 menu, keys dispatched by the client's own loop. */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class CommunityJobsTest {
	@BeforeClass
	public static void up() {
		// Runs once before the first test, and every later test depends on the client and server
		// it starts.
		Emu.startCommunity();
	}

	@Test
	public void a_startLoadsUserAndShowsHome() {
		// Runs first by name, so the home page must already be the bottom of the screen stack
		// straight after start-up.
		assertTrue(AppMain.screenStack[0] instanceof MainPage);
		assertEquals("u1", AppMain.currentUser.userId);
		assertEquals("小明", AppMain.currentUser.name);
		MainPage home = (MainPage) AppMain.screenStack[0];
		assertEquals("菜单", home.menuItems[0]);
		assertEquals("返回游戏", home.menuItems[1]);
	}

	@Test
	public void b_menuGridMovesAndOpensPage() {
		// Key 99 puts the menu grid on top of the page as screenStack[1], and the page's left soft
		// key turns into "返回".
		Emu.press(99);
		assertTrue(AppMain.screenStack[1] instanceof MainMenuScreen2);
		assertEquals("返回", ((MenuPanel) AppMain.screenStack[0]).menuItems[0]);
		ListView grid = (ListView) Emu.get(AppMain.screenStack[1], "menuList");
		assertTrue(grid.focused);
		// The grid opens on index 4, the centre of the 3x3 grid, so up (1) then left (2) goes 4 to
		// 1 to 0.
		assertEquals(4, grid.selectedIndex);
		Emu.press(1);
		Emu.press(2);
		assertEquals(0, grid.selectedIndex);
		Emu.press(99);
		assertNull(AppMain.screenStack[1]);
		Emu.press(99);
		grid = (ListView) Emu.get(AppMain.screenStack[1], "menuList");
		// Down (6) from 4 gives 7, then up and left give 4 and 3, and fire on 3 closes the grid
		// and opens the friends page.
		Emu.press(6);
		assertEquals(7, grid.selectedIndex);
		Emu.press(1);
		Emu.press(2);
		Emu.press(8);
		assertNull(AppMain.screenStack[1]);
		// The page is built off the key thread, so the test waits for it and then asserts, because
		// waitFor's result is ignored here.
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return AppMain.screenStack[0] instanceof FriendScreen;
			}
		});
		assertTrue(AppMain.screenStack[0] instanceof FriendScreen);
	}

	/** Presses fire on button b of row r of a page's list, as the list hands it to the page. */
	static void pick(MenuPanel page, ListView list, int r, int b) {
		// The row must be a TextAreaListItem. Selecting button b in its body first means
		// handleEvent sees the same selection a real fire would.
		list.select(r);
		((TextAreaListItem) list.getSelected()).body.select(b);
		page.handleEvent(list, r);
		// Waits for any loading thread the handler started, so the caller's next assertions see
		// the finished page.
		Emu.waitIdle();
	}

	static boolean has(String[] lines, String part) {
		// Substring match over every line; an empty reply gives false.
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].indexOf(part) >= 0) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void c_rankingTreeLeavesAndConfirmPage() {
		RankListPage tree = (RankListPage) Emu.open(1, RankListPage.class);
		ListView list = (ListView) Emu.get(tree, "list");
		assertEquals(1, list.items.size());
		// Fire on the single row rebuilds the list, so the field is read again to get the new
		// 26-row list.
		Emu.press(8);
		list = (ListView) Emu.get(tree, "list");
		assertEquals(26, list.items.size());
		// The list sits under the title bar and scrolls, so the last row is chosen in view.
		assertTrue(list.y >= 25 && list.y + list.height <= tree.height - 25);
		// Twenty-five down presses from row 0 reach index 25, the last row, which must then lie
		// inside the scroll window.
		for (int i = 0; i < 25; i++) {
			Emu.press(6);
		}
		MenuItem last = list.getSelected();
		assertEquals(25, list.selectedIndex);
		assertTrue(last.y >= list.scrollOffset && last.y + last.height <= list.scrollOffset + list.height);
		Emu.press(8);
		ConfirmPage confirm = (ConfirmPage) Emu.open(-1, ConfirmPage.class);
		assertEquals("排行管理", confirm.title);
		assertTrue(confirm.components.contains(confirm.primaryList));
		ListView buttons = (ListView) Emu.get(confirm, "buttons");
		// Right (5) moves the button row from 0 to 1. Fire then swaps the primary list for the
		// secondary one off the key thread, hence the wait.
		Emu.press(5);
		assertEquals(1, buttons.selectedIndex);
		Emu.press(8);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return AppMain.screenStack[0] instanceof ConfirmPage
						&& ((ConfirmPage) AppMain.screenStack[0]).components.contains(((ConfirmPage) AppMain.screenStack[0]).secondaryList);
			}
		});
		assertTrue(confirm.components.contains(confirm.secondaryList));
		assertTrue(!confirm.components.contains(confirm.primaryList));
		Emu.press(98);
		assertTrue(Emu.open(-1, RankListPage.class) instanceof RankListPage);
	}

	@Test
	public void d_singleRankingOpensChallengeSetup() {
		// These statics are read when the page is built, so they are set before Emu.open.
		SingleRankPage.rankKey = "1";
		SingleRankPage.rankPeriod = "all";
		SingleRankPage.rankTitle = "第1关";
		SingleRankPage page = (SingleRankPage) Emu.open(11, SingleRankPage.class);
		java.util.Vector rows = (java.util.Vector) Emu.get(page, "rankRecords");
		assertEquals(3, rows.size());
		RankEntry top = (RankEntry) rows.elementAt(0);
		assertEquals(1, top.rank);
		assertEquals("小红", top.name);
		assertEquals(150, top.score);
		assertTrue(top.timeMillis > 0);
		// Button 0 of the top row, 小红, sets the setup page's opponent and level from that row.
		pick(page, page.list, 0, 0);
		assertTrue(Emu.open(-1, GameSetupScreen.class) instanceof GameSetupScreen);
		assertEquals("u2", GameSetupScreen.opponentId);
		assertEquals("1", GameSetupScreen.currentLevelId);
	}

	@Test
	public void e_challengeSetupSendsAndShowsRefusal() {
		GameSetupScreen.selectedMode = 11;
		GameSetupScreen.opponentId = "u3";
		GameSetupScreen.currentLevelId = "1";
		GameSetupScreen setup = (GameSetupScreen) Emu.open(32, GameSetupScreen.class);
		TextList form = (TextList) Emu.get(setup, "page");
		// Fire on row 1 sets the value to "12" and fire on row 3 sets levelIndex to 1. Fire on row
		// 4 sends the challenge, which both users' server lists must then show.
		form.select(1);
		Emu.press(8);
		assertEquals("12", setup.valueItem.text);
		form.select(3);
		Emu.press(8);
		assertEquals(1, setup.levelIndex);
		form.select(4);
		Emu.press(8);
		assertTrue(has(Emu.http("/mychallenges?uid=u1&page=1&size=10"), "\t2\tu1"));
		assertTrue(has(Emu.http("/challenges?uid=u3&page=1&size=10"), "0\tC"));
		// Challenging oneself: the server refuses with 3001 and its message shows in the dialog.
		GameSetupScreen.opponentId = "u1";
		Emu.sleep(1000);
		// Selection is still on row 4, so this fire resends, now with u1 as both sender and
		// opponent.
		Emu.press(8);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return AppMain.screenStack[1] instanceof WaitPanel;
			}
		});
		assertTrue(AppMain.screenStack[1] instanceof WaitPanel);
		// Its ok leads to the challenge list.
		Emu.press(8);
		assertNull(AppMain.screenStack[1]);
		assertTrue(Emu.open(-1, LevelSelectScreen.class) instanceof LevelSelectScreen);
	}

	@Test
	public void f_challengesDeleteArenaResultsAndOwnTab() {
		LevelSelectScreen page = (LevelSelectScreen) Emu.open(3, LevelSelectScreen.class);
		java.util.Vector items = (java.util.Vector) Emu.get(page, "leftItems");
		int oneOnOne = -1, arena = -1;
		// The rows are found by name, so the test does not depend on the server's order; -1 means
		// absent, and the assert catches that.
		for (int i = 0; i < items.size(); i++) {
			ActionData c = (ActionData) items.elementAt(i);
			if ("C1".equals(c.name)) oneOnOne = i;
			if ("A1".equals(c.name)) arena = i;
		}
		assertTrue(oneOnOne >= 0 && arena >= 0);
		ListView left = (ListView) Emu.get(page, "leftList");
		// Button 1 on the one-on-one row deletes C1 on the server.
		pick(page, left, oneOnOne, 1);
		assertTrue(!has(Emu.http("/challenges?uid=u1&page=1&size=10"), "C1"));
		ListView tabs = (ListView) Emu.get(page, "optionsMenu");
		tabs.select(1);
		// The tab change is driven the way the tab row would report it, and waitIdle covers the
		// first load of the right list.
		page.handleEvent(tabs, 1);
		Emu.waitIdle();
		java.util.Vector mine = (java.util.Vector) Emu.get(page, "rightItems");
		assertEquals("C2", ((ActionData) mine.elementAt(0)).name);
		tabs.select(0);
		page.handleEvent(tabs, 0);
		// The left list and its items are read again because the deletion rebuilt them; the last
		// row is then expected to be arena A1.
		left = (ListView) Emu.get(page, "leftList");
		items = (java.util.Vector) Emu.get(page, "leftItems");
		pick(page, left, items.size() - 1, 1);
		ResultPanel results = (ResultPanel) Emu.open(-1, ResultPanel.class);
		assertEquals("A1", ResultPanel.rankingData.name);
		java.util.Vector ranks = (java.util.Vector) Emu.get(results, "rankRows");
		assertEquals("小红", ((RankEntry) ranks.elementAt(0)).name);
		assertEquals(160, ((RankEntry) ranks.elementAt(0)).score);
		Emu.press(98);
		assertTrue(Emu.open(-1, LevelSelectScreen.class) instanceof LevelSelectScreen);
	}

	@Test
	public void g_friendsMessageViewDeleteAcceptIgnoreAdd() {
		FriendScreen page = (FriendScreen) Emu.open(5, FriendScreen.class);
		assertEquals("u2", ((RankEntry) page.friends.elementAt(0)).userId);
		pick(page, page.friendsPanel, 0, 0);
		// Button 0 sets MessageScreen.recipient. Because it is set, back from the message page
		// returns to the friends page (5) rather than home.
		assertEquals("u2", MessageScreen.recipient.userId);
		Emu.open(-1, MessageScreen.class);
		Emu.press(98);
		page = (FriendScreen) Emu.open(-1, FriendScreen.class);
		pick(page, page.friendsPanel, 0, 1);
		assertEquals("u2", ((RankEntry) Emu.get(Emu.open(-1, Board.class), "player")).userId);
		page = (FriendScreen) Emu.open(5, FriendScreen.class);
		// "删除": cancel keeps the friend, ok removes it on the server and reloads the list.
		pick(page, page.friendsPanel, 0, 2);
		assertTrue(AppMain.screenStack[1] instanceof DeleteConfirmDialog);
		// Right moves the dialog's choice before fire; the second time round fire alone accepts.
		Emu.press(5);
		Emu.press(8);
		assertNull(AppMain.screenStack[1]);
		assertTrue(has(Emu.http("/friends?uid=u1&page=1&size=10"), "u2"));
		pick(page, page.friendsPanel, 0, 2);
		Emu.press(8);
		assertTrue(!has(Emu.http("/friends?uid=u1&page=1&size=10"), "u2"));
		// The page's own friends vector is empty after the reload, as well as the server's list.
		assertEquals(0, page.friends.size());
		// Requests tab: accept u3, then u2's new request is ignored.
		Emu.http("/addfriend?uid=u2&fid=u1");
		ListView tabs = (ListView) Emu.get(page, "tabs");
		tabs.select(1);
		page.handleEvent(tabs, 1);
		Emu.waitIdle();
		pick(page, page.requestsPanel, 0, 0);
		assertTrue(has(Emu.http("/friends?uid=u1&page=1&size=10"), "u3"));
		assertEquals(1, Emu.http("/requests?uid=u1&page=1&size=10").length - 1);
		// Button 1 ignores u2's request, and the following fire confirms it.
		pick(page, page.requestsPanel, 0, 1);
		Emu.press(8);
		assertEquals(0, Emu.http("/requests?uid=u1&page=1&size=10").length - 1);
		// "添加好友" after u2 asks again: up to the button, fire, type u2, OK; u2 is a friend.
		Emu.http("/addfriend?uid=u2&fid=u1");
		Emu.press(1);
		Emu.press(8);
		final PageTypeFiftyThree add = (PageTypeFiftyThree) Emu.open(-1, PageTypeFiftyThree.class);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return Emu.shown() instanceof TextBox;
			}
		}));
		TextBox box = (TextBox) Emu.shown();
		box.setString("u2");
		// Calls commandAction as the TextBox would. AppMain.addFriend then runs on its own thread,
		// so the test waits for the answer panel before checking the server.
		add.commandAction((Command) Emu.get(add, "okCommand"), box);
		assertTrue(Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return AppMain.screenStack[1] instanceof DialogPanel;
			}
		}));
		assertTrue(has(Emu.http("/friends?uid=u1&page=1&size=10"), "u2"));
		Emu.press(8);
		assertNull(AppMain.screenStack[1]);
	}

	@Test
	public void h_permissionsSavedAndReloaded() {
		PermissionSettingsPage page = (PermissionSettingsPage) Emu.open(8, PermissionSettingsPage.class);
		ListView list = (ListView) Emu.get(page, "list");
		TextList row = ((TextAreaListItem) list.items.elementAt(0)).body;
		// The "拒绝" button is found by its text, not by a fixed index.
		int deny = -1;
		for (int i = 0; i < row.selectableItems.size(); i++) {
			if ("拒绝".equals(((MenuItem) row.selectableItems.elementAt(i)).text)) deny = i;
		}
		assertTrue(deny >= 0);
		pick(page, list, 0, deny);
		assertTrue(has(Emu.http("/perms?uid=u1"), "friend\t"));
		assertTrue(Emu.http("/perms?uid=u1")[0].endsWith("\t0"));
		java.util.Vector records = (java.util.Vector) Emu.get(page, "records");
		// The page's stored record follows the server, where the saved value is "0".
		assertEquals("0", ((MenuItemData) records.elementAt(0)).value);
	}

	@Test
	public void i_pagesWithoutContentShowTitleAndEmptyRow() {
		MenuPanel p = (MenuPanel) Emu.open(7, PageTypeSeven.class);
		assertEquals("逛逛", p.title);
		// Kind 2 marks the empty-list row, the only row of pages with no data call.
		assertEquals(2, ((MenuItem) ((ListView) Emu.get(p, "list")).items.elementAt(0)).kind);
		Emu.press(98);
		MainPage home = (MainPage) Emu.open(-1, MainPage.class);
		// Back returns home, where the friends tab still holds just its empty row.
		assertEquals(1, home.leftList.items.size());
	}
}
