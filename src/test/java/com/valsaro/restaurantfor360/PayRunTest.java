package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import valsaro.AndroidNetwork.ServerApi;

/**
 * Buying gems for money from the launcher: the game's shop opens the pay centre (SDK function code
 * 2) on its order (the gem tab's first pack, 10 gems and 20% more while the shop's sale runs), which
 * goes to the pay server stand-in; unpaid, nothing is granted, and paid (the test's own call), the
 * pack is granted once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class PayRunTest {
	private static final String NEW_PLAYER = "wait 13\nclick [S61]\nwait 1\ntype [S69] payer01\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
			+ "tap 480 440\nwait 5\n" + GameRunTest.TUTORIAL + "wait 40\n";
	/** The shop's gem tab, its first pack. */
	private static final String GEM_PACK = "tap 214 592\nwait 1\ntap 405 82\nwait 1\ntap 113 422\nwait 1\n";
	/** A card number, and an SMS code asked for. */
	private static final String CARD = "type 请输入银行卡号 6222020200112233445\nclick 获取短信\nwait 2\n";

	/** Types the SMS code that the pay server sent to this phone (read when the launcher gets to it). */
	private static final Object SMS_CODE = new Object()
	{
		@Override
		public String toString()
		{
			return "type 请输入短信校验码 " + Start.payServer.lastSmsCode() + "\nclick 确认支付\nwait 5\n";
		}
	};

	/** The pay centre's replies to the game's callback, which logs them. */
	private static String replies()
	{
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mc360Pay"))
			sb.append(item.msg).append('\n');
		return sb.toString();
	}

	private static int gem(String screen)
	{
		Matcher m = Pattern.compile("icon_gem\\.png\\s+TextLabel[^\\n]*text=\"(\\d+)\"").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void theShopsOrderReachesThePayServerAndUnpaidGrantsNothing() throws Exception
	{
		String out = Start.play(NEW_PLAYER, "screen\n" + GEM_PACK + "screen\nclick 取消\nwait 1\n" + GEM_PACK
				+ "type 请输入银行卡号 1234\nclick 确认支付\nwait 1\nscreen\n" + CARD + "type 请输入短信校验码 99999\nclick 确认支付\nwait 1\nscreen\n"
				+ "type 请输入短信校验码 999999\nclick 确认支付\nwait 2\nscreen\n", SMS_CODE, "wait 5\nscreen\n");
		String[] screens = out.split("> screen");
		// the pay centre shows the game's order: the product and the amount in fen; closed, it answers the cancel reply
		assertTrue(screens[2], screens[2].contains("text=\"Gem x10 (gem_small|20)  600分\""));
		assertTrue(replies(), replies().startsWith("{\"error_code\":\"-1\""));
		// a short card number, a short SMS code and a wrong one: the form's own errors, no order
		assertTrue(screens[3], screens[3].contains("text=\"请输入正确的银行卡号\""));
		assertTrue(screens[4], screens[4].contains("text=\"·请输入6位短信校验码\""));
		assertTrue(screens[5], screens[5].contains("text=\"·短信校验码错误\""));
		// the order reaches the pay server with the game's amount and product, and ends unpaid
		List<Map<String, String>> orders = Start.payServer.orders();
		assertEquals(1, orders.size());
		assertEquals("600", orders.get(0).get("amount"));
		assertEquals("gem_small|20", orders.get(0).get("product_id"));
		assertTrue(replies(), replies().contains("\n{\"error_code\":\"1\""));
		assertEquals(gem(screens[1]), gem(screens[6]));
	}

	@Test
	public void aPaidOrderByTheCoinBalanceGrantsThePackOnce() throws Exception
	{
		Runnable paid = new Runnable()
		{
			public void run()
			{
				// the test's own call: the pay server takes the next order as paid, and the game's server knows of it
				Start.payServer.payNext("9301");
				Start.gameServer.recordPayment("9301", ServerApi.getUdid(), "gem_small|20");
			}
		};
		Runnable coins = new Runnable()
		{
			public void run()
			{
				// the test's own call: the player has 10 yuan of 360 coins
				Start.payServer.setBalance("100000001", 10);
			}
		};
		String out = Start.play(NEW_PLAYER, "screen\n", paid, GEM_PACK + "click 360币\nwait 2\nclick 确认支付\nwait 1\nscreen\n", coins,
				"click [O30]\nwait 2\nscreen\nclick 确认支付\nwait 5\nscreen\nrestart\nwait 38\ntap 480 440\nwait 5\nscreen\n");
		String[] screens = out.split("> screen");
		// a balance of 0 is short of the order: the form's error, and no order
		assertTrue(screens[2], screens[2].contains("text=\"0[O10]\"") && screens[2].contains("text=\"360币余额不足\""));
		// refreshed, the balance pays; the order is paid, the pack granted, and after a restart not again
		assertTrue(screens[3], screens[3].contains("text=\"10[O10]\""));
		assertEquals(1, Start.payServer.orders().size());
		assertTrue(replies(), replies().startsWith("{\"error_code\":\"0\""));
		assertEquals(gem(screens[1]) + 12, gem(screens[4]));
		assertEquals(gem(screens[1]) + 12, gem(screens[5]));
	}
}
