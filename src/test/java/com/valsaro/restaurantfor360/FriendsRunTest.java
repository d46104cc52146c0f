package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Two players from the launcher, the second on a fresh install: the friend menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class FriendsRunTest {
	private static final String OPEN = "wait 25\ntap 480 440\nwait 5\ntap 480 492\nwait 1\n";

	@Test
	public void theFriendMenuOpensOnMyFriends() throws Exception
	{
		String script = "wait 13\nclick [S61]\ntype [S69] chef01\ntype [S91] Pw6rtY2k\nclick [S61]\n" + OPEN
				+ "tap 484 592\nwait 2\nscreen\n";
		String[] screens = GameRunTest.play(script);
		assertTrue("my friends' tab chosen", screens[1].matches("(?s).*tab_btn_activate\\.png\\s+TextLabel[^\\n]*text=\"我的好友\".*"));
		assertTrue("no friends yet", screens[1].contains("text=\"还没有好友\""));
	}
}
