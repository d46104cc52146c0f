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
 * The start command's path, typed as a new player would, from GameActivity to a paying restaurant,
 * then quitting and starting again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GameRunTest {
	@Test
	public void aNewPlayerRegistersOpensTheRestaurantCustomersPayAndARestartLoadsTheSameRestaurant() throws Exception
	{
		String script = "wait 13\nclick [S61]\nwait 1\ntype [S69] runner1\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "screen\ntap 480 440\nwait 5\ntap 480 492\nwait 1\nscreen\ntap 330 470\nwait 2\ntap 113 422\nwait 1\nscreen\n"
				+ "wait 35\ntap 330 470\nwait 90\nscreen\nrestart\nwait 38\nscreen\ntap 480 440\nwait 5\nscreen\n";
		// Earlier tests in this JVM may have left a game scene, a play mode, a session and the data
		// helpers on saves of their own behind.
		GameScene.GameScene.instance = null;
		app.data.SessionManager.getInstance().clear();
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
		String[] screens = shown.toString("UTF-8").split("> screen");
		assertTrue("open button", screens[1].contains("method=PlayGame"));
		assertTrue("restaurant", screens[2].contains("scene: GameScene.GameScene"));
		int gold = gold(screens[2]);
		assertEquals("recipe bought", gold - 50, gold(screens[3]));
		assertTrue("customers paid", gold(screens[4]) > gold - 50);
		// the saved login signs the same account in again, and its restaurant loads
		assertTrue("open button after the restart", screens[5].contains("method=PlayGame"));
		assertEquals("gold after the restart", gold(screens[4]), gold(screens[6]));
	}

	/** The gold shown on the HUD: the label after the gold icon. */
	private static int gold(String screen)
	{
		Matcher m = Pattern.compile("icon_gold\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}
}
