/*
 * Runs the SDK's login, registration, real-name and head-picture screens end to end under
 * Robolectric, against one SignInServer that all tests share, and judges each flow by the JSON
 * that reaches the game's callback and by asking that server whom the returned access token names.
 * Each flow builds a game Activity and passes an Intent to Matrix.invokeActivity with the shared
 * callback. It then builds a ContainerActivity from the Intent that the game started. A
 * registration screen opened for result has its result fed back to the login container by hand.
 * Every asynchronous step is awaited with waitFor, which runs the main looper until a condition
 * holds. Accounts stay on the server for the whole class, so each test makes fresh names and phone
 * numbers, and each test starts with the dispatcher and current user cleared.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.ScreenWait;
import com.qihoo.gamecenter.ScreenWait.Condition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvotor.outsdk.Dispatcher;
import com.garvotor.outsdk.bridge.RealNameRegisterBridge;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import server.SignInServer;

/**
 * Function code 1 as the game starts it: the login screen in the container, registration by name
 * from it, the access token in the game's callback, and the silent login of the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginMainLayoutTest {
	/**
	 * Started once for the class and stopped after the last test, so every account, phone and
	 * picture that one test registers is still there in the next test.
	 */
	private static SignInServer server;
	/**
	 * Counter appended by newName, so two calls that read the same nanoTime remainder still give
	 * different names.
	 */
	private static int names;
	/**
	 * Every string that the callback's onFinished receives, in arrival order. waitForReply reads
	 * only the first entry, so a flow that expects a second reply clears the list first.
	 */
	private final List<String> replies = new ArrayList<String>();
	/**
	 * The Intent-for-result that openRegistration captured most recently. Its intent is handed
	 * back with receiveResult, so the login container can match the registration's result to the
	 * request it made.
	 */
	private ShadowActivity.IntentForResult registerIntent;
	/**
	 * The callback passed to every Matrix.invokeActivity call, so login, real-name and profile
	 * screens all report into the same replies list.
	 */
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

	/** Each test starts its screens afresh, not as repeats of an earlier test's screen, and with no session of an earlier test's user. */
	@Before
	public void forgetLastScreen() {
		Dispatcher.clearActivityRef();
		com.qihoo.gamecenter.plugin.common.account.CurrentUser.login(null, null, null);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * For example, if nanoTime mod 100000 is 42517 on the third call (names is 2), the result is
	 * chef42517x2.
	 */
	private static String newName() {
		return "chef" + System.nanoTime() % 100000 + "x" + (names++);
	}

	/** The login as mc360Helper.login makes it: returns the container running the login screen. */
	private ContainerActivity startLogin() {
		// A bare Activity plays the game. It starts the container, and its extras are the ones a
		// game's login call sets.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = new Intent(game, ContainerActivity.class);
		intent.putExtra("screen_orientation", true);
		intent.putExtra("login_bg_transparent", true);
		intent.putExtra("response_type", "token");
		intent.putExtra("insdk_version", Matrix.getVersion(game));
		intent.putExtra("app_key", Matrix.getAppKey(game));
		intent.putExtra("app_channel", Matrix.getChannel());
		intent.putExtra("function_code", 1);
		intent.putExtra("login_from", "mpc_yxhezi_and_201064326");
		// Robolectric does not launch the started Activity by itself. The next line takes the
		// Intent the game issued, and setup() then creates, starts and resumes the container so
		// that its screen view exists.
		Matrix.invokeActivity(game, intent, callback);
		Intent started = Shadows.shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
	}

	private static LoginMainLayout loginScreen(ContainerActivity container) {
		// The first child of the content frame is the screen's root view. The instanceof check
		// makes a wrong screen fail here with an assertion rather than with a ClassCastException
		// in a caller.
		View content = ((ViewGroup) container.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof LoginMainLayout);
		return (LoginMainLayout) content;
	}

	/**
	 * Runs the main looper, and its clock, until the condition holds; within the 30 s that the SMS
	 * registration polls its result on a thread of its own (5 s apart, in real time).
	 */
	private static void waitFor(Condition condition) throws Exception {
		// The 35000 ms limit leaves 5 s beyond the 30 s polling window.
		ScreenWait.until(condition, 35000L);
	}

	/**
	 * The head picture screen's overlay gone, and the step's end that it waits for come: the screen's
	 * own first load of the picture, begun as it opens, hides the overlay too, maybe while an upload runs.
	 */
	private static Condition overlayGoneAnd(final View progress, final Condition done) {
		// waitFor evaluates this lambda again on each pass. The overlay is checked first, so done
		// is only asked once the overlay is gone.
		return () -> progress.getVisibility() == View.GONE && done.holds();
	}

	/**
	 * Walks the tree depth first, adding the root before its children and the children in index
	 * order. So get(0) of the result is the first matching view in layout order, which the tests
	 * rely on to tell the name field from the password field. The list passed in is filled and
	 * also returned.
	 */
	private static List<View> views(View root, Class<?> type, List<View> found) {
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				views(((ViewGroup) root).getChildAt(i), type, found);
		}
		return found;
	}

	/**
	 * Button and EditText extend TextView, so labels, buttons and fields all match here, on their
	 * exact full text. Because a miss throws AssertionError, a call whose result is discarded
	 * works as an assertion that the text is on screen.
	 */
	private static View withText(View root, String text) {
		for (View v : views(root, TextView.class, new ArrayList<View>())) {
			if (text.equals(((TextView) v).getText().toString()))
				return v;
		}
		throw new AssertionError("no view with text " + text);
	}

	/** The registration screen that the login screen's link opens. */
	private ContainerActivity openRegistration(ContainerActivity login) {
		LoginMainLayout screen = loginScreen(login);
		// The login screen's registration link carries the same reg_btn text as the registration
		// form's submit button.
		withText(screen, StringResources.getString(StringIds.reg_btn)).performClick();
		// with no SIM the link shows the page for another phone, whose second choice opens it
		if (screen.useOtherPhone.isShown()) {
			// Calling the first ClickableSpan's onClick directly does what a tap on the link does.
			// performClick on the TextView as a whole does not reach a span.
			TextView choice = screen.useOtherPhone.agreementText;
			((android.text.Spanned) choice.getText()).getSpans(0, choice.length(), android.text.style.ClickableSpan.class)[0].onClick(choice);
		}
		// Taking the next Activity started for result also consumes it, so a later call sees only
		// what was started after this one. The function_code check confirms that the registration
		// screen was the one requested.
		registerIntent = Shadows.shadowOf(login).getNextStartedActivityForResult();
		assertEquals(6, registerIntent.intent.getIntExtra("function_code", 0));
		// The registration container is built from the very Intent the login container sent, so it
		// gets the same extras.
		return Robolectric.buildActivity(ContainerActivity.class, registerIntent.intent).setup().get();
	}

	/** Fills and submits the registration screen that the login screen opens; returns it. */
	private ContainerActivity submitRegistration(ContainerActivity login, String name, String password) {
		ContainerActivity register = openRegistration(login);
		View form = ((ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(form instanceof RegisterMainLayout);
		// By layout order, the first EditText is the name field and the second is the password
		// field.
		List<View> edits = views(form, EditText.class, new ArrayList<View>());
		((EditText) edits.get(0)).setText(name);
		((EditText) edits.get(1)).setText(password);
		// The loop clicks every Button labelled reg_btn and does not stop at the first one.
		for (View v : views(form, Button.class, new ArrayList<View>())) {
			if (StringResources.getString(StringIds.reg_btn).equals(((Button) v).getText().toString()))
				v.performClick();
		}
		return register;
	}

	/**
	 * Registers the name there and hands the registration's result back to the login screen, which
	 * logs in with it.
	 */
	private void register(ContainerActivity login, String name, String password) throws Exception {
		final ContainerActivity register = submitRegistration(login, name, password);
		// The registration container finishes only after the server has accepted the account and
		// the screen has set its result. Until then, the result code and result Intent cannot be
		// read.
		waitFor(new Condition() {
			public boolean holds() {
				return register.isFinishing();
			}
		});
		ShadowActivity shadowRegister = Shadows.shadowOf(register);
		assertEquals(Activity.RESULT_OK, shadowRegister.getResultCode());
		// receiveResult delivers the result to the login container's onActivityResult together
		// with the original request Intent. The login container then signs in with the new account
		// and later replies through the callback.
		Shadows.shadowOf(login).receiveResult(registerIntent.intent, shadowRegister.getResultCode(), shadowRegister.getResultIntent());
	}

	/**
	 * Returns the first reply without removing it. Callers that run a second flow clear replies
	 * themselves.
	 */
	private String waitForReply() throws Exception {
		waitFor(new Condition() {
			public boolean holds() {
				return !replies.isEmpty();
			}
		});
		return replies.get(0);
	}

	/** The user that the sign-in server gives for the access token, or null when it refuses it. */
	private static JSONObject me(String accessToken) throws Exception {
		// The user lookup on the same server, asking for the id, name, avatar and area fields. Any
		// status other than 200, such as for a token the server does not know, yields null.
		HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/openapi.360.cn/user/me.json?access_token=" + accessToken + "&fields=id,name,avatar,area").openConnection();
		if (conn.getResponseCode() != 200)
			return null;
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1. The whole buffer is then decoded as
		// UTF-8, so a multi-byte character is never split.
		for (int b = in.read(); b >= 0; b = in.read())
			out.write(b);
		return new JSONObject(out.toString("UTF-8"));
	}

	@Test
	public void aNameRegisteredThereLogsInAndTheCallerGetsAnAcceptedToken() throws Exception {
		ContainerActivity login = startLogin();
		assertTrue(loginScreen(login).accountEdit.isShown());
		String name = newName();
		// Clearing the toasts here means the network_not_connected check below sees only toasts
		// shown during this registration and login.
		ShadowToast.reset();
		register(login, name, "Zq8wLm3x");
		assertFalse(ShadowToast.showedToast(StringResources.getString(StringIds.network_not_connected)));
		// The callback's JSON holds the token under data.access_token. The server's lookup of that
		// token must give back the registered name.
		String token = new JSONObject(waitForReply()).getJSONObject("data").getString("access_token");
		assertTrue(login.isFinishing());
		assertEquals(name, me(token).getString("name"));
	}

	/** The SMS code page shown again restarts its countdown once: a minute on, resending still waits. */
	@Test
	public void theSmsCodePageShownAgainCountsDownOnce() throws Exception {
		LoginMainLayout screen = loginScreen(startLogin());
		Map<String, String> extras = Collections.singletonMap("phone_number", "13800138000");
		screen.updateState(LoginCallback.REG_WAIT_SMS_CODE, extras);
		screen.updateState(LoginCallback.REG_WAIT_SMS_CODE, extras);
		// idleFor moves the main looper's clock on by 60 s and runs every task due in that span.
		// The countdown's ticks therefore run without real waiting.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertFalse(screen.regWaitSmsCode.refetchButton.isEnabled());
	}

	@Test
	public void theLoginProgressShowsWithNoExtras() throws Exception {
		LoginMainLayout screen = loginScreen(startLogin());
		// A null extras map must be accepted, and state 4 must bring up the auto-login progress.
		screen.updateState(4, null);
		assertTrue(screen.autoLoginProgress.isShown());
	}

	/** The phone tab of the registration screen that the login screen opens, with the password typed. */
	private View phoneTab(ContainerActivity register, String password) {
		View screen = register.findViewById(android.R.id.content);
		// Switching to the phone tab changes the form, so the first EditText found after the click
		// is this tab's password field.
		withText(screen, StringResources.getString(StringIds.reg_phone_account)).performClick();
		((EditText) views(screen, EditText.class, new ArrayList<View>()).get(0)).setText(password);
		return screen;
	}

	/**
	 * Submits the phone tab: its password goes out by SMS, which the operators' network carries
	 * from the phone to the sign-in stand-in.
	 */
	private void registerByPhone(View phoneTab, String phone) throws Exception {
		// an SMS that an earlier test in this process sent (an invite, say) is not this one
		final ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		withText(phoneTab, StringResources.getString(StringIds.reg_btn)).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return sms.getLastSentTextMessageParams() != null;
			}
		});
		// Passes the phone as sender, together with the destination and text the SMS manager
		// recorded, to the server as a delivered SMS. That is how the server learns which phone is
		// registering.
		server.receiveSms(phone, sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
		// Cleared again so that the next wait for an SMS cannot see this one.
		sms.clearLastSentTextMessageParams();
	}

	@Test
	public void aPhoneRegisteredBySmsLogsInAndAShortPasswordOrASecondRegistrationIsRefused() throws Exception {
		// For a non-negative nanoTime, 10000000 plus the remainder mod 89999999 has eight digits,
		// giving an 11-digit number. For example, a remainder of 12345 gives 13810012345.
		String phone = "138" + (10000000 + System.nanoTime() % 89999999);
		ContainerActivity login = startLogin();
		final ContainerActivity register = openRegistration(login);
		View tab = phoneTab(register, "Zq8w");
		withText(tab, StringResources.getString(StringIds.reg_btn)).performClick();
		// The four-character password is refused on the page itself. reg_pwd_too_short is
		// formatted with the minimum of 6, and withText fails if that message is not shown.
		withText(tab, String.format(StringResources.getString(StringIds.reg_pwd_too_short), 6));
		// phoneTab is called on the same registration container again, so the longer password
		// replaces the short one before the SMS is sent.
		registerByPhone(phoneTab(register, "Zq8wLm3x"), phone);
		waitFor(new Condition() {
			public boolean holds() {
				return register.isFinishing();
			}
		});
		Shadows.shadowOf(login).receiveResult(registerIntent.intent, Shadows.shadowOf(register).getResultCode(), Shadows.shadowOf(register).getResultIntent());
		assertEquals(phone, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
		// the same phone again: the number is in use, and the page stays with its dialog
		ContainerActivity again = startLogin();
		// State 2 brings up the account form in place of the silent login of the account saved by
		// the first registration. This lets the registration link be used again.
		loginScreen(again).updateState(2, null);
		registerByPhone(phoneTab(openRegistration(again), "Pw4kRt8n"), phone);
		waitFor(new Condition() {
			public boolean holds() {
				// The latest dialog must exist and be showing. The previous dialog from an earlier
				// step would not satisfy the second half.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// withText searches the dialog's decor view, because the dialog's content is not inside
		// the container's content frame.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), StringResources.getString(StringIds.reg_phone_inuse));
	}

	/**
	 * The form's one-key link and the page's button on a new login screen: this phone's SMS goes to
	 * the registration number, and the stand-in answers for the phone.
	 */
	private LoginMainLayout oneKeyLogin(String phone) throws Exception {
		final ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		LoginMainLayout screen = loginScreen(startLogin());
		// State 2 shows the form instead of the silent login, so the one-key link with
		// login_onekey_first_title is reachable.
		screen.updateState(2, null);
		withText(screen, StringResources.getString(StringIds.login_onekey_first_title)).performClick();
		assertTrue(screen.oneKey.isShown());
		// Cleared before the click so the wait below sees only the one-key SMS.
		sms.clearLastSentTextMessageParams();
		screen.oneKey.onekeyButton.performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return sms.getLastSentTextMessageParams() != null;
			}
		});
		server.receiveSms(phone, sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
		return screen;
	}

	/**
	 * The one-key login registers this phone by its SMS (then finds its account, whose page for a
	 * phone registered already starts with no new password), and the caller gets the token of the
	 * phone's account.
	 */
	@Test
	public void theOneKeyLoginRegistersThisPhoneBySmsThenFindsItsAccount() throws Exception {
		String phone = "137" + (10000000 + System.nanoTime() % 89999999);
		// In the first round the phone is new, so the one-key login registers it. In the second
		// round the phone is registered already, and the phoneRegisted page must appear and be
		// confirmed before any reply comes.
		for (int i = 0; i < 2; i++) {
			final LoginMainLayout screen = oneKeyLogin(phone);
			if (i == 1) {
				waitFor(new Condition() {
					public boolean holds() {
						return screen.phoneRegisted.isShown();
					}
				});
				screen.phoneRegisted.startButton.performClick();
			}
			assertEquals(phone, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
			// Cleared so that the second round's waitForReply reads that round's reply and not the
			// first round's.
			replies.clear();
		}
	}

	@Test
	public void aPhoneRegisteredAlreadyGetsANewPasswordByTheOneKeyLoginAndTheOldOneIsRefused() throws Exception {
		String phone = "135" + (10000000 + System.nanoTime() % 89999999);
		// Registering by the phone tab first means the one-key login later finds the phone in use.
		registerPhone(phone, "Zq8wLm3x");
		final LoginMainLayout screen = oneKeyLogin(phone);
		waitFor(new Condition() {
			public boolean holds() {
				return screen.phoneRegisted.isShown();
			}
		});
		// The page shows the reg_phone_account label directly followed by the phone number.
		assertTrue(showsText(screen.phoneRegisted, StringResources.getString(StringIds.reg_phone_account) + phone));
		screen.phoneRegisted.passwordInput.setText("Np5r");
		screen.phoneRegisted.startButton.performClick();
		// A four-character password is refused by the page before anything is sent, with the
		// minimum of 6 in the message.
		assertTrue(showsText(screen.phoneRegisted, String.format(StringResources.getString(StringIds.reg_pwd_too_short), 6)));
		screen.phoneRegisted.passwordInput.setText("Np5rKw2z");
		screen.phoneRegisted.startButton.performClick();
		assertEquals(phone, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
		// After the one-key login set Np5rKw2z, the password given at registration must no longer
		// log in.
		assertLoginRefused(phone, "Zq8wLm3x");
	}

	/** Registers the phone by the registration's phone tab from a login screen, which logs it in. */
	private void registerPhone(String phone, String password) throws Exception {
		ContainerActivity login = startLogin();
		final ContainerActivity register = openRegistration(login);
		registerByPhone(phoneTab(register, password), phone);
		waitFor(new Condition() {
			public boolean holds() {
				return register.isFinishing();
			}
		});
		// Hands the registration result to the login container, which logs in. Its reply is
		// awaited and then discarded, so callers start with an empty replies list.
		Shadows.shadowOf(login).receiveResult(registerIntent.intent, Shadows.shadowOf(register).getResultCode(), Shadows.shadowOf(register).getResultIntent());
		waitForReply();
		replies.clear();
	}

	@Test
	public void aPasswordResetWithTheSmsCodeLogsInAndAWrongCodeOrTheOldPasswordIsRefused() throws Exception {
		String phone = "139" + (10000000 + System.nanoTime() % 89999999);
		registerPhone(phone, "Zq8wLm3x");
		final LoginMainLayout screen = loginScreen(startLogin());
		screen.updateState(2, null);
		// The link is found by its literal text, not by a string id.
		withText(screen, "Forgot-password").performClick();
		screen.findPassword.accountInput.setText(phone);
		withText(screen.findPassword, StringResources.getString(StringIds.find_pwd_input_btn_txt)).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return screen.resetWithCodeTyped.isShown();
			}
		});
		// The code that the server sent to this phone for the reset.
		String code = server.smsCodeSentTo(phone);
		// Picks a code that is sure to differ from the real one: if the real code is 123456,
		// 654321 is typed, otherwise 123456.
		screen.resetWithCodeTyped.smsCodeInput.setText(code.equals("123456") ? "654321" : "123456");
		screen.resetWithCodeTyped.newPwdInput.setText("Np5rKw2z");
		View reset = withText(screen.resetWithCodeTyped, StringResources.getString(StringIds.reset_pwd_btn_txt));
		reset.performClick();
		final String wrong = StringResources.getString(StringIds.serverret_smscode_wrong);
		waitFor(new Condition() {
			public boolean holds() {
				return views(screen.resetWithCodeTyped, TextView.class, new ArrayList<View>()).stream()
						.anyMatch(v -> wrong.equals(((TextView) v).getText().toString()));
			}
		});
		// with the server down the page says so
		final String down = StringResources.getString(StringIds.io_exception);
		// Points the sign-in URL at port 1 on the loopback address, where the connection fails, so
		// the same reset click meets an I/O error and the page shows io_exception. The finally
		// block restores the server's URL even if the wait times out, so the later steps and tests
		// reach the server again.
		System.setProperty(SignInServer.URL_KEY, "http://127.0.0.1:1");
		try {
			reset.performClick();
			waitFor(new Condition() {
				public boolean holds() {
					return views(screen.resetWithCodeTyped, TextView.class, new ArrayList<View>()).stream()
							.anyMatch(v -> down.equals(((TextView) v).getText().toString()));
				}
			});
		} finally {
			System.setProperty(SignInServer.URL_KEY, server.url());
		}
		// The right code with the new password completes the reset and logs in, so a reply with a
		// token follows.
		screen.resetWithCodeTyped.smsCodeInput.setText(code);
		reset.performClick();
		assertEquals(phone, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
		assertLoginRefused(phone, "Zq8wLm3x");
	}

	/** The login form of a new login screen refuses the account with that password. */
	private void assertLoginRefused(String account, String password) throws Exception {
		// Cleared first, so the empty check at the end covers only this login attempt.
		replies.clear();
		final LoginMainLayout again = loginScreen(startLogin());
		again.updateState(2, null);
		again.accountEdit.setText(account);
		again.passwordEdit.setText(password);
		// login() is called directly, which submits the form without clicking its button.
		again.login();
		waitFor(new Condition() {
			public boolean holds() {
				return again.tipView.isShown();
			}
		});
		// The failure tip must show serverret_login_failed, and no reply may reach the callback.
		assertEquals(StringResources.getString(StringIds.serverret_login_failed), again.tipView.getText().toString());
		assertTrue(replies.isEmpty());
	}

	private static void noSim() {
		// Marks the SIM as absent on Robolectric's TelephonyManager. The registration link then
		// shows the page for another phone, and openRegistration follows that page's link.
		Shadows.shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
	}

	@Test
	public void withNoSimTheOtherPhonePagesSecondChoiceRegistersANameThatTheCallerGets() throws Exception {
		noSim();
		ContainerActivity login = startLogin();
		String name = newName();
		register(login, name, "Zq8wLm3x");
		assertEquals(name, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
	}

	private static boolean showsText(View root, String text) {
		// Same match as withText, as a boolean instead of an assertion.
		return views(root, TextView.class, new ArrayList<View>()).stream().anyMatch(v -> text.equals(((TextView) v).getText().toString()));
	}

	/**
	 * With no SIM, the registration link's page for another phone: a number one digit short is
	 * refused there; a whole one is sent an SMS code, and the code page that follows refuses a wrong
	 * code and registers the phone with the right one; the set-password page then shows it.
	 */
	private LoginMainLayout registerOtherPhone(String phone) throws Exception {
		noSim();
		final LoginMainLayout screen = loginScreen(startLogin());
		withText(screen, StringResources.getString(StringIds.reg_btn)).performClick();
		assertTrue(screen.useOtherPhone.isShown());
		View submit = withText(screen.useOtherPhone, StringResources.getString(StringIds.use_ohter_phone_btn));
		// substring(1) drops the leading digit, so the 11-digit number becomes 10 digits and must
		// be refused on the page with its length message.
		screen.useOtherPhone.phoneEdit.setText(phone.substring(1));
		submit.performClick();
		assertTrue(showsText(screen.useOtherPhone, "\u624b\u673a\u53f7\u957f\u5ea6\u4e0d\u5408\u6cd5"));
		screen.useOtherPhone.phoneEdit.setText(phone);
		submit.performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return screen.regWaitSmsCode.isShown();
			}
		});
		String code = server.smsCodeSentTo(phone);
		// Same choice of a surely wrong code as in the password reset.
		screen.regWaitSmsCode.smsCodeInput.setText(code.equals("123456") ? "654321" : "123456");
		screen.regWaitSmsCode.registerButton.performClick();
		final String wrong = StringResources.getString(StringIds.serverret_smscode_wrong);
		waitFor(new Condition() {
			public boolean holds() {
				return showsText(screen.regWaitSmsCode, wrong);
			}
		});
		screen.regWaitSmsCode.smsCodeInput.setText(code);
		screen.regWaitSmsCode.registerButton.performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return screen.setPassword.isShown();
			}
		});
		// After registration the set-password page names the account as the reg_phone_account
		// label followed by the phone number.
		assertTrue(showsText(screen.setPassword, StringResources.getString(StringIds.reg_phone_account) + phone));
		return screen;
	}

	@Test
	public void withNoSimAnotherPhoneRegistersByItsSmsCodeAndLogsInWithTheGivenPassword() throws Exception {
		String phone = "137" + (10000000 + System.nanoTime() % 89999999);
		LoginMainLayout screen = registerOtherPhone(phone);
		// Confirming without typing a password keeps the one the page gave, and that one logs in.
		screen.setPassword.confirmButton.performClick();
		assertEquals(phone, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
	}

	@Test
	public void aPasswordSetAfterThePhoneRegistrationLogsInAndAShortOneIsRefused() throws Exception {
		String phone = "136" + (10000000 + System.nanoTime() % 89999999);
		final LoginMainLayout screen = registerOtherPhone(phone);
		// The password the page offered, kept so that it can be shown refused after a different
		// one is set.
		String given = screen.setPassword.accountPassword;
		screen.setPassword.passwordInput.setText("Np5r");
		screen.setPassword.confirmButton.performClick();
		assertTrue(showsText(screen.setPassword, String.format(StringResources.getString(StringIds.reg_pwd_too_short), 6)));
		// The refused short password must not have logged anyone in.
		assertTrue(replies.isEmpty());
		screen.setPassword.passwordInput.setText("Np5rKw2z");
		screen.setPassword.confirmButton.performClick();
		assertEquals(phone, me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("name"));
		// Once Np5rKw2z is set, the offered password no longer logs in.
		assertLoginRefused(phone, given);
	}

	/** Real-name registration (function code 10) for the logged-in player, as a caller starts it. */
	private ContainerActivity startRealName(String qid) {
		return startRealName(qid, ContainerActivity.class.getName());
	}

	/** The same, with the container started under the given name (the outer SDK's shows the paysdk edition). */
	private ContainerActivity startRealName(String qid, String container) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The container is chosen by class name, so the same helper also starts the outer SDK's
		// container name.
		Intent intent = new Intent().setClassName(game, container);
		intent.putExtra("function_code", 10);
		// The id of the user to register, as the server's lookup returned it.
		intent.putExtra("qihoo_user_id", qid);
		Matrix.invokeActivity(game, intent, callback);
		return Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aRealNameIsCheckedAndRegisteredAndTheCallerGetsTheResult() throws Exception {
		ContainerActivity login = startLogin();
		register(login, newName(), "Zq8wLm3x");
		// The server's numeric user id for the new account. The real-name and head-picture calls
		// are addressed by it.
		String qid = me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("id");
		replies.clear();
		final ContainerActivity realName = startRealName(qid);
		View form = realName.findViewById(android.R.id.content);
		List<View> edits = views(form, EditText.class, new ArrayList<View>());
		View submit = withText(form, StringResources.getString(StringIds.real_name_reg_btn));
		// the screen's own rules: 2 to 4 Chinese characters, then an ID number whose check digit matches
		((EditText) edits.get(0)).setText("ab");
		((EditText) edits.get(1)).setText("11010519491231002X");
		// With the name "ab" the name rule fails first, so the name message must show although the
		// ID number is valid.
		submit.performClick();
		withText(form, StringResources.getString(StringIds.real_name_reg_name_input_right_name));
		((EditText) edits.get(0)).setText("\u5f20\u4e09");
		((EditText) edits.get(1)).setText("110105194912310021");
		// Now the name passes, and the ID number with a final digit of 1 fails the check-digit
		// rule, so the ID message must show.
		submit.performClick();
		withText(form, StringResources.getString(StringIds.real_name_reg_id_number_input_right_number));
		((EditText) edits.get(1)).setText("11010519491231002X");
		submit.performClick();
		JSONObject reply = new JSONObject(waitForReply());
		assertEquals(103, reply.getInt("result_code"));
		assertTrue(realName.isFinishing());
		// The server stores the name and the ID number joined by one space.
		assertEquals("\u5f20\u4e09 11010519491231002X", server.realNameOf(qid));
	}

	@Test
	public void underTheOuterSdkNameThePaysdkRealNameFormRegisters() throws Exception {
		ContainerActivity login = startLogin();
		register(login, newName(), "Zq8wLm3x");
		String qid = me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("id");
		replies.clear();
		final ContainerActivity realName = startRealName(qid, RealNameRegisterBridge.INSDK_CONTAINER);
		final View form = ((ViewGroup) realName.findViewById(android.R.id.content)).getChildAt(0);
		// Under INSDK_CONTAINER the form shown is the paysdk edition, whose labels come from
		// StringResolver and not from StringResources.
		assertTrue(form instanceof com.qihoo.gamecenter.paysdk.plugin.register.realname.RealNameRegisterMainLayout);
		final View submit = withText(form, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.real_name_reg_btn));
		// the form shows once the stand-in has answered the switch check
		waitFor(new Condition() {
			public boolean holds() {
				return submit.isShown();
			}
		});
		List<View> edits = views(form, EditText.class, new ArrayList<View>());
		((EditText) edits.get(0)).setText("ab");
		((EditText) edits.get(1)).setText("11010519491231002X");
		submit.performClick();
		withText(form, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.real_name_reg_name_input_right_name));
		((EditText) edits.get(0)).setText("\u674e\u56db");
		((EditText) edits.get(1)).setText("110105194912310021");
		submit.performClick();
		withText(form, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.real_name_reg_id_number_input_right_number));
		((EditText) edits.get(1)).setText("110105194912310038");
		submit.performClick();
		// The paysdk form must reply through the callback with result_code 103 and close, as the
		// SDK's own form does.
		assertEquals(103, new JSONObject(waitForReply()).getInt("result_code"));
		assertTrue(realName.isFinishing());
		assertEquals("\u674e\u56db 110105194912310038", server.realNameOf(qid));
	}

	@Test
	public void underTheOuterSdkNameABundledAlbumOrCameraHeadPictureIsUploadedAndShown() throws Exception {
		ContainerActivity login = startLogin();
		register(login, newName(), "Zq8wLm3x");
		String qid = me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("id");
		replies.clear();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Function code 39 under the outer SDK's container name opens a ShowProfileDialog as the
		// screen.
		Intent intent = new Intent().setClassName(game, RealNameRegisterBridge.INSDK_CONTAINER).putExtra("function_code", 39);
		Matrix.invokeActivity(game, intent, callback);
		ContainerActivity profile = Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
		final ViewGroup dialog = (ViewGroup) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(dialog instanceof com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog);
		// The bundled pictures are told apart by their view tag. The loop keeps the last view
		// carrying this tag.
		View picture = null;
		for (View v : views(dialog, View.class, new ArrayList<View>()))
			if ("67108909.png".equals(v.getTag()))
				picture = v;
		picture.performClick();
		final View progress = views(dialog, com.qihoo.gamecenter.paysdk.plugin.profile.view.UploadProgress.class, new ArrayList<View>()).get(0);
		// The overlay must show as soon as the picture is chosen, before any upload finishes.
		assertEquals(View.VISIBLE, progress.getVisibility());
		// the upload, then the user info naming the new picture, then its download, which hides the overlay
		final byte[] bundled = game.getAssets().open("profile/res/67108909.png").readAllBytes();
		final android.widget.ImageView head = (android.widget.ImageView) views(dialog, android.widget.ImageView.class, new ArrayList<View>()).get(0);
		// Besides the bytes on the server, the head ImageView must have a BitmapDrawable
		// background, which happens only once the new picture has been downloaded.
		waitFor(overlayGoneAnd(progress, () -> java.util.Arrays.equals(bundled, server.headPictureOf(qid)) && head.getBackground() instanceof android.graphics.drawable.BitmapDrawable));
		assertTrue(java.util.Arrays.equals(bundled, server.headPictureOf(qid)));
		assertTrue(head.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		// the album's pick, then the camera's shot (each Intent answered by a picture made here)
		final byte[] other = game.getAssets().open("profile/res/67108911.png").readAllBytes();
		java.io.File picked = new java.io.File(game.getCacheDir(), "picked.png");
		java.nio.file.Files.write(picked.toPath(), other);
		withText(dialog, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.profile_native_album)).performClick();
		// The album's pick is answered by a result whose data is a file Uri of a picture written
		// into the cache directory.
		Shadows.shadowOf(profile).receiveResult(Shadows.shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		waitFor(overlayGoneAnd(progress, () -> java.util.Arrays.equals(other, server.headPictureOf(qid))));
		assertTrue(java.util.Arrays.equals(other, server.headPictureOf(qid)));
		// an empty picture: the stand-in refuses it, the screen shows its message once and the picture stays
		java.nio.file.Files.write(picked.toPath(), new byte[0]);
		withText(dialog, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.profile_native_album)).performClick();
		// Reset after the album click and before the result, so the count below counts only toasts
		// from this upload.
		ShadowToast.reset();
		Shadows.shadowOf(profile).receiveResult(Shadows.shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
		waitFor(overlayGoneAnd(progress, () -> ShadowToast.shownToastCount() > 0));
		// Exactly one toast with the server's message, and the server still holds the previous
		// picture.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("no picture", ShadowToast.getTextOfLatestToast());
		assertTrue(java.util.Arrays.equals(other, server.headPictureOf(qid)));
		withText(dialog, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.profile_take_picture)).performClick();
		final byte[] shot = game.getAssets().open("profile/res/67108908.png").readAllBytes();
		// The camera's shot is written straight into the dialog's headPicFile. The result then
		// comes back with null data, so only that file can supply the picture.
		java.nio.file.Files.write(((com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog) dialog).headPicFile.toPath(), shot);
		Shadows.shadowOf(profile).receiveResult(Shadows.shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		waitFor(overlayGoneAnd(progress, () -> java.util.Arrays.equals(shot, server.headPictureOf(qid))));
		assertTrue(java.util.Arrays.equals(shot, server.headPictureOf(qid)));
		withText(dialog, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.profile_btn_save)).performClick();
		// Saving replies with errno 0 and closes the screen.
		assertEquals(0, new JSONObject(waitForReply()).getInt("errno"));
		assertTrue(profile.isFinishing());
	}

	/**
	 * Code 39 in the SDK's own container, as the profile check after code 110 starts it: a bundled
	 * picture is uploaded and shown; an empty one is refused with the SDK's toast; save closes it.
	 */
	@Test
	public void underTheSdkContainerTheHeadPictureIsUploadedAndARefusalIsShown() throws Exception {
		ContainerActivity login = startLogin();
		register(login, newName(), "Zq8wLm3x");
		String qid = me(new JSONObject(waitForReply()).getJSONObject("data").getString("access_token")).getString("id");
		replies.clear();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// is_from_login is set here, with function code 39 in the SDK's own container.
		Intent intent = new Intent().setClassName(game, ContainerActivity.class.getName()).putExtra("function_code", 39).putExtra("is_from_login", true);
		Matrix.invokeActivity(game, intent, callback);
		ContainerActivity profile = Robolectric.buildActivity(ContainerActivity.class, Shadows.shadowOf(game).getNextStartedActivity()).setup().get();
		final com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog dialog = (com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks every view tagged with this bundled picture's name.
		for (View v : views(dialog, View.class, new ArrayList<View>()))
			if ("67108910.png".equals(v.getTag()))
				v.performClick();
		final byte[] bundled = game.getAssets().open("profile/res/67108910.png").readAllBytes();
		waitFor(overlayGoneAnd(dialog.uploadProgress, () -> java.util.Arrays.equals(bundled, server.headPictureOf(qid))));
		assertTrue(java.util.Arrays.equals(game.getAssets().open("profile/res/67108910.png").readAllBytes(), server.headPictureOf(qid)));
		java.io.File empty = new java.io.File(game.getCacheDir(), "empty.png");
		java.nio.file.Files.write(empty.toPath(), new byte[0]);
		ShadowToast.reset();
		// uploadHeadPic is called directly with the empty file's path, without going through the
		// album.
		dialog.uploadHeadPic(empty.getAbsolutePath());
		waitFor(overlayGoneAnd(dialog.uploadProgress, () -> ShadowToast.getLatestToast() != null));
		// Under this container the toast carries its own view, a TextView, so the text is read
		// from that view.
		assertEquals("no picture", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(java.util.Arrays.equals(game.getAssets().open("profile/res/67108910.png").readAllBytes(), server.headPictureOf(qid)));
		withText(dialog, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.profile_btn_save)).performClick();
		assertTrue(profile.isFinishing());
	}

	@Test
	public void aRealNameTheServerRefusesShowsItsMessageAndKeepsThePaysdkForm() throws Exception {
		// An id no registration here produced, so the server refuses the real-name request.
		final ContainerActivity realName = startRealName("999999999", RealNameRegisterBridge.INSDK_CONTAINER);
		View form = ((ViewGroup) realName.findViewById(android.R.id.content)).getChildAt(0);
		final View submit = withText(form, StringResolver.getString(com.qihoo.gamecenter.paysdk.plugin.StringIds.real_name_reg_btn));
		waitFor(new Condition() {
			public boolean holds() {
				return submit.isShown();
			}
		});
		List<View> edits = views(form, EditText.class, new ArrayList<View>());
		((EditText) edits.get(0)).setText("\u738b\u4e94");
		((EditText) edits.get(1)).setText("110105194912310046");
		submit.performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// The server's refusal text is shown as a toast, while the form stays open, the screen
		// does not finish and the callback gets nothing.
		assertEquals("no such user", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isShown());
		assertFalse(realName.isFinishing());
		assertTrue(replies.isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheErrorAndSendsNoToken() throws Exception {
		ContainerActivity first = startLogin();
		String name = newName();
		register(first, name, "Zq8wLm3x");
		waitForReply();
		replies.clear();
		// The saved account logs in silently: switch to the form, as the switch-account button does.
		final ContainerActivity login = startLogin();
		final LoginMainLayout screen = loginScreen(login);
		screen.updateState(2, null);
		screen.accountEdit.setText(name);
		// The registered password with its last letter changed.
		screen.passwordEdit.setText("Zq8wLm3y");
		// Submits with the form's confirm button.
		withText(screen, StringResources.getString(StringIds.confirm)).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return screen.tipView.isShown();
			}
		});
		// The tip shows serverret_login_failed, no reply is sent, and the login container stays
		// open.
		assertEquals(StringResources.getString(StringIds.serverret_login_failed), screen.tipView.getText().toString());
		assertTrue(replies.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aSecondStartLogsInSilentlyWithTheStoredToken() throws Exception {
		ContainerActivity first = startLogin();
		String name = newName();
		register(first, name, "Zq8wLm3x");
		// The token from the first login, kept to compare with the token of the silent login.
		String firstToken = new JSONObject(waitForReply()).getJSONObject("data").getString("access_token");
		replies.clear();
		ContainerActivity second = startLogin();
		LoginMainLayout screen = loginScreen(second);
		// On the second start the saved account logs in by itself. The form is hidden and the
		// auto-login progress shows instead.
		assertFalse(screen.accountEdit.isShown());
		assertTrue(screen.autoLoginProgress.isShown());
		String token = new JSONObject(waitForReply()).getJSONObject("data").getString("access_token");
		assertTrue(second.isFinishing());
		// The silent login must get a new token from the server, and that token must still name
		// the same user.
		assertFalse(firstToken.equals(token));
		assertNotNull(me(token));
		assertEquals(name, me(token).getString("name"));
	}

	@Test
	public void aTakenNameIsRefused() throws Exception {
		ContainerActivity first = startLogin();
		String name = newName();
		register(first, name, "Zq8wLm3x");
		waitForReply();
		ContainerActivity login = startLogin();
		loginScreen(login).updateState(2, null);
		// the password field's focus asks the server, before the form is sent; then that form is closed
		ContainerActivity checked = openRegistration(login);
		List<View> edits = views(checked.findViewById(android.R.id.content), EditText.class, new ArrayList<View>());
		((EditText) edits.get(0)).setText(name);
		// Moving focus to the password field sends the name check; the reg_name_used message then
		// shows while the form has not been submitted.
		edits.get(1).requestFocus();
		waitFor(() -> showsText(checked.findViewById(android.R.id.content), StringResources.getString(StringIds.reg_name_used)));
		// Finishing this container lets a fresh registration be opened from the same login
		// container, and submitted in full.
		checked.finish();
		final ContainerActivity register = submitRegistration(login, name, "Pw4kRt8n");
		// The submitted form shows reg_account_used and stays open.
		waitFor(() -> showsText(register.findViewById(android.R.id.content), StringResources.getString(StringIds.reg_account_used)));
		assertFalse(register.isFinishing());
	}

	@Test
	public void aSavedAccountDeletedFromTheDropDownIsNotLoggedInAgain() throws Exception {
		ContainerActivity first = startLogin();
		String name = newName();
		register(first, name, "Zq8wLm3x");
		waitForReply();
		LoginMainLayout screen = loginScreen(startLogin());
		screen.updateState(2, null);
		// The saved account from the first registration is the drop-down's first row.
		assertEquals(name, screen.adapter.getUserName(0));
		View row = screen.adapter.getView(0, null, screen.accountList);
		// The row's delete control uses the ordinal of DEL_VIEW_ID as its view id. One click must
		// leave the adapter empty.
		row.findViewById(ViewId.DEL_VIEW_ID.ordinal()).performClick();
		assertEquals(0, screen.adapter.getCount());
		replies.clear();
		// Cleared so the next start is a fresh screen, as forgetLastScreen does before each test.
		Dispatcher.clearActivityRef();
		LoginMainLayout next = loginScreen(startLogin());
		// With the saved account deleted, the next start shows the form and does not begin a
		// silent login.
		assertTrue(next.accountEdit.isShown());
		assertFalse(next.autoLoginProgress.isShown());
	}
}
