package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The friend ranking screen (function code 72) from the launcher: two players, made friends by an
 * invite, each with a game score; the second sees both ranked by score, and once logged out, the
 * not-logged-in view without a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class FriendRankRunTest {
	@Test
	public void theRankingListsFriendsByScoreAndNobodyWhenLoggedOut() throws Exception
	{
		String register = "wait 13\nclick [S61]\ntype [S69] %s\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n";
		String script = String.format(register, "chef02") + "execute 20 source=300\nexecute 101\nrestart\n"
				+ String.format(register, "chef01") + "execute 19 qid=100000001 phones=13800000002 sms=come-and-cook\n"
				+ "execute 20 source=500\ninvoke 72\nwait 3\nscreen\nback\nwait 1\n"
				+ "execute 101\ninvoke 72\nwait 3\nscreen\nback\nwait 1\n";
		String[] screens = GameRunTest.play(script);
		assertTrue("first chef01 at the top, then chef02", screens[1].matches("(?s).*id=top1\\s.*text=\"chef01\"\\s+\\S+ id=friend_score "
				+ "text=\"\\S+ 500\".*id=top2\\s.*text=\"chef02\"\\s+\\S+ id=friend_score text=\"\\S+ 300\".*"));
		assertTrue("the screen's reply", screens[1].contains("reply 72: {\"errno\":0, \"errmsg\":\"finish\"}"));
		assertTrue("not logged in", screens[2].contains("id=not_login_layout"));
		assertFalse("no list", screens[2].contains("id=friend_name"));
	}
}
