package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;

import app.data.FranchiseData;
import app.data.GameDataManager;
import app.data.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's path, typed as a new player would, from GameActivity through the tutorial to
 * a paying restaurant with a table put in it, then quitting and starting again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GameRunTest {
	@Test
	public void aNewPlayerRegistersOpensTheRestaurantIsLedThroughTheTutorialCustomersPayATableIsPutAndARestartLoadsItAll() throws Exception
	{
		String script = "wait 13\nclick [S61]\nwait 1\ntype [S69] runner1\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "screen\ntap 480 440\nwait 5\nscreen\n" + TUTORIAL + "wait 40\nscreen\n"
				+ "tap 124 592\nwait 1\ntap 563 185\nwait 1\ntap 113 422\nwait 1\ntap 450 410\nwait 1\nscreen\n"
				+ "tap 330 470\nwait 2\ntap 113 422\nwait 1\nscreen\nwait 35\ntap 330 470\nwait 90\nscreen\n"
				+ "restart\nwait 38\nscreen\ntap 480 440\nwait 5\nscreen\n";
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
		// the saved login signs the same account in again, and its restaurant loads as it was left
		assertTrue("open button after the restart", screens[7].contains("method=PlayGame"));
		assertEquals("gold after the restart", gold(screens[6]), gold(screens[8]));
		assertTrue("table after the restart", screens[8].contains(table));
		assertTrue("the finished tutorial does not start again", !screens[8].contains("ui/tutorial/"));
		assertEquals("the tutorial saved as done", "order_start", mcCmDataHelper.getInstance().getCurrentTutorialId());
	}

	/** Runs the launcher on the script from a fresh start; what each "screen" showed, in order (0 is what came before the first). */
	static String[] play(String script) throws Exception
	{
		// Earlier tests in this JVM may have left a game scene, a play mode, a session and the data
		// helpers on saves of their own behind.
		GameScene.GameScene.instance = null;
		app.data.SessionManager.getInstance().clear();
		com.dalsalix.pucca.tutorial.PRTutorailUtil.reset();
		Field save = GameDataManager.class.getDeclaredField("saveData");
		Field franchise = GameDataManager.class.getDeclaredField("franchiseData");
		save.setAccessible(true);
		franchise.setAccessible(true);
		mcCmDataHelper.getInstance().setData((SaveData) save.get(GameDataManager.getInstance()));
		mcFrDataHelper.getInstance().setData((FranchiseData) franchise.get(GameDataManager.getInstance()));
		Helper.mcGameModeHelper.gameMode(Helper.mcGameModeHelper.GameMode.eIdleMode);
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(script.getBytes("UTF-8")));
		System.setOut(new PrintStream(shown, true, "UTF-8"));
		try
		{
			new Start().run();
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		return shown.toString("UTF-8").split("> screen");
	}

	/**
	 * The tutorial's steps (README "Start"): its popups' next button, the wok, the recipe menu's
	 * buy button: fried rice picked in the tutorial's menu, then bought and cooked, finished at once
	 * for a gem, served; the last popup's button starts the game.
	 */
	static final String TUTORIAL = "wait 3\n" + "tap 100 369\nwait 4\n".repeat(4) + "tap 100 369\nwait 1\n"
			+ "tap 330 470\nwait 1\ntap 113 422\nwait 4\ntap 100 369\nwait 4\ntap 100 369\nwait 1\n"
			+ "tap 330 470\nwait 1\ntap 113 422\nwait 6\ntap 100 369\nwait 4\ntap 100 369\nwait 1\n"
			+ "tap 330 470\nwait 4\ntap 100 369\nwait 1\ntap 330 470\nwait 4\n" + "tap 100 369\nwait 4\n".repeat(3) + "wait 2\n";

	/** The gold shown on the HUD: the label after the gold icon. */
	private static int gold(String screen)
	{
		Matcher m = Pattern.compile("icon_gold\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}
}
