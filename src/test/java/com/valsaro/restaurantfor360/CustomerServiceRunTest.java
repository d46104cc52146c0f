package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.CustomerService;

/**
 * Customer service (code 43) from the launcher: the common questions, an empty question refused
 * by the screen, a question sent, then listed under "my questions"; and the SDK edition's page
 * (code 44).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class CustomerServiceRunTest {
	@Test
	public void aQuestionSentIsListed() throws Exception
	{
		String[] screens = GameRunTest.play("wait 13\nclick [S61]\ntype [S69] chef01\ntype [S91] Pw6rtY2k\nclick [S61]\nwait 25\n"
				+ "invoke 43\nwait 4\nscreen\nclick 提意见\nclick 提交\nscreen\ntype 请输入您的问题或意见 Where-is-my-gem-order\n"
				+ "type 联系方式(选填) 13800138000\nclick 提交\nwait 4\nscreen\nclick 我的意见\nwait 4\nscreen\n");
		assertTrue("the common questions", screens[1].contains("Q: How do I get more gems?"));
		assertTrue("an empty question: the screen's error", screens[2].contains("toast: 请输入您的问题或意见"));
		assertTrue("sent", screens[3].contains("toast: 发送成功") && screens[3].contains("EditText text=\"\" hint=\"请输入您的问题或意见\""));
		assertTrue("listed", screens[4].contains("Where-is-my-gem-order | 等待回复"));
		CustomerService.Question question = Start.signInServer.customerService().questions().get(0);
		assertEquals(1, Start.signInServer.customerService().questions().size());
		assertEquals("chef01 Where-is-my-gem-order 13800138000", question.user + " " + question.content + " " + question.contact);
	}

	/** The SDK edition's customer service page (code 44): the game's forum in its WebView; back closes it. */
	@Test
	public void theFeedbackPageShowsTheGamesForumAndBackClosesIt() throws Exception
	{
		String[] screens = GameRunTest.play("wait 13\ninvoke 44\nwait 3\nscreen\nback\nwait 1\nscreen\n");
		assertTrue("the forum page", screens[1].matches("(?s).*FeedBackView.*WebView page=\\S+/internal/mobile_go\\?type=forum&app_key=restaurant360appkey text=\"Forum of game restaurant360appkey.*"));
		assertFalse("closed", screens[2].contains("FeedBackView"));
	}
}
