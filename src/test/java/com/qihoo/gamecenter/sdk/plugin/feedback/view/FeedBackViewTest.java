package com.qihoo.gamecenter.sdk.plugin.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.SignInServer;

/**
 * The forum feedback page as a container would show it (built from its Activity and Intent, as the
 * dispatcher's screens are; function code 44 starts it): its WebView loads the forum URL
 * that the view builds, which the sign-in stand-in answers with the game's forum page.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackViewTest {
	private SignInServer server;

	@Before
	public void start() throws Exception {
		server = SignInServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theForumPageOfTheGameLoadsAndBackClosesTheScreen() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent().putExtra("app_key", "k360game").putExtra("insdk_version", "1.0.0");
		FeedBackView view = new FeedBackView(activity, intent);
		activity.setContentView(view);
		String url = Shadows.shadowOf((WebView) view.webViewer.getChildAt(0)).getLastLoadedUrl();
		assertEquals(server.url() + "/openapi.example/internal/mobile_go?type=forum&app_key=k360game", url);
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			out.write(b);
		assertTrue(out.toString("UTF-8").contains("Forum of game k360game"));

		// the title's back button
		((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}
}
