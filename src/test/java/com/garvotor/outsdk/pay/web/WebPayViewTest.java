package com.garvotor.outsdk.pay.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The web pay page (function code 2 with a pay_url): the page's calls to its "Android" object end
 * it, and what they set becomes the caller's reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class WebPayViewTest {
	private static WebView webView(View v) {
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = webView(((ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}

	/** Opens the page as the game opens code 2, has the page call the method, and returns the reply. */
	private static JSONObject pay(String pageCall) throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] reply = new String[1];
		Matrix.invokeActivity(game, new Intent().putExtra("function_code", 2).putExtra("pay_url", "http://127.0.0.1:8080/pay.html"),
				new IDispatcherCallback() {
					@Override
					public void onFinished(String data) {
						reply[0] = data;
					}
				});
		ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// the viewer loads the page once its cookies are set
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		WebView web = webView(container.getWindow().getDecorView());
		assertEquals("http://127.0.0.1:8080/pay.html", shadowOf(web).getLastLoadedUrl());
		Object page = shadowOf(web).getJavascriptInterface("Android");
		page.getClass().getMethod(pageCall).invoke(page);
		assertTrue(container.isFinishing());
		return new JSONObject(reply[0]);
	}

	@Test
	public void thePagesResultBecomesTheReply() throws Exception {
		JSONObject paid = pay("paySucceed");
		assertEquals("0", paid.getString("error_code"));
		assertTrue(paid.getBoolean("status"));
		JSONObject repeated = pay("repeatOrderError");
		assertEquals("1", repeated.getString("error_code"));
		assertTrue(repeated.getBoolean("repeat"));
	}
}
