package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import valsaro.AndroidNetwork.ServerApi;

/** The shop, the inventory and the map's expansion, from the launcher as a new player uses them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class ShopRunTest {
	/** A new player registers, opens the restaurant and goes through the tutorial. */
	private static final String NEW_PLAYER = "wait 13\nclick [S61]\nwait 1\ntype [S69] shopper1\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
			+ "tap 480 440\nwait 5\n" + GameRunTest.TUTORIAL + "wait 40\n";

	/**
	 * The test's own call: the pay side records the player's order of the product as paid and tells
	 * the game server, as the platform's pay server does (notify_uri).
	 */
	private static Runnable paid(final String orderId, final String product)
	{
		return new Runnable()
		{
			public void run()
			{
				try
				{
					String uuid = ServerApi.getUdid();
					Start.gameServer.recordPayment(orderId, uuid, product);
					HttpURLConnection c = (HttpURLConnection) new URL(Start.gameServer.getURL() + "/gift/confirm_purchase_sll").openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(("order_id=" + orderId + "&app_ext_2=" + URLEncoder.encode(uuid, "UTF-8") + "&product_id=" + URLEncoder.encode(product, "UTF-8")).getBytes("UTF-8"));
					out.close();
					assertEquals(200, c.getResponseCode());
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		};
	}

	/** The test's own call: the player's gold comes to the value, or the deco stars grow by it. */
	private static Runnable give(final String what, final int value)
	{
		return new Runnable()
		{
			public void run()
			{
				if (what.equals("gold")) Helper.mcCmDataHelper.getInstance().changeGold(value - Helper.mcCmDataHelper.gold(), true, "test", null);
				else Helper.mcCmDataHelper.getInstance().changeDecoStar(value, true, "test", false);
			}
		};
	}

	private static String[] play(Object... parts) throws Exception
	{
		return Start.play(parts).split("> screen");
	}

	/** A HUD currency: the label after its icon. */
	private static int count(String screen, String icon)
	{
		Matcher m = Pattern.compile(icon + "\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void paidSpecialItemsGoToTheInventoryWhichPutsThemDownForNothing() throws Exception
	{
		String[] screens = play(NEW_PLAYER, paid("9001", "BoxItem1|0"), paid("9003", "anim_lantern|0"),
				"tap 214 592\nwait 1\ntap 705 82\nwait 1\nscreen\ntap 113 422\nwait 10\nscreen\nback\nwait 1\ntap 922 30\nwait 1\n"
				+ "tap 394 592\nwait 1\nscreen\ntap 289 422\nwait 1\ntap 450 410\nwait 1\nscreen\n");
		// the special items, each with its price in yuan; the buy button goes to the platform's pay screen (closed with back)
		assertTrue(screens[1].contains("text=\"Paper box\"") && screens[1].contains("text=\"￥  1\"") && screens[1].contains("text=\"Fountain\""));
		assertTrue(screens[1], screens[1].contains("> tap 113 422\nfront: ContainerActivity"));
		// the inventory holds only what was paid for; the lantern (20 gems in the deco tables) is put down free
		assertTrue(screens[3], screens[3].contains("text=\"Paper box\"") && screens[3].contains("text=\"Lantern\""));
		assertTrue(!screens[3].contains("Gift box") && !screens[3].contains("Fountain"));
		assertTrue(screens[4], screens[4].contains("Deco tag=2302 at 450,410"));
		assertEquals(count(screens[1], "icon_gem"), count(screens[4], "icon_gem"));
	}

	@Test
	public void aBackgroundPaidForCanBeUsedAndTheGameStartsAgainAfterBack() throws Exception
	{
		String[] screens = play(NEW_PLAYER, paid("9002", "BG002|0"),
				"tap 214 592\nwait 1\ntap 555 82\nwait 1\nscreen\ntap 289 422\nwait 1\nback\nwait 10\nscreen\ntap 289 422\nwait 1\ntap 922 30\nwait 1\nscreen\n"
				+ "back\nrestart\nwait 38\ntap 480 440\nwait 5\nscreen\n");
		assertTrue(screens[1].contains("text=\"￥  12\""));
		assertTrue(screens[1], screens[1].contains("> tap 289 422\nfront: ContainerActivity"));
		// paid for (the pay screen closed with back), the garden can be used
		assertTrue(screens[2].contains("text=\"" + com.dalsalix.pucca.PRScriptRes.VIEW_BACKGROUND_USEBUTTON.buildSingle() + "\""));
		assertTrue(screens[3].contains("size 480x480 image=output/BG002.png"));
		// back ends the game; started again (in the same process), it signs in and loads the restaurant
		assertTrue(screens[3].contains("> back\nthe game has finished"));
		assertTrue(screens[4], screens[4].contains("size 480x480 image=output/BG002.png"));
	}

	@Test
	public void anExpansionGrowsTheRestaurantAtOnceAndAfterARestart() throws Exception
	{
		String[] screens = play(NEW_PLAYER, give("star", 10),
				"tap 754 592\nwait 1\nscreen\ntap 113 422\nwait 1\ntap 922 30\nwait 1\nscreen\nrestart\nwait 38\ntap 480 440\nwait 5\nscreen\n");
		assertTrue(screens[1].contains("text=\"10X10\""));
		// 8x8 tiles grow to 10x10, and the recycle box stays beside the map
		assertTrue(screens[2].contains("at 480,320 size 600x600 image=output/BG001.png"));
		assertTrue(screens[2].contains("at 810,590 size 48x48 image=output/recycle_box.png"));
		assertTrue(screens[3].contains("at 480,320 size 600x600 image=output/BG001.png"));
	}

	@Test
	public void anObjectBeyondTheGoldHeldIsNotBought() throws Exception
	{
		String[] screens = play(NEW_PLAYER, give("gold", 100),
				"tap 124 592\nwait 1\ntap 563 185\nwait 1\ntap 113 422\nwait 1\nscreen\ntap 480 462\nwait 1\ntap 922 30\nwait 1\ntap 450 410\nwait 1\nscreen\n");
		// the round table costs 200: the game's popup says what is lacking, and nothing is placed or paid
		assertTrue(screens[1].contains("text=\"" + com.dalsalix.pucca.PRScriptRes.POPUP_LACKING_GOLD.buildSingle("100") + "\""));
		assertEquals(100, count(screens[2], "icon_gold"));
		assertTrue(screens[2].contains("scene: GameScene") && !screens[2].contains("Deco tag="));
	}
}
