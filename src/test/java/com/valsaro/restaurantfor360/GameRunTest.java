package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Helper.mcCmDataHelper;
import Helper.mcRecycleHelper;
import Helper.mcTakeOutHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's path, typed as a new player would, from GameActivity through the tutorial to
 * a paying restaurant with a table put in it and a staff member hired, then quitting and starting again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GameRunTest {
	@Test
	public void aNewPlayerRegistersOpensTheRestaurantIsLedThroughTheTutorialCustomersPayATableIsPutStaffIsHiredAndARestartLoadsItAll() throws Exception
	{
		String script = "wait 13\nclick [S61]\nwait 1\ntype [S69] runner1\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "screen\ntap 480 440\nwait 5\nscreen\n" + TUTORIAL + "wait 40\nscreen\n"
				+ "tap 124 592\nwait 1\ntap 563 185\nwait 1\ntap 113 422\nwait 1\ntap 450 410\nwait 1\nscreen\n"
				+ "tap 350 490\nwait 2\ntap 113 422\nwait 1\nscreen\nwait 35\ntap 350 490\nwait 90\nscreen\n"
				+ "tap 305 592\nwait 1\ntap 480 82\nwait 1\ntap 113 422\nwait 1\ntap 922 30\nwait 1\nscreen\n"
				+ "restart\nwait 38\nscreen\ntap 480 440\nwait 5\nscreen\ntap 540 462\nwait 1\ntap 350 490\nwait 2\nscreen\n";
		String[] screens = play(script);
		assertTrue("open button", screens[1].contains("method=PlayGame"));
		assertTrue("restaurant", screens[2].contains("scene: GameScene.GameScene"));
		// a new player's first day starts the tutorial (its first popup), which runs to its end
		assertTrue("tutorial", screens[2].contains("ui/tutorial/next_btn.png") && !screens[2].contains("method=onCommandClick"));
		assertTrue("tutorial's end", !screens[3].contains("ui/tutorial/"));
		int gold = gold(screens[3]);
		// a round table bought from the deco menu is put on the tapped tile (3,2), and play goes on
		String table = "Deco tag=2302 at 450,410";
		assertTrue("table placed", screens[4].contains(table));
		assertEquals("table paid", gold - 200, gold(screens[4]));
		assertEquals("recipe bought at the wok's menu", gold - 250, gold(screens[5]));
		assertTrue("customers paid", gold(screens[6]) > gold - 250);
		// Garu, the first of the hire menu's staff tab (free), stands in the restaurant
		String staff = "Staff tag=13000 at 270,530";
		assertTrue("staff hired", screens[7].contains(staff));
		// the saved login signs the same account in again, and its restaurant loads as it was left
		assertTrue("open button after the restart", screens[8].contains("method=PlayGame"));
		assertEquals("gold after the restart", gold(screens[7]), gold(screens[9]));
		assertTrue("table after the restart", screens[9].contains(table));
		assertTrue("staff after the restart", screens[9].contains(staff));
		assertEquals("star badge after the restart", mcCmDataHelper.starLevel(), badge(screens[9]));
		assertEquals("star badge as before", badge(screens[7]), badge(screens[9]));
		assertTrue("the finished tutorial does not start again", !screens[9].contains("ui/tutorial/"));
		assertEquals("the tutorial saved as done", "order_start", mcCmDataHelper.getInstance().getCurrentTutorialId());
		// the offline income's popup closed (where there is one), a tap on the wok opens its recipes
		assertTrue("the wok's recipes after the restart", screens[10].contains("text=\"Fried rice\"") && screens[10].contains("method=onBuyButtonClick"));
	}

	/**
	 * After the first tutorial, a tap on the recycle box runs the recycling tutorial: its popups, the
	 * arrow on the box, whose tap leads on to popups over the recycle window; then the take-out window
	 * shows the take-out tutorial's popup. Both end saved as done; after a restart the take-out shows none.
	 */
	@Test
	public void theRecycleBoxAndTheTakeOutLeadThroughTheirTutorialsWhichEndSavedAsDone() throws Exception
	{
		String next = "tap 100 369\nwait 4\n";
		String[] screens = play("wait 13\nclick [S61]\nwait 1\ntype [S69] tutor1\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\ntap 480 440\nwait 5\n"
				+ TUTORIAL + "wait 5\ntap 750 530\nwait 4\nscreen\n" + next.repeat(5) + "screen\ntap 750 530\nwait 4\n" + next + "screen\n"
				+ "tap 100 201\nwait 4\n".repeat(3) + "tap 922 30\nwait 1\ntap 42 434\nwait 5\nscreen\n" + next
				+ "restart\nwait 38\ntap 480 440\nwait 5\ntap 42 434\nwait 5\nscreen\n");
		assertTrue("the recycling tutorial's popup", screens[1].contains("ui/tutorial/next_btn.png"));
		assertTrue("the arrow on the box", screens[2].contains("at 750,470 size 30x30 image=output/tutorial_arrow.png") && !screens[2].contains("ui/tutorial/"));
		assertTrue("the recycle window under a popup", screens[3].contains("text=\"Count x") && screens[3].contains("ui/tutorial/next_btn.png"));
		assertTrue("the take-out window's popup", screens[4].contains("image=ui/menu_order/") && screens[4].contains("ui/tutorial/next_btn.png"));
		assertTrue("no popup after the restart", screens[5].contains("image=ui/menu_order/") && !screens[5].contains("ui/tutorial/"));
		assertTrue("both saved as done", mcTakeOutHelper.isEndTutorail() && mcRecycleHelper.isEndTutorail());
		assertEquals("order_end", mcCmDataHelper.getInstance().getCurrentTutorialId());
	}

	/**
	 * Today's daily quest "Fried rice ×3, take-out ×2" (R_D01), from the HUD's daily button: cooking
	 * fried rice at the wok three times fills its first task (the wok's mastery step-up at its third
	 * dish is closed on the way), and once both are full the popup's button pays one reward; tapped
	 * before that, or again, it does nothing.
	 */
	@Test
	public void cookingFriedRiceThreeTimesFillsTheDailyQuestWhichIsClaimedOnce() throws Exception
	{
		String cook = "tap 350 490\nwait 2\ntap 113 422\nwait 32\ntap 350 490\nwait 1\n";
		String[] screens = Start.play("wait 13\nclick [S61]\nwait 1\ntype [S69] daily1\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "tap 480 440\nwait 5\n" + TUTORIAL + "wait 40\n",
				// a day whose draw (a new day's reset) gave the fried rice quest
				(Runnable) () -> { do app.data.DailyQuestManager2.resetQuest(); while (!"R_D01".equals(app.data.DailyQuestManager2.getQuestId())); },
				"tap 42 502\nwait 2\nscreen\ntap 498 472\nwait 1\nscreen\ntap 820 120\nwait 1\n" + cook.repeat(2) + "tap 480 492\nwait 1\n" + cook + "tap 42 502\nwait 2\nscreen\n",
				// two take-out orders finished (as mcTakeOutHelper counts a packed one)
				(Runnable) () -> { Helper.mcQuestHelper.change("order_complete", 1); Helper.mcQuestHelper.change("order_complete", 1); },
				"wait 1\nscreen\ntap 498 472\nwait 1\nscreen\ntap 480 492\nwait 1\ntap 42 502\nwait 2\ntap 498 472\nwait 1\nscreen\n").split("> screen");
		assertTrue("the quest's tasks", screens[1].contains("text=\"Fried rice\"") && screens[1].contains("text=\"0/3\"") && screens[1].contains("text=\"0/2\""));
		assertTrue("claiming early does nothing", screens[2].contains("method=onClickInvite") && gem(screens[2]) == gem(screens[1]) && gold(screens[2]) - gold(screens[1]) < 300);
		assertTrue("three fried rice", screens[3].contains("text=\"3/3\"") && screens[3].contains("text=\"0/2\""));
		assertTrue("all done", screens[4].contains("text=\"2/2\"") && screens[4].contains("method=onClickInvite"));
		int gold = gold(screens[5]) - gold(screens[4]);
		int gem = gem(screens[5]) - gem(screens[4]);
		// the row's reward: 300 gold or 2 gems, drawn by its ratio (customers may pay too meanwhile), shown in a popup
		assertTrue("claimed: " + gold + " gold, " + gem + " gems", !screens[5].contains("method=onClickInvite") && (gem == 2) != (gold >= 300)
				&& screens[5].contains("method=onCommandClick"));
		assertTrue("claimed once", screens[6].contains("daily_time_bg.png") && !screens[6].contains("method=onClickInvite") && gem(screens[6]) == gem(screens[5]) && gold(screens[6]) - gold(screens[5]) < 300);
	}

	/** Runs the launcher on the script from a fresh start (Start.play); what each "screen" showed, in order (0 is what came before the first). */
	static String[] play(String script) throws Exception
	{
		return Start.play(script).split("> screen");
	}

	/**
	 * The tutorial's steps (README "Start"): its popups' next button, the wok (off its tile's center,
	 * where recycling a customer dropped would lie and take the tap), the recipe menu's buy button:
	 * fried rice picked in the tutorial's menu, then bought and cooked, finished at once for a gem,
	 * served; the last popup's button starts the game.
	 */
	static final String TUTORIAL = "wait 3\n" + "tap 100 369\nwait 4\n".repeat(4) + "tap 100 369\nwait 1\n"
			+ "tap 350 490\nwait 1\ntap 113 422\nwait 4\ntap 100 369\nwait 4\ntap 100 369\nwait 1\n"
			+ "tap 350 490\nwait 1\ntap 113 422\nwait 6\ntap 100 369\nwait 4\ntap 100 369\nwait 1\n"
			+ "tap 350 490\nwait 4\ntap 100 369\nwait 1\ntap 350 490\nwait 4\n" + "tap 100 369\nwait 4\n".repeat(3) + "wait 2\n";

	/** The gems shown on the HUD: the label after the gem icon. */
	private static int gem(String screen)
	{
		Matcher m = Pattern.compile("icon_gem\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}

	/** The star level shown on the HUD's badge: the label after the badge. */
	private static int badge(String screen)
	{
		Matcher m = Pattern.compile("star_badge\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}

	/** The gold shown on the HUD: the label after the gold icon. */
	private static int gold(String screen)
	{
		Matcher m = Pattern.compile("icon_gold\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}
}
