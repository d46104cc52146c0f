package com.qihoo.gamecenter.paysdk.plugin.login.view;

import com.qihoo.gamecenter.ScreenWait;
import com.qihoo.gamecenter.ScreenWait.Condition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.Dispatcher;
import com.garvotor.outsdk.bridge.RealNameRegisterBridge;
import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import server.SignInServer;

/**
 * The paysdk edition's login and registration screens, as a caller starts them in the container
 * named com.garvotor.insdk.activity.ContainerActivity, against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaysdkScreensTest {
	private static SignInServer server;
	private Intent registerIntent;
	private final List<String> replies = new ArrayList<String>();
	private final IDispatcherCallback callback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			replies.add(data);
		}
	};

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

	private static String newName() {
		return "chef" + System.nanoTime() % 100000000;
	}

	/** The function code in the container under the outer SDK's name, as the caller starts it. */
	private ContainerActivity start(int code) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent().setClassName(game, RealNameRegisterBridge.INSDK_CONTAINER);
		intent.putExtra("function_code", code);
		intent.putExtra("login_from", "mpc_yxhezi_and_201064326");
		intent.putExtra("response_type", "token");
		intent.putExtra("app_key", Matrix.getAppKey(game));
		Matrix.invokeActivity(game, intent, callback);
		ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return container;
	}

	/** The login form: a device with no saved account opens on the one-key page, left by its other-login button. */
	private ContainerActivity startForm() {
		ContainerActivity container = start(1);
		View screen = content(container);
		if ((screen instanceof LoginInputDialog) && ((LoginInputDialog) screen).oneKey.isShown())
			((LoginInputDialog) screen).oneKey.otherLoginButton.performClick();
		return container;
	}

	/** Taps the one-key page's button; the SMS it sends is carried from the phone to the stand-in. */
	private void oneKeyLogin(ContainerActivity login, String phone) throws Exception {
		final ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		LoginInputDialog form = (LoginInputDialog) content(login);
		assertTrue(form.oneKey.isShown());
		form.oneKey.onekeyButton.performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return sms.getLastSentTextMessageParams() != null;
			}
		});
		server.receiveSms(phone, sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void theOneKeyPageRegistersThisPhoneBySmsAndSignsItIn() throws Exception {
		String phone = "139" + (10000000 + System.nanoTime() % 89999999);
		ContainerActivity login = start(1);
		oneKeyLogin(login, phone);
		assertEquals(phone, signInByRelaunch(login));
	}

	/**
	 * A new phone's account logs in through the container relaunched with code 10 (real name), which
	 * hands it back to the login screen; returns the name logged in then.
	 */
	private String signInByRelaunch(final ContainerActivity login) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Condition() {
			public boolean holds() {
				ShadowActivity.IntentForResult next = Shadows.shadowOf(login).getNextStartedActivityForResult();
				started[0] = next == null ? started[0] : next.intent;
				return (started[0] != null) && (started[0].getIntExtra("function_code", 0) == 10);
			}
		});
		Intent relaunch = started[0];
		final ContainerActivity realName = Robolectric.buildActivity(ContainerActivity.class, relaunch).setup().get();
		waitFor(new Condition() {
			public boolean holds() {
				return realName.isFinishing();
			}
		});
		ShadowActivity shadow = Shadows.shadowOf(realName);
		assertTrue(replies.isEmpty());
		Shadows.shadowOf(login).receiveResult(relaunch, shadow.getResultCode(), shadow.getResultIntent());
		return name(waitForReply());
	}

	/** The one-key page of a phone that has an account: the phone-registered page shows. */
	private PhoneRegistedDialog oneKeyLoginOfARegisteredPhone(String phone) throws Exception {
		server.receiveSms(phone, "10690000000", "0123456789abcdef0123456789abcdef##r" + phone + "##key");
		ContainerActivity login = start(1);
		oneKeyLogin(login, phone);
		final LoginInputDialog form = (LoginInputDialog) content(login);
		waitFor(() -> form.phoneRegisted.isShown());
		return form.phoneRegisted;
	}

	/**
	 * The page's user-experience link first: its page (code 40) shows in the container under the
	 * same name and, closed, answers no call; then the known phone signs in by its token.
	 */
	@Test
	public void theOneKeyPageSignsInThisPhonesAccountByItsToken() throws Exception {
		String phone = "138" + (10000000 + System.nanoTime() % 89999999);
		server.receiveSms(phone, "10690000000", "0123456789abcdef0123456789abcdef##r" + phone + "##key");
		ContainerActivity login = start(1);
		withText(content(login), StringResolver.getString(StringIds.reg_user_experience_join)).performClick();
		Intent page = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(RealNameRegisterBridge.INSDK_CONTAINER, page.getComponent().getClassName());
		ContainerActivity shown = Robolectric.buildActivity(ContainerActivity.class, page).setup().get();
		withText(content(shown), StringResolver.getString(StringIds.page_tile_experience));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ViewGroup viewer = (ViewGroup) views(content(shown), com.garvotor.outsdk.web.view.WebViewer.class, new ArrayList<View>()).get(0);
		assertTrue(Shadows.shadowOf((android.webkit.WebView) viewer.getChildAt(0)).getLastLoadedUrl().startsWith("data:text/html"));
		shown.finish();
		assertTrue(replies.isEmpty());
		oneKeyLogin(login, phone);
		// no new password: the token signs the phone in
		final LoginInputDialog form = (LoginInputDialog) content(login);
		waitFor(() -> form.phoneRegisted.isShown());
		form.phoneRegisted.confirmButton.performClick();
		assertEquals(phone, name(waitForReply()));
	}

	@Test
	public void theRegisteredPhonesPageResetsItsPasswordByTheTokenAndSignsInWithIt() throws Exception {
		String phone = "133" + (10000000 + System.nanoTime() % 89999999);
		PhoneRegistedDialog page = oneKeyLoginOfARegisteredPhone(phone);
		// a weak password: the page says so and sends nothing
		page.passwordInput.setText("123456");
		page.confirmButton.performClick();
		waitFor(showing(page, StringResolver.getString(StringIds.reg_pwd_poor)));
		assertTrue(replies.isEmpty());
		// the stand-in's account takes the new password, which then signs the phone in
		page.passwordInput.setText("Hn3kWq8v");
		page.confirmButton.performClick();
		assertEquals(phone, name(waitForReply()));
	}

	@Test
	public void withNoSimTheRegistrationLinkRegistersAnotherPhoneBySmsCodeAndSetsItsPassword() throws Exception {
		String phone = "134" + (10000000 + System.nanoTime() % 89999999);
		Shadows.shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
		ContainerActivity login = start(1);
		final LoginInputDialog form = (LoginInputDialog) content(login);
		withText(form, StringResolver.getString(StringIds.reg_btn)).performClick();
		form.useOtherPhone.phoneInput.setText(phone);
		form.useOtherPhone.confirmButton.performClick();
		waitFor(() -> form.regWaitSmsCode.isShown());
		// a wrong code: the page says so and registers nothing
		String code = server.smsCodeSentTo(phone);
		form.regWaitSmsCode.smsCodeInput.setText(code.equals("123456") ? "654321" : "123456");
		form.regWaitSmsCode.registerButton.performClick();
		waitFor(showing(form.regWaitSmsCode, StringResolver.getString(StringIds.serverret_smscode_wrong)));
		form.regWaitSmsCode.smsCodeInput.setText(code);
		form.regWaitSmsCode.registerButton.performClick();
		waitFor(() -> form.setPassword.isShown());
		form.setPassword.passwordInput.setText("Kp4wRt7z");
		form.setPassword.confirmButton.performClick();
		// the new password, which the stand-in's account now has, signs the phone in
		assertEquals(phone, signInByRelaunch(login));
	}

	private static View content(ContainerActivity container) {
		return ((ViewGroup) container.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void waitFor(Condition condition) throws Exception {
		ScreenWait.until(condition, 35000L);
	}

	private static List<View> views(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root) && root.isShown())
			found.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	private static View withText(View root, String text) {
		for (View v : views(root, TextView.class, new ArrayList<View>())) {
			if (text.equals(((TextView) v).getText().toString()))
				return v;
		}
		return null;
	}

	private static Condition showing(final View root, final String text) {
		return new Condition() {
			public boolean holds() {
				return withText(root, text) != null;
			}
		};
	}

	private String waitForReply() throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return !replies.isEmpty();
			}
		});
		return replies.remove(0);
	}

	/** The user that the sign-in server gives for the access token. */
	private static JSONObject me(String accessToken) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/openapi.360.cn/user/me.json?access_token=" + accessToken + "&fields=id,name,avatar,area").openConnection();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			out.write(b);
		return new JSONObject(out.toString("UTF-8"));
	}

	private static String name(String reply) throws Exception {
		return me(new JSONObject(reply).getJSONObject("data").getString("access_token")).getString("name");
	}

	/** Registers the name by the sdk edition's registration (code 6 in the build's own container). */
	private void registerBySdk(String name, String password) throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(game, ContainerActivity.class).putExtra("function_code", 6);
		Matrix.invokeActivity(game, intent, callback);
		final ContainerActivity register = Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
		List<View> edits = views(content(register), EditText.class, new ArrayList<View>());
		((EditText) edits.get(0)).setText(name);
		((EditText) edits.get(1)).setText(password);
		withText(content(register), com.qihoo.gamecenter.sdk.plugin.StringResources.getString(com.qihoo.gamecenter.sdk.plugin.StringIds.reg_btn)).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return register.isFinishing();
			}
		});
		replies.clear();
	}

	/** Types the account and password into the paysdk form and submits it. */
	private static void login(LoginInputDialog form, String name, String password) {
		form.inputView.setText(name);
		form.passwordView.setText(password);
		withText(form, StringResolver.getString(StringIds.confirm)).performClick();
	}

	/** Logs out (code 101), which drops the saved login token. */
	private void logOut() throws Exception {
		Matrix.execute(Robolectric.buildActivity(Activity.class).setup().get(), new Intent().putExtra("function_code", 101), callback);
		waitForReply();
		Dispatcher.clearActivityRef();
	}

	@Test
	public void thePaysdkFormLogsInByPasswordAndPicksAndDeletesASavedAccount() throws Exception {
		String first = newName();
		String second = newName() + "b";
		registerBySdk(first, "Zq8wLm3x");
		registerBySdk(second, "Zq8wLm3x");
		View screen = content(startForm());
		assertTrue(screen instanceof LoginInputDialog);
		final LoginInputDialog form = (LoginInputDialog) screen;
		// a wrong password: the form says so once and nothing goes back
		login(form, first, "Zq8wLm3y");
		waitFor(showing(form, StringResolver.getString(StringIds.serverret_login_failed)));
		assertTrue(replies.isEmpty());
		login(form, first, "Zq8wLm3x");
		assertEquals(first, name(waitForReply()));
		// the next start logs the saved account in by its token
		Dispatcher.clearActivityRef();
		start(1);
		assertEquals(first, name(waitForReply()));
		logOut();
		login((LoginInputDialog) content(startForm()), second, "Zq8wLm3x");
		assertEquals(second, name(waitForReply()));
		// logged out, the form lists both saved accounts, the last first; the other is picked
		logOut();
		LoginInputDialog again = (LoginInputDialog) content(startForm());
		assertEquals(second, again.inputView.getText().toString());
		withText(again, "Accounts").performClick();
		assertEquals(2, again.accountList.getChildCount());
		again.accountList.getChildAt(1).performClick();
		assertEquals(first, again.inputView.getText().toString());
		// the picked one is deleted from the device: the next form lists only the other
		((ViewGroup) again.accountList.getChildAt(1)).getChildAt(1).performClick();
		assertEquals("", again.inputView.getText().toString());
		assertEquals(1, again.accountList.getChildCount());
		assertEquals(second, again.accountList.getChildAt(0).getTag());
		assertEquals(1, again.accounts.getAccounts().length);
	}

	/**
	 * Opens the paysdk registration from the login form's link, fills the shown page's password
	 * (and name, when given) and submits it; returns the registration's container.
	 */
	private ContainerActivity submitRegistration(ContainerActivity login, String name, String password) {
		withText(content(login), StringResolver.getString(StringIds.reg_btn)).performClick();
		registerIntent = Shadows.shadowOf(login).getNextStartedActivityForResult().intent;
		ContainerActivity register = Robolectric.buildActivity(ContainerActivity.class, registerIntent).setup().get();
		View screen = content(register);
		assertTrue(screen instanceof com.qihoo.gamecenter.paysdk.plugin.register.rapid.RegisterMainLayout);
		if (name == null)
			withText(screen, StringResolver.getString(StringIds.reg_phone_account)).performClick();
		List<View> edits = views(screen, EditText.class, new ArrayList<View>());
		if (name != null)
			((EditText) edits.get(0)).setText(name);
		((EditText) edits.get(edits.size() - 1)).setText(password);
		withText(screen, StringResolver.getString(StringIds.reg_btn)).performClick();
		return register;
	}

	/** Hands the finished registration's result back to the login form, which logs the account in. */
	private String loginWithRegistration(final ContainerActivity login, final ContainerActivity register) throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return register.isFinishing();
			}
		});
		ShadowActivity shadow = Shadows.shadowOf(register);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Shadows.shadowOf(login).receiveResult(registerIntent, shadow.getResultCode(), shadow.getResultIntent());
		return name(waitForReply());
	}

	@Test
	public void thePaysdkRegistrationRegistersANameAndThisPhoneBySms() throws Exception {
		String name = newName();
		ContainerActivity login = startForm();
		// a weak password: the page says so once and sends nothing
		final ContainerActivity weak = submitRegistration(login, name, "123456");
		waitFor(showing(content(weak), StringResolver.getString(StringIds.reg_pwd_poor)));
		assertEquals(1, views(content(weak), TextView.class, new ArrayList<View>()).stream()
				.filter(v -> StringResolver.getString(StringIds.reg_pwd_poor).equals(((TextView) v).getText().toString())).count());
		assertFalse(weak.isFinishing());
		weak.finish();
		Dispatcher.clearActivityRef();
		assertEquals(name, loginWithRegistration(login, submitRegistration(login, name, "Zq8wLm3x")));
		// this phone, by the SMS that the page sends and the operators' network carries
		logOut();
		String phone = "137" + (10000000 + System.nanoTime() % 89999999);
		assertEquals(phone, registerPhone(startForm(), phone, "Qx7rTm2w"));
	}

	/**
	 * Registers the phone by the paysdk registration's phone tab from the login form, by the SMS
	 * that the page sends and the operators' network carries; returns the name logged in then.
	 */
	private String registerPhone(ContainerActivity login, String phone, String password) throws Exception {
		final ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		ContainerActivity register = submitRegistration(login, null, password);
		waitFor(new Condition() {
			public boolean holds() {
				return sms.getLastSentTextMessageParams() != null;
			}
		});
		server.receiveSms(phone, sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
		return loginWithRegistration(login, register);
	}

	@Test
	public void thePaysdkFindPasswordResetsAPhoneAccountsPasswordWithTheSmsCode() throws Exception {
		final String phone = "136" + (10000000 + System.nanoTime() % 89999999);
		registerPhone(startForm(), phone, "Qx7rTm2w");
		logOut();
		final LoginInputDialog form = (LoginInputDialog) content(startForm());
		withText(form, "Forgot-password").performClick();
		form.findPassword.accountInput.setText(phone);
		withText(form.findPassword, StringResolver.getString(StringIds.find_pwd_input_btn_txt)).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return form.resetPassword.isShown();
			}
		});
		String code = server.smsCodeSentTo(phone);
		form.resetPassword.smsCodeInput.setText(code.equals("123456") ? "654321" : "123456");
		form.resetPassword.newPwdInput.setText("Np5rKw2z");
		View reset = withText(form.resetPassword, StringResolver.getString(StringIds.reset_pwd_btn_txt));
		reset.performClick();
		waitFor(showing(form.resetPassword, StringResolver.getString(StringIds.serverret_smscode_wrong)));
		assertTrue(replies.isEmpty());
		// with the server down the page says so
		System.setProperty(SignInServer.URL_KEY, "http://127.0.0.1:1");
		try {
			reset.performClick();
			waitFor(showing(form.resetPassword, StringResolver.getString(StringIds.io_exception)));
		} finally {
			System.setProperty(SignInServer.URL_KEY, server.url());
		}
		form.resetPassword.smsCodeInput.setText(code);
		reset.performClick();
		assertEquals(phone, name(waitForReply()));
		// the old password no longer signs in
		logOut();
		LoginInputDialog again = (LoginInputDialog) content(startForm());
		login(again, phone, "Qx7rTm2w");
		waitFor(showing(again, StringResolver.getString(StringIds.serverret_login_failed)));
	}

	@Test
	public void thisPhonesResetShowsTheCodeReadFromItsSmsAndLogsInWithTheNewPassword() throws Exception {
		String phone = "135" + (10000000 + System.nanoTime() % 89999999);
		Shadows.shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number(phone);
		registerPhone(startForm(), phone, "Qx7rTm2w");
		logOut();
		final LoginInputDialog form = (LoginInputDialog) content(startForm());
		withText(form, "Forgot-password").performClick();
		form.findPassword.accountInput.setText(phone);
		withText(form.findPassword, StringResolver.getString(StringIds.find_pwd_input_btn_txt)).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return form.resetWithCodeRead.isShown();
			}
		});
		assertTrue(withText(form.resetWithCodeRead, server.smsCodeSentTo(phone)) != null);
		form.resetWithCodeRead.newPwdEditText.setText("Np5rKw2z");
		withText(form.resetWithCodeRead, StringResolver.getString(StringIds.reset_pwd_btn_txt)).performClick();
		assertEquals(phone, name(waitForReply()));
	}
}
