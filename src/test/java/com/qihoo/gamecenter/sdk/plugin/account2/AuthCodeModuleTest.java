/*
 * Tests function code 60 through Matrix.execute against a SignInServer started for each test. A
 * logged-in player gets a code, and the test trades it for a token at the server's oauth2 endpoint
 * the way the game would. The two static helpers are shared with AccountModulesTest.
 * registerAndLogIn registers and logs in through the SDK's passport requests, and execute waits
 * for the one callback reply by advancing the main looper. get reads the server directly, outside
 * the SDK.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.SignInServer;

/** Function code 60 as the game's getACode calls it, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeModuleTest {
	private SignInServer server;
	private Activity game;

	@Before
	public void start() throws Exception {
		server = SignInServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the cookies so the no-login test finds no session from an earlier test.
		CurrentUser.saveCookies(new String[0]);
	}

	@After
	public void stop() {
		server.stop();
	}

	private Intent gameIntent() {
		Intent intent = new Intent();
		// The extras the game passes along with code 60.
		intent.putExtra("app_imei", "860000000000001");
		intent.putExtra("app_key", Matrix.getAppKey(game));
		intent.putExtra("app_channel", Matrix.getChannel());
		intent.putExtra("function_code", 60);
		return intent;
	}

	/** Registers the name and logs it in through the SDK's passport requests; answers the login's reply. */
	static JSONObject registerAndLogIn(Activity game, Intent intent, String name, String password) throws Exception {
		String key = Matrix.getAppKey(game);
		// The registration's answer is not checked; only the login's errno below is.
		HttpServerAgentImpl.getInstance(game).doGetHttpResp(RegisterUrls.buildRegisterUrl(game, name, password, "", "", key));
		// The password is sent as its lowercase MD5 hex, URL-encoded.
		String md5 = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(password), "UTF-8").toLowerCase();
		String login = HttpServerAgentImpl.getInstance(game).doGetLoginInfo(LoginUrls.getLoginUrl(new LoginInfo(LoginInfo.METHOD_PASSWORD, name, md5, null), intent), HttpServerAgentImpl.MODEL_LOGIN);
		assertEquals(0, new JSONObject(login).getInt("errno"));
		// The whole login JSON is returned so callers can read user.qid from it.
		return new JSONObject(login);
	}

	/** Matrix.execute of the intent, as the game calls it; answers the callback's reply. */
	static JSONObject execute(Activity game, Intent intent) throws Exception {
		// Local to each call, so a reply from an earlier execute never answers this one.
		final List<String> replies = new ArrayList<String>();
		Matrix.execute(game, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				replies.add(data);
			}
		});
		for (int i = 0; i < 400 && replies.isEmpty(); i++) {
			// idleFor also moves the looper clock on by 10 ms, so delayed posts run too. 400
			// rounds give a little over four seconds.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			Thread.sleep(10);
		}
		// A missing reply fails here with a message instead of as an index error.
		if (replies.isEmpty())
			fail("no reply");
		return new JSONObject(replies.get(0));
	}

	private String get(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
		// Any status but 200 fails before the body is read.
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Read byte by byte until read returns -1, then decoded as UTF-8.
		for (int b = in.read(); b >= 0; b = in.read())
			out.write(b);
		return out.toString("UTF-8");
	}

	@Test
	public void aLoggedInUserGetsACodeThatTheServerSwapsForHisToken() throws Exception {
		registerAndLogIn(game, gameIntent(), "cook60", "Pw6rtY2k");
		JSONObject content = execute(game, gameIntent()).getJSONObject("content");
		assertEquals("test_state111", content.getString("state"));
		// The game's exchange, as mc360Helper.downloadAccessToken makes it.
		JSONObject grant = new JSONObject(get("/openapi.360.cn/oauth2/access_token?grant_type=authorization_code&code=" + content.getString("code")
				+ "&client_id=" + Matrix.getAppKey(game) + "&client_secret=secret&redirect_uri=oob&scope=pay"));
		// The token from the exchange names the player who logged in, so the code was his.
		JSONObject me = new JSONObject(get("/openapi.360.cn/user/me.json?access_token=" + grant.getString("access_token")));
		assertEquals("cook60", me.getString("name"));
	}

	@Test
	public void withoutALoginNoCodeComes() throws Exception {
		// start cleared the cookies and nobody logged in, so there is no session to make a code
		// from.
		JSONObject reply = execute(game, gameIntent());
		assertFalse(reply.has("content"));
		assertEquals("-1", reply.getString("error_code"));
	}
}
