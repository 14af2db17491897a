package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules the community pages rest on: paging, the page-id switch, error replies, a dead server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityRulesTest {
	@BeforeClass
	public static void up() {
		Emu.startCommunity();
	}

	@Test
	public void a_rankingPagesForwardAndBack() {
		for (int i = 0; i < 12; i++) {
			Emu.http("/result?uid=p" + i + "&score=" + (500 - i) + "&key=0&level=5");
		}
		SingleRankPage.rankKey = "5";
		SingleRankPage.rankPeriod = "all";
		SingleRankPage page = (SingleRankPage) Emu.open(11, SingleRankPage.class);
		assertEquals(10, ((Vector) Emu.get(page, "rankRecords")).size());
		assertEquals(2, AppMain.totalPages);
		int pager = page.list.items.size() - 1;
		CommunityJobsTest.pick(page, page.list, pager, 0);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return ((Vector) Emu.get(AppMain.screenStack[0], "rankRecords")).size() == 2;
			}
		});
		page = (SingleRankPage) AppMain.screenStack[0];
		Vector rows = (Vector) Emu.get(page, "rankRecords");
		assertEquals(11, ((RankEntry) rows.elementAt(0)).rank);
		assertEquals(2, AppMain.currentPage);
		TextList buttons = ((TextAreaListItem) page.list.items.lastElement()).body;
		assertEquals("上一页", ((MenuItem) buttons.selectableItems.elementAt(0)).text);
		CommunityJobsTest.pick(page, page.list, page.list.items.size() - 1, 0);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return ((Vector) Emu.get(AppMain.screenStack[0], "rankRecords")).size() == 10;
			}
		});
		assertEquals(1, AppMain.currentPage);

		// The arena results page the same way (its pager row has a handler of its own).
		for (int i = 0; i < 12; i++) {
			Emu.http("/result?uid=p" + i + "&score=" + (300 - i) + "&key=A1&level=3");
		}
		ResultPanel.rankingData = new ActionData();
		ResultPanel.rankingData.name = "A1";
		final ResultPanel first = (ResultPanel) Emu.open(112, ResultPanel.class);
		ListView list = (ListView) Emu.get(first, "scrollArea");
		CommunityJobsTest.pick(first, list, list.items.size() - 1, 0);
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return AppMain.screenStack[0] instanceof ResultPanel && AppMain.screenStack[0] != first;
			}
		});
		assertEquals(2, Emu.num(AppMain.screenStack[0], "pageIndex"));
		assertEquals(11, ((RankEntry) ((Vector) Emu.get(AppMain.screenStack[0], "rankRows")).elementAt(0)).rank);
	}

	@Test
	public void b_pageIdSwitchIgnoresUnknownIds() {
		Object home = Emu.open(0, MainPage.class);
		AppMain.settings.nextScreen = 4;
		Emu.waitIdle();
		AppMain.settings.nextScreen = 10;
		Emu.waitIdle();
		assertSame(home, AppMain.screenStack[0]);
		assertFalse(Emu.loading());
	}

	@Test
	public void c_errorReplyGivesEmptyListsAndNoTree() {
		String url = System.getProperty("Community-URL");
		System.setProperty("Community-URL", url + "/missing");
		try {
			FriendScreen friends = (FriendScreen) Emu.open(5, FriendScreen.class);
			assertEquals(0, friends.friends.size());
			RankListPage tree = (RankListPage) Emu.open(1, RankListPage.class);
			assertNull(RankListPage.rankRecords);
			assertNull(Emu.get(tree, "list"));
		} finally {
			System.setProperty("Community-URL", url);
		}
	}

	@Test
	public void d_deadServerHidesOverlayAndTells() {
		Emu.open(0, MainPage.class);
		community.CommunityServer.stop();
		AppMain.settings.nextScreen = 32;
		Emu.waitIdle();
		Emu.waitFor(new Emu.Cond() {
			public boolean ok() {
				return AppMain.screenStack[1] instanceof DialogPanel;
			}
		});
		assertFalse(Emu.loading());
		assertNotNull(AppMain.screenStack[1]);
		Emu.press(8);
		assertEquals(null, AppMain.screenStack[1]);
		FriendScreen friends = (FriendScreen) Emu.open(5, FriendScreen.class);
		assertEquals(0, friends.friends.size());
		assertFalse(Emu.loading());
		// Once the server is back, the challenge setup loads its levels instead of failing again.
		Emu.serve();
		GameSetupScreen.currentLevelId = "1";
		assertTrue(Emu.open(32, GameSetupScreen.class) instanceof GameSetupScreen);
		assertEquals(25, GameSetupScreen.levelList.size());
	}

	/** A declined challenge's row goes with it, so the row in its place, and the
	 * next decline, are the next challenge's; the last row too. */
	@Test
	public void e_declinedChallengeTakesItsRow() {
		Emu.http("/challenge?uid=u2&type=0&hours=24&target=u1&level=4");
		LevelSelectScreen page = (LevelSelectScreen) Emu.open(3, LevelSelectScreen.class);
		Vector items = (Vector) Emu.get(page, "leftItems");
		assertEquals(3, items.size());
		for (int n = 2; n > 0; n--) {
			ActionData shown = (ActionData) items.elementAt(1);
			TextList row = ((TextAreaListItem) page.leftList.items.elementAt(1)).body;
			assertTrue(shown.summary.startsWith(((MenuItem) row.items.elementAt(0)).text));
			CommunityJobsTest.pick(page, page.leftList, 1, 1);
			assertFalse(CommunityJobsTest.has(Emu.http("/challenges?uid=u1&page=1&size=10"), "\t" + shown.name + "\t"));
			assertEquals(n, items.size());
			assertEquals(n, page.leftList.items.size());
		}
	}

	/** The own-challenges list pages itself, not the challenges list beside it. */
	@Test
	public void f_ownChallengesPageForward() {
		for (int i = 0; i < 11; i++) {
			Emu.http("/challenge?uid=u1&type=1&hours=24&target=u2&level=2");
		}
		String second = Emu.http("/mychallenges?uid=u1&page=2&size=10")[1].split("\t")[1];
		LevelSelectScreen page = (LevelSelectScreen) Emu.open(3, LevelSelectScreen.class);
		ListView tabs = (ListView) Emu.get(page, "optionsMenu");
		tabs.select(1);
		page.handleEvent(tabs, 1);
		Emu.waitIdle();
		CommunityJobsTest.pick(page, page.rightList, page.rightList.items.size() - 1, 0);
		assertEquals(second, ((ActionData) ((Vector) Emu.get(page, "rightItems")).elementAt(0)).name);
	}
}
