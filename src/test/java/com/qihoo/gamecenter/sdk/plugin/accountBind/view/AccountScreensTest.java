/*
 * Opens account screens in a container the way Matrix.invokeActivity does for the game, then finds
 * their views, types into them and clicks. Each test waits on the main looper until the
 * SignInServer or the callback shows the outcome. Before each test, start registers cook21, logs
 * in and trades a code-60 reply for an access token that every later intent carries. find and
 * withText search the shown view tree depth-first, by class or by exact text, so tests can drive
 * screens whose fields they cannot reach by name. The server records each SMS code sent and each
 * account's phone, and the tests read both to type the right code and to check the bind or unbind.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import com.qihoo.gamecenter.ScreenWait;
import com.qihoo.gamecenter.ScreenWait.Condition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qihoo.gamecenter.paysdk.plugin.StringIds.error_empty_sms_code;
import static com.qihoo.gamecenter.paysdk.plugin.StringIds.error_invaid_phone_number_len;
import static com.qihoo.gamecenter.paysdk.plugin.StringIds.error_invaid_sms_code_len;
import static com.qihoo.gamecenter.paysdk.plugin.StringIds.verify_phone_number_action;
import static com.qihoo.gamecenter.paysdk.plugin.StringIds.verify_sms_code_action;
import static com.qihoo.gamecenter.paysdk.plugin.StringIds.verify_sms_code_refresh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.Dispatcher;
import com.garvotor.outsdk.bridge.RealNameRegisterBridge;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.api.SmsRequestBuilder;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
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
import org.robolectric.shadows.ShadowToast;

import server.SignInServer;

/**
 * The account screens as the game would start them, against the sign-in stand-in: binding a phone
 * (function codes 21 and 38: the bind check, the phone number, the SMS code, the reply with the
 * profile flags) and changing the nickname (63).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private SignInServer server;
	private Activity game;
	private String token;
	/**
	 * Shared by every callback in a test. registerAndLogIn takes its code-60 reply back out, so
	 * each test starts with the list empty.
	 */
	private final List<String> replies = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		server = SignInServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		CurrentUser.saveCookies(new String[0]);
		// Cleared before each test, and again before a second container within one test.
		Dispatcher.clearActivityRef();
		// token is assigned only after this returns, so the intents built during the login carry a
		// null access_token.
		token = registerAndLogIn("cook21", "Pw6rtY2k");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Registers and logs in through the SDK's requests; returns the access token the game gets. */
	private String registerAndLogIn(String name, String password) throws Exception {
		String key = Matrix.getAppKey(game);
		HttpServerAgentImpl.getInstance(game).doGetHttpResp(RegisterUrls.buildRegisterUrl(game, name, password, "", "", key));
		String md5 = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(password), "UTF-8").toLowerCase();
		String login = HttpServerAgentImpl.getInstance(game).doGetLoginInfo(LoginUrls.getLoginUrl(new LoginInfo(LoginInfo.METHOD_PASSWORD, name, md5, null), intent(60)), HttpServerAgentImpl.MODEL_LOGIN);
		JSONObject user = new JSONObject(login).getJSONObject("user");
		// CurrentUser gets the server's nickname for the account rather than the login name.
		CurrentUser.login(user.getString("qid"), name, user.getString("nickname"));
		Matrix.execute(game, intent(60), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				replies.add(data);
			}
		});
		waitFor(() -> !replies.isEmpty());
		// remove, not get, so the test's own replies start at index 0.
		String code = new JSONObject(replies.remove(0)).getJSONObject("content").getString("code");
		// The returned access_token is what every screen intent carries.
		return new JSONObject(get("/openapi.360.cn/oauth2/access_token?grant_type=authorization_code&code=" + code
				+ "&client_id=" + key + "&client_secret=secret&redirect_uri=oob&scope=pay")).getString("access_token");
	}

	private Intent intent(int code) {
		Intent intent = new Intent();
		intent.putExtra("app_key", Matrix.getAppKey(game));
		intent.putExtra("app_imei", "860000000000001");
		// Read when the intent is built, so intents made after start carry the login's token.
		intent.putExtra("access_token", token);
		intent.putExtra("function_code", code);
		return intent;
	}

	/** Starts the code's screen in the container, as Matrix.invokeActivity does for the game. */
	private ContainerActivity invoke(int code) {
		return invoke(intent(code));
	}

	/**
	 * Takes a ready intent so a test can first point it at another container class.
	 */
	private ContainerActivity invoke(Intent intent) {
		Matrix.invokeActivity(game, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				replies.add(data);
			}
		});
		Intent started = Shadows.shadowOf(game).getNextStartedActivity();
		// setup() creates, starts and resumes the container and makes it visible. find and
		// withText need this, since they skip views that are not shown.
		return Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
	}

	private String get(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			out.write(b);
		return out.toString("UTF-8");
	}

	/** Runs the main looper, and its clock, until the condition holds. */
	private static void waitFor(Condition condition) throws Exception {
		ScreenWait.until(condition, 15000L);
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// Depth-first with children in order, so the first shown view of the type wins. A hidden
		// view is not returned, and its children are not shown either, so a hidden dialog's fields
		// are passed over.
		if (type.isInstance(root) && root.isShown())
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static boolean shows(View root, String text) {
		return withText(root, text) != null;
	}

	private static View withText(View root, String text) {
		// Matches the whole text exactly, and only on a TextView that is shown.
		if ((root instanceof TextView) && root.isShown() && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	public void aPhoneIsBoundWithTheSmsCodeSentToItAndTheNextCheckFindsItBound() throws Exception {
		View root = invoke(21).getWindow().getDecorView();
		waitFor(() -> find(root, VerifyPhoneNumberDialog.class) != null);
		VerifyPhoneNumberDialog phone = find(root, VerifyPhoneNumberDialog.class);
		// a number one digit short: the dialog's own tip, nothing sent
		phone.phoneInput.setText("1380013800");
		phone.actionButton.performClick();
		waitFor(() -> shows(root, StringResources.getString(StringIds.error_invaid_phone_number_len)));
		// The server holds no code for that number, so no request went out.
		assertNull(server.smsCodeSentTo("1380013800"));

		phone.phoneInput.setText("13800138000");
		phone.actionButton.performClick();
		waitFor(() -> find(root, VerifySMSCodeDialog.class) != null);
		VerifySMSCodeDialog sms = find(root, VerifySMSCodeDialog.class);
		String code = server.smsCodeSentTo("13800138000");
		// a wrong code: the server refuses it and the SMS dialog says so
		sms.smsCodeInput.setText(code.equals("000000") ? "111111" : "000000");
		sms.submitButton.performClick();
		waitFor(() -> shows(root, StringResources.getString(StringIds.error_invaid_sms_code_server)));
		// The refused code leaves the account without a phone.
		assertEquals("", server.phoneOf("cook21"));

		sms.smsCodeInput.setText(code);
		sms.submitButton.performClick();
		waitFor(() -> !replies.isEmpty());
		assertEquals("13800138000", server.phoneOf("cook21"));
		JSONObject reply = new JSONObject(replies.get(0));
		assertFalse(reply.getBoolean("modify_nickname"));
		assertTrue(reply.getBoolean("modify_headshot"));

		// the friends' profile check (code 38) finds the phone bound: no dialog, the same flags
		replies.clear();
		Dispatcher.clearActivityRef();
		ContainerActivity check = invoke(38);
		waitFor(() -> !replies.isEmpty());
		assertNull(find(check.getWindow().getDecorView(), VerifyPhoneNumberDialog.class));
		// Compared as whole strings, so the check's reply matches the bind's reply flag for flag.
		assertEquals(reply.toString(), replies.get(0));
	}

	@Test
	public void underTheOuterSdkNameThePaysdkScreensBindATypedPhoneWithItsSmsCode() throws Exception {
		// The class name sends the intent to the INSDK_CONTAINER activity, whose paysdk screens
		// are driven by their shown text rather than by their fields.
		View root = invoke(intent(21).setClassName(game, RealNameRegisterBridge.INSDK_CONTAINER)).getWindow().getDecorView();
		// a number one digit short: the dialog's own tip, nothing sent
		find(root, EditText.class).setText("1380013800");
		withText(root, StringResolver.getString(verify_phone_number_action)).performClick();
		waitFor(() -> shows(root, StringResolver.getString(error_invaid_phone_number_len)));
		assertNull(server.smsCodeSentTo("1380013800"));

		// The phone dialog is still the one shown, so the first shown EditText is its number
		// field.
		find(root, EditText.class).setText("13800138000");
		withText(root, StringResolver.getString(verify_phone_number_action)).performClick();
		waitFor(() -> find(root, com.qihoo.gamecenter.paysdk.plugin.accountBind.view.VerifySMSCodeDialog.class) != null);
		// a code one digit short: the SMS dialog's own tip, nothing bound
		find(root, EditText.class).setText("12345");
		withText(root, StringResolver.getString(verify_sms_code_action)).performClick();
		waitFor(() -> shows(root, StringResolver.getString(error_invaid_sms_code_len)));
		assertEquals("", server.phoneOf("cook21"));

		find(root, EditText.class).setText(server.smsCodeSentTo("13800138000"));
		withText(root, StringResolver.getString(verify_sms_code_action)).performClick();
		waitFor(() -> !replies.isEmpty());
		assertEquals(0, new JSONObject(replies.get(0)).getInt("errno"));
		assertEquals("13800138000", server.phoneOf("cook21"));
	}

	@Test
	public void underTheOuterSdkNameCode25UnbindsTheBoundPhoneWithTheSmsCodeSentToIt() throws Exception {
		// the phone bound with an SMS code, as the bind screen leaves the session
		com.qihoo.gamecenter.plugin.common.http.HttpServerAgent agent = HttpServerAgentImpl.getInstance(game);
		// The phone is bound by the SDK's own requests, with no screen: one sends a code, the
		// other submits it.
		agent.doGetHttpResp(LoginUrls.getSendSmsCodeUrl("13900139000", false, Matrix.getAppKey(game)));
		agent.doGetHttpRespIgnoreLocal(SmsRequestBuilder.buildSmsRequestUrl(game, "13900139000", server.smsCodeSentTo("13900139000"), ""), false);
		// CurrentUser is updated by hand, since no bind screen ran.
		CurrentUser.setUserPhone("13900139000");
		assertEquals("13900139000", server.phoneOf("cook21"));

		View root = invoke(intent(25).setClassName(game, RealNameRegisterBridge.INSDK_CONTAINER)).getWindow().getDecorView();
		// no code: the screen's own tip, nothing sent
		withText(root, OutRes.getString(OutRes.string.unbind_btn)).performClick();
		// The empty-code tip shows at once, with no wait, before any request.
		assertTrue(shows(root, StringResolver.getString(error_empty_sms_code)));
		// The refresh asks the server to send a code to the bound phone.
		withText(root, StringResolver.getString(verify_sms_code_refresh)).performClick();
		waitFor(() -> server.smsCodeSentTo("13900139000") != null);
		find(root, EditText.class).setText(server.smsCodeSentTo("13900139000"));
		withText(root, OutRes.getString(OutRes.string.unbind_btn)).performClick();
		waitFor(() -> server.phoneOf("cook21").isEmpty());
		waitFor(() -> OutRes.getString(OutRes.string.unbind_success_tips).equals(ShadowToast.getTextOfLatestToast()));
		// The local session no longer counts the phone as bound.
		assertFalse(CurrentUser.isBindPhone());
	}

	@Test
	public void aNewNicknameIsSavedAndTheNextUserInfoShowsIt() throws Exception {
		View root = invoke(63).getWindow().getDecorView();
		// The first shown EditText and Button are taken as the nickname field and the confirm
		// button.
		EditText nick = find(root, EditText.class);
		Button confirm = find(root, Button.class);
		// no nickname: the dialog's own tip, nothing sent
		confirm.performClick();
		waitFor(() -> shows(root, "请输入昵称"));
		// The empty nickname is stopped in the dialog, so no reply reaches the game.
		assertTrue(replies.isEmpty());

		nick.setText("小厨神");
		confirm.performClick();
		waitFor(() -> !replies.isEmpty());
		assertEquals("小厨神", new JSONObject(replies.get(0)).getString("nick"));
		// The auto-login request reads the account back from the server, showing the nickname was
		// saved there and not only sent in the reply.
		String info = HttpServerAgentImpl.getInstance(game).doGetHttpResp(LoginUrls.getAutoLoginUrl(Matrix.getAppKey(game)));
		assertEquals("小厨神", new JSONObject(info).getJSONObject("user").getString("nickname"));
	}
}
