package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.ScreenWait;
import com.qihoo.gamecenter.ScreenWait.Condition;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.Dispatcher;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import server.SignInServer;

/**
 * The login screen's Weibo entry as the game's login (function code 1) shows it: the Weibo
 * sign-in (the Weibo app is absent, so the helper's own dialog), the account that a Weibo user
 * gets, and the login by the stored Weibo token at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginTest {
	private static SignInServer server;
	private static int users;
	private final List<String> replies = new ArrayList<String>();
	private String accessToken;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SignInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void forgetLastScreen() {
		Dispatcher.clearActivityRef();
	}

	private ContainerActivity startLogin() {
		return start(1);
	}

	/** The SDK's screen of the function code, as the game starts it. */
	private ContainerActivity start(int functionCode) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(game, ContainerActivity.class);
		intent.putExtra("response_type", "token");
		intent.putExtra("insdk_version", Matrix.getVersion(game));
		intent.putExtra("app_key", Matrix.getAppKey(game));
		intent.putExtra("function_code", functionCode);
		Matrix.invokeActivity(game, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				replies.add(data);
			}
		});
		return Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
	}

	private static void waitFor(Condition condition) throws Exception {
		ScreenWait.until(condition, 40000L);
	}

	private static List<View> views(View root, List<View> found) {
		found.add(root);
		for (int i = 0; (root instanceof ViewGroup) && (i < ((ViewGroup) root).getChildCount()); i++)
			views(((ViewGroup) root).getChildAt(i), found);
		return found;
	}

	private static View withText(View root, String text) {
		for (View v : views(root, new ArrayList<View>())) {
			if ((v instanceof TextView) && text.equals(((TextView) v).getText().toString()))
				return v;
		}
		throw new AssertionError("no view with text " + text);
	}

	/**
	 * Signs in with Weibo from the login screen; the phone verification's SMS goes out from the
	 * phone, or fails when the sender is no mobile number. Returns the account that the caller's
	 * access token belongs to.
	 */
	private String weiboLogin(ContainerActivity login, String name, String phone) throws Exception {
		final ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		withText(login.findViewById(android.R.id.content), StringResources.getString(StringIds.login_onekey_weibo_account)).performClick();
		authorize(name);
		if (phone != null) {
			waitFor(new Condition() {
				public boolean holds() {
					return sms.getLastSentTextMessageParams() != null;
				}
			});
			server.receiveSms(phone, sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
		}
		return waitForAccount();
	}

	/** Signs in to Weibo in its sign-in dialog (the Weibo app is absent). */
	private static void authorize(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<View> edits = new ArrayList<View>();
		for (View v : views(dialog.getWindow().getDecorView(), new ArrayList<View>()))
			if (v instanceof EditText)
				edits.add(v);
		((EditText) edits.get(0)).setText(name);
		((EditText) edits.get(1)).setText("Wb5pass9");
		withText(dialog.getWindow().getDecorView(), "Authorize").performClick();
	}

	private String waitForAccount() throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return !replies.isEmpty();
			}
		});
		accessToken = new JSONObject(replies.remove(0)).getJSONObject("data").getString("access_token");
		return get("/openapi.example/user/me.json?access_token=" + accessToken).getString("name");
	}

	/** The qid of the account that the last reply's access token belongs to. */
	private String qid() throws Exception {
		return get("/openapi.example/user/me.json?access_token=" + accessToken).getString("id");
	}

	private static JSONObject get(String path) throws Exception {
		return new JSONObject(new String(new URL(server.url() + path).openStream().readAllBytes(), "UTF-8"));
	}

	private static String newUser() {
		return "wb" + System.nanoTime() % 100000 + "u" + (users++);
	}

	@Test
	public void aNewWeiboUserGetsThePhonesAccountAndTheNextStartSignsInByTheStoredToken() throws Exception {
		String phone = "139" + (10000000 + System.nanoTime() % 89999999);
		String account = weiboLogin(startLogin(), newUser(), phone);
		assertEquals(phone, account);
		assertEquals(phone, server.weiboAccountOf(WeiboAccountInfoStore.getAccountInfo(Robolectric.buildActivity(Activity.class).get(), phone).weiboInfo.uid));
		// no login token is left, so only the stored Weibo token can sign in: at the login screen,
		// and in the silent login (112)
		new LoginContext(Robolectric.buildActivity(Activity.class).get(), null).saveAccount(account, "");
		startLogin();
		assertEquals(account, waitForAccount());
		execute(Robolectric.buildActivity(Activity.class).setup().get(), 112, "response_type", "token");
		accessToken = new JSONObject(reply()).getJSONObject("data").getString("access_token");
		assertEquals(account, get("/openapi.example/user/me.json?access_token=" + accessToken).getString("name"));
	}

	@Test
	public void theSignedInPlayerBindsAnotherWeiboUserOnTheBindScreenAndThatWeiboUserThenSignsInToHisAccount() throws Exception {
		String phone = "137" + (10000000 + System.nanoTime() % 89999999);
		String account = weiboLogin(startLogin(), newUser(), phone);
		// the bind screen (code 55) binds by Weibo's authorization (code 56, a screen of its own);
		// a cancelled authorization answers false there, and the bind screen stays for another try
		ContainerActivity bind = start(55);
		withText(bind.findViewById(android.R.id.content), "Bind").performClick();
		ContainerActivity auth = Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(bind).getNextStartedActivity()).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		waitFor(new Condition() {
			public boolean holds() {
				return auth.isFinishing();
			}
		});
		assertTrue(replies.isEmpty() && !bind.isFinishing());
		withText(bind.findViewById(android.R.id.content), "Bind").performClick();
		Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(bind).getNextStartedActivity()).setup();
		String other = newUser();
		authorize(other);
		waitFor(new Condition() {
			public boolean holds() {
				return !replies.isEmpty();
			}
		});
		assertEquals("true", replies.remove(0));
		assertEquals(account, weiboLogin(startToForm(), other, null));
	}

	@Test
	public void aWeiboInviteWhoseTokenHasEndedAsksToAuthorizeAgainThenInvites() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).get();
		String friend = newUser();
		weiboLogin(startLogin(), friend, "not-a-phone");
		String friendQid = qid();
		String friendUid = WeiboAccountInfoStore.getAccountInfo(app, friend).weiboInfo.uid;
		String name = newUser();
		// as on another phone: no saved account signs in by itself
		new LoginContext(app, null).removeUser(null, friend);
		weiboLogin(startLogin(), name, "not-a-phone");
		server.revokeWeibo(WeiboAccountInfoStore.getAccountInfo(app, name).weiboInfo.uid);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		execute(game, 19, "weibo_uid", friendUid, "weibo_nick", friend, "sms", "come");
		// the token has ended: asked to authorize again, the player does (code 56), and the invite goes on
		waitFor(new Condition() {
			public boolean holds() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Intent reauthorize = Shadows.shadowOf(game).getNextStartedActivity();
		if (reauthorize == null)
			reauthorize = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(56, reauthorize.getIntExtra("function_code", 0));
		Robolectric.buildActivity(ContainerActivity.class, reauthorize).setup();
		authorize(name);
		assertEquals("1", new JSONObject(reply()).getJSONObject("data").getString("status"));
		execute(game, 16);
		assertEquals(friendQid, new JSONObject(reply()).getJSONArray("data").getJSONObject(0).getString("qid"));
	}

	/** Matrix.execute as the game calls it, with the signed-in player's access token. */
	private void execute(Activity game, int code, String... extras) {
		Intent intent = new Intent().putExtra("function_code", code).putExtra("app_key", Matrix.getAppKey(game)).putExtra("access_token", accessToken);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		Matrix.execute(game, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				replies.add(data);
			}
		});
	}

	private String reply() throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return !replies.isEmpty();
			}
		});
		return replies.remove(0);
	}

	@Test
	public void aWeiboUserWhosePhoneIsNotVerifiedGetsANewAccountWithHisWeiboNameNickAndHeadPicture() throws Exception {
		String name = newUser();
		String account = weiboLogin(startLogin(), name, "not-a-phone");
		assertEquals(name, account);
		WeiboLoginInfo info = WeiboAccountInfoStore.getAccountInfo(Robolectric.buildActivity(Activity.class).get(), name);
		JSONObject weibo = get("/api.weibo.com/2/users/show.json?uid=" + info.weiboInfo.uid + "&access_token=" + info.weiboInfo.token);
		byte[] avatar = new URL(server.url() + "/api.weibo.com/avatar/" + info.weiboInfo.uid + ".png").openStream().readAllBytes();
		String qid = qid();
		assertEquals(weibo.getString("screen_name"), get("/openapi.example/user/profile.json?access_token=" + accessToken).getJSONObject("data").getString("nickname"));
		assertArrayEquals(avatar, server.headPictureOf(qid));
	}

	/** The next start, which ends on the login form without a reply. */
	private ContainerActivity startToForm() throws Exception {
		ContainerActivity login = startLogin();
		final View form = ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		waitFor(new Condition() {
			public boolean holds() {
				return form.isShown();
			}
		});
		assertTrue(replies.isEmpty());
		return login;
	}

	@Test
	public void anExpiredWeiboTokenOrAClosedAccountShowsTheFormAndTheWeiboLoginThereSignsInAgain() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).get();
		String name = newUser();
		String account = weiboLogin(startLogin(), name, "not-a-phone");
		String qid = qid();
		server.revokeWeibo(WeiboAccountInfoStore.getAccountInfo(app, account).weiboInfo.uid);
		assertEquals(account, weiboLogin(startToForm(), name, null));
		// the account closed: the device forgets it and its Weibo login, and the Weibo user gets a new one
		server.removeAccount(account);
		ContainerActivity login = startToForm();
		assertEquals(null, WeiboAccountInfoStore.getAccountInfo(app, account));
		assertFalse(java.util.Arrays.asList(new LoginContext(app, null).getAccounts()).contains(account));
		weiboLogin(login, name, "not-a-phone");
		assertFalse(qid.equals(qid()));
	}
}
