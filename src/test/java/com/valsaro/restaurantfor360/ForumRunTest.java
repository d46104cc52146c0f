package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Forum;

/**
 * The forum from the launcher: a signed-in player posts a topic with a picture (code 23, the
 * forum logging him in by his platform token; a post without a title stays on the form with its
 * error), and the game's board (code 8) then lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class ForumRunTest {
	@Test
	public void aTopicPostedWithAPictureIsListed() throws Exception
	{
		String[] screens = GameRunTest.play("wait 13\nclick [S61]\ntype [S69] chef01\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "invoke 23 snap_path=src/main/assets/ui/hud/icon_gem.png\nclick [O63]\nscreen\ntype [O38] Grand-opening\ntype [O37] Come-and-try\n"
				+ "click [O63]\nwait 6\nscreen\ninvoke 8\nwait 4\nscreen\n");
		assertTrue("no title: the form's error", screens[1].contains("toast: [O68]") && screens[1].contains("PostTopicView"));
		assertTrue("posted: the success tip", screens[2].contains("toast: [O66]"));
		assertTrue("listed on the board", screens[3].contains("BBSView") && screens[3].contains("Logged in: chef01 | Grand-opening by chef01 (1 image)"));
		Forum.Topic topic = Start.signInServer.forum().topics().get(0);
		assertEquals("Come-and-try", topic.message);
		assertEquals(1, topic.images.size());
	}
}
