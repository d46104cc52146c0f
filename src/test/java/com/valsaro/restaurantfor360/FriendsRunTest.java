package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Two players from the launcher, each on a phone of their own (the fresh command): a request sent to
 * a recommended player, received (the request tabs read right) and accepted on the other phone; a
 * visit to the new friend (his recycle box taken, a gift sent) and home again, where the recycled item is in
 * the player's own box, the friend's row has lost its recycle mark and the day's gifts are one fewer; both in
 * the ranking of players nearby; chef02 on his phone again is told whose gift came, and finds it in his inventory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class FriendsRunTest {
	/** The restaurant opened on a phone's new save: the tutorial, then the guests eat. */
	private static final String OPEN = "wait 25\ntap 480 440\nwait 5\n" + GameRunTest.TUTORIAL + "wait 40\n";

	@Test
	public void aRecommendedPlayerGetsARequestAcceptingItMakesThemFriendsAndAVisitComesHome() throws Exception
	{
		String script = "wait 13\nclick [S61]\ntype [S69] chef01\ntype [S91] Pw6rtY2k\nclick [S61]\n" + OPEN
				+ "fresh\nwait 13\nclick [S61]\ntype [S69] chef02\ntype [S91] Pw6rtY2k\nclick [S61]\n" + OPEN
				// chef02: the friend menu, its recommendations, a request to chef01
				+ "tap 484 592\nwait 2\nscreen\ntap 705 82\nwait 2\nscreen\ntap 734 192\nwait 1\ntap 480 462\nwait 2\nscreen\n"
				+ "tap 480 462\ntap 922 30\nwait 1\n"
				// chef01 on their phone again: the requests received, accepted; the friend menu
				+ "fresh\nwait 13\ntype [S38] chef01\ntype [S39] Pw6rtY2k\nclick [S4]\n" + OPEN
				+ "tap 42 373\nwait 2\nscreen\ntap 734 165\nwait 1\ntap 480 462\nwait 2\ntap 922 30\nwait 1\n"
				+ "tap 484 592\nwait 2\nscreen\n"
				// a visit to chef02: his recycle box, a gift; home again
				+ "tap 734 192\nwait 5\nscreen\ntap 750 530\nwait 1\ntap 918 150\nwait 1\ntap 380 462\nwait 2\ntap 918 592\nwait 5\nscreen\n"
				// the news closed, the own recycle box (its first tap leads through the recycling tutorial to its window), the friend menu, the ranking of players nearby
				+ "tap 480 492\nwait 1\ntap 750 530\nwait 4\n" + "tap 100 369\nwait 4\n".repeat(5) + "tap 750 530\nwait 4\ntap 100 369\nwait 4\n" + "tap 100 201\nwait 4\n".repeat(3)
				+ "screen\ntap 922 30\nwait 1\ntap 484 592\nwait 2\nscreen\ntap 922 30\nwait 1\n"
				+ "tap 575 592\nwait 2\ntap 480 82\nwait 2\nscreen\n"
				+ "fresh\nwait 13\ntype [S38] chef02\ntype [S39] Pw6rtY2k\nclick [S4]\nwait 25\ntap 480 440\nwait 1\nscreen\n"
				// the message closed, the tutorial of this phone's new save, the inventory
				+ "tap 480 492\nwait 1\n" + GameRunTest.TUTORIAL + "wait 5\ntap 394 592\nwait 2\nscreen\n";
		String[] screens = GameRunTest.play(script);
		assertTrue("my friends' tab chosen", chosen(screens[1], "我的好友"));
		assertTrue("no friends yet", screens[1].contains("text=\"还没有好友\""));
		assertTrue("chef01 recommended", screens[2].contains("text=\"chef01\""));
		assertTrue("request sent", screens[3].contains("text=\"邀请已发送\""));
		assertTrue("request received", screens[4].contains("text=\"chef02\"") && screens[4].contains("text=\"同意\""));
		assertTrue("the received tab's word", screens[4].matches("(?s).*request_get_icon\\.png\\s+TextLabel[^\\n]*text=\"已收到\".*"));
		assertTrue("the sent tab's word", screens[4].matches("(?s).*request_send_icon\\.png\\s+TextLabel[^\\n]*text=\"已发送\".*"));
		assertTrue("friends: the menu opens on them", chosen(screens[5], "我的好友") && screens[5].contains("text=\"chef02\"")
				&& screens[5].contains("text=\"拜访\"") && screens[5].contains("text=\"好友1人\""));
		assertFalse(screens[5].contains("还没有好友"));
		assertTrue("visiting", screens[6].contains("text=\"chef02的餐厅\"") && screens[6].contains("method=onHomeClick"));
		assertTrue("home", screens[7].contains("method=onFriendClick") && !screens[7].contains("method=onHomeClick"));
		assertFalse("loaded", screens[7].contains("Loading..."));
		assertTrue("recycled at chef02's", screens[8].contains("text=\"Count x1\""));
		assertTrue("the recycle mark till recycled at", screens[5].contains("icon_recycle.png") && !screens[9].contains("icon_recycle.png"));
		assertTrue("a gift fewer today", screens[5].contains("text=\"今天还能送\"") && screens[5].contains("text=\"1个\"") && screens[9].contains("text=\"0个\""));
		assertTrue("both nearby", chosen(screens[10], "附近") && screens[10].matches("(?s).*text=\"1\".*text=\"chef01\".*text=\"2\".*text=\"chef02\".*"));
		assertTrue("the sender named", screens[11].contains("text=\"收到chef01送的礼物\""));
		assertTrue("the gift's picture in the inventory", screens[12].contains("text=\"Gift pie\"") && screens[12].contains("size 72x72 image=output/g002.png"));
	}

	/** Whether the tab with that word is the chosen one. */
	private static boolean chosen(String screen, String tab)
	{
		return screen.matches("(?s).*tab_btn_activate\\.png\\s+TextLabel[^\\n]*text=\"" + tab + "\".*");
	}
}
