/*
 * Runs the account function codes through Matrix.execute against a SignInServer started fresh for
 * each test. Players are registered and logged in with AuthCodeModuleTest's passport helpers.
 * logIn leaves the player's qid in the qid field and returns the game's access token, so tests
 * copy qid right after each logIn, before the next one overwrites it. execute packs the extras the
 * game would pass, plus name/value pairs, and waits for the one reply through
 * AuthCodeModuleTest.execute. The later tests drive the SDK's own triggers instead: a boot
 * broadcast and its alarm, a consent dialog, the login controller and the SMS code fetcher, each
 * by pumping the main looper until a result appears.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import server.SignInServer;

/** The platform SDK's account codes (friends, invites, messages, ranks, Weibo, log out, silent login, the scheduled check, SMS codes) as the game calls them through Matrix.execute, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountModulesTest {
	/**
	 * Started in start() and stopped in stop(). One test stops it early to see what the SDK
	 * answers with no server.
	 */
	private SignInServer server;
	private Activity game;
	/**
	 * The qid of the last player logged in.
	 */
	private String qid;

	@Before
	public void start() throws Exception {
		server = SignInServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// An empty cookie list clears any session an earlier test left in CurrentUser.
		CurrentUser.saveCookies(new String[0]);
		// an earlier test's session (its Weibo bind state, say)
		DeviceUtils.reset();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Registers the name, logs it in and answers the game's access token. */
	private String logIn(String name) throws Exception {
		Intent login = new Intent().putExtra("app_key", Matrix.getAppKey(game)).putExtra("response_type", "token");
		// registerAndLogIn asserts errno 0, so a refused login fails here rather than in the test
		// body.
		qid = AuthCodeModuleTest.registerAndLogIn(game, login, name, "Pw6rtY2k").getJSONObject("user").getString("qid");
		// The name doubles as the nickname, which the friend and message lists later show, e.g.
		// nick chef02.
		CurrentUser.login(qid, name, name);
		// The auth request follows the passport login on the same agent, and its JSON carries the
		// access_token the game would hold.
		return new JSONObject(HttpServerAgentImpl.getInstance(game).doGetLoginInfo(LoginUrls.buildAuthUrl(game, login), HttpServerAgentImpl.MODEL_LOGIN)).getString("access_token");
	}

	/** Matrix.execute with the extras that mc360Helper gives the code, and the given ones; answers the reply. */
	JSONObject execute(int code, String token, String... extras) throws Exception {
		Intent intent = new Intent().putExtra("function_code", code).putExtra("app_key", Matrix.getAppKey(game))
				.putExtra("access_token", token).putExtra("screen_orientation", true);
		// Extras are read as name/value pairs: ("qid", "7", "sms", "hi") puts qid=7 and sms=hi. An
		// odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return AuthCodeModuleTest.execute(game, intent);
	}

	@Test
	public void anInvitedPlayerIsAFriendInTheGamesListsAndAPhoneInviteGoesOutBySms() throws Exception {
		String second = logIn("chef02");
		// A newly registered player has no friends yet.
		assertEquals(0, execute(16, second).getJSONArray("data").length());
		// Copied before the next logIn overwrites qid.
		String secondQid = qid;
		String first = logIn("chef01");
		// The invite by qid makes the two players friends, and the phone and sms text go along in
		// the same request.
		JSONObject invite = execute(19, first, "qid", secondQid, "phones", "13800000002", "sms", "come and cook");
		assertEquals("1", invite.getJSONObject("data").getString("status"));
		// code 16: the friend, who has played this game, as $GetGameFriendCallback reads him
		JSONObject friend = execute(16, first).getJSONArray("data").getJSONObject(0);
		assertEquals(secondQid, friend.getString("qid"));
		assertEquals("chef02", friend.getString("nick"));
		assertEquals(1, friend.getInt("is_played_this_game"));
		// code 25: friends of friends, under "data" as $GetPlatformFriendCallback reads them
		JSONArray others = execute(25, second).getJSONArray("data");
		// chef02's only friend is chef01, who has no other friends, so the friends-of-friends list
		// is empty.
		assertEquals(0, others.length());
		// code 15, the login report: the invite, and the new friend once
		JSONObject report = execute(15, second).getJSONObject("data");
		assertEquals("1", report.getString("app_inviters"));
		// qid now holds chef01's, the last player logged in, so the inviter is the new friend.
		assertEquals(qid, report.getJSONArray("newfriends").getJSONObject(0).getString("qid"));
		// A second report lists no new friends.
		assertEquals(0, execute(15, second).getJSONObject("data").getJSONArray("newfriends").length());
		// a phone that no player has: the invite goes out as an SMS
		assertEquals("1", execute(19, first, "phones", "13800000009", "sms", "come and cook").getJSONObject("data").getString("status"));
		// The SMS goes through SmsManager, whose Robolectric shadow keeps the last message sent.
		assertEquals("13800000009", Shadows.shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void logOutEndsTheSessionAndDropsTheSavedToken() throws Exception {
		String token = logIn("chef03");
		// A LoginContext with no intent, used here only to write and read the saved accounts.
		LoginContext saved = new LoginContext(game, null);
		saved.saveAccount("chef03", "login-token");
		assertEquals(0, execute(101, token).getInt("errno"));
		// Logging out keeps the account name in the saved list but drops its token.
		assertEquals("chef03", saved.getAccounts()[0]);
		assertNull(saved.getToken("chef03"));
		// the server's session of the cookies is over
		assertEquals(105001, execute(101, token).getInt("errno"));
	}

	@Test
	public void messagesAndRanksAnswerFromWhatThePlayersSent() throws Exception {
		String second = logIn("chef05");
		String secondQid = qid;
		String first = logIn("chef04");
		assertEquals("1", execute(32, first, "qid", secondQid, "content", "a gift for you", "type", "gift").getJSONObject("data").getString("status"));
		// The recipient has one unread message.
		assertEquals(1, execute(104, second).getJSONObject("data").getInt("unread"));
		JSONObject message = execute(102, second, "type", "gift").getJSONObject("data").getJSONArray("list").getJSONObject(0);
		assertEquals("chef04", message.getString("nick"));
		// Reading the message by its msgid answers its content, after which the unread count is 0.
		assertEquals("a gift for you", execute(103, second, "message_id", message.getString("msgid")).getJSONObject("data").getString("content"));
		assertEquals(0, execute(104, second).getJSONObject("data").getInt("unread"));
		// scores: the game-wide list best first; the friends' list holds only the player, who has no friends
		execute(20, first, "source", "30");
		execute(20, second, "source", "50");
		JSONArray all = execute(105, first).getJSONObject("data").getJSONArray("all");
		assertEquals("chef05", all.getJSONObject(0).getString("nick"));
		// Best first: chef05's 50 leads and chef04's 30 is second.
		assertEquals(30, all.getJSONObject(1).getInt("score"));
		assertEquals(1, execute(106, first).getJSONObject("data").getJSONArray("all").length());
		// chef05 is not yet chef04's friend, so code 107 recommends that player.
		assertEquals(secondQid, execute(107, first).getJSONObject("data").getJSONArray("recommusers").getJSONObject(0).getString("qid"));
		// code 113, an invite without an SMS: the recommended player becomes a friend
		assertEquals("1", execute(113, first, "qid", secondQid).getJSONObject("data").getString("status"));
		// The friends' ranking now holds both players.
		assertEquals(2, execute(106, first).getJSONObject("data").getJSONArray("all").length());
	}

	@Test
	public void aRefusedCallAnswersTheServersErrorAndADownServerAnErrorReply() throws Exception {
		String token = logIn("chef06");
		// qid 1 belongs to no registered player here. Messaging and inviting it are refused, and
		// the server's errno reaches the game unchanged.
		assertEquals(4010303, execute(32, token, "qid", "1", "content", "hi").getInt("errno"));
		assertEquals(4010303, execute(113, token, "qid", "1").getInt("errno"));
		// A successful friend list comes before the refused one.
		execute(16, token);
		// A token the server never issued.
		assertEquals(4010201, execute(16, "no-such-token").getInt("errno"));
		// the refused friend list is not kept as the next one's answer
		assertEquals(0, execute(16, token).getInt("errno"));
		server.stop();
		// With the server stopped no answer comes, and the SDK replies with errno 400.
		assertEquals(400, execute(102, token).getInt("errno"));
	}

	@Test
	public void theWeiboCheckPassesAndASharePostsWithItsPicture() throws Exception {
		String other = logIn("chef08");
		// chef08 runs the check first, so the server knows another user for chef07's check to
		// recommend.
		execute(28, other);
		String token = logIn("chef07");
		// code 28: $9 reads errmsg ok; the other Weibo user comes recommended
		JSONObject check = execute(28, token);
		assertEquals("ok", check.getString("errmsg"));
		assertEquals("chef08", check.getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("weibonick"));
		// The picture lives in the app's files directory and is passed to code 26 by path.
		File picture = new File(game.getFilesDir(), "levelup.png");
		FileOutputStream out = new FileOutputStream(picture);
		// Four bytes that begin like a PNG file.
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
		out.close();
		// code 26: $10 reads data.status 1
		JSONObject share = execute(26, token, "weibo_content", "level 5!", "weibo_content_pic", picture.getPath()).getJSONObject("data");
		assertEquals("1", share.getString("status"));
		// posts counts the shares made so far; this is the first.
		assertEquals(1, share.getInt("posts"));
		// A picture path that does not exist ends the share with errno -4 instead of a post.
		assertEquals(-4, execute(26, token, "weibo_content", "level 5!", "weibo_content_pic", picture.getPath() + ".gone").getInt("errno"));
	}

	@Test
	public void theScheduledCheckNotifiesOfANewMessageAndItsTapOpensTheGame() throws Exception {
		String sender = logIn("chef09");
		String senderQid = qid;
		String token = logIn("chef10");
		// The scheduled check gets no extras from the game, so the player's token is put into
		// prefs under KEY_ACCESS_TOKEN beforehand.
		PrefUtils.putString(game, PrefUtils.KEY_ACCESS_TOKEN, token);
		// qid is chef10's here, so the message goes to the player whose token was saved.
		execute(32, sender, "qid", qid, "content", "come and cook");
		// setPackage keeps the boot broadcast to this app's receivers. Idling the looper delivers
		// it, and the alarm it leads to is read below.
		game.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(game.getPackageName()));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// the alarm, fired by hand
		Shadows.shadowOf(alarms).getNextScheduledAlarm().operation.send();
		NotificationManager notices = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// Up to 400 rounds of 10 ms while the check's request completes and posts the
		// notification.
		for (int i = 0; i < 400 && Shadows.shadowOf(notices).size() == 0; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Notification notice = Shadows.shadowOf(notices).getAllNotifications().get(0);
		// number is the count of unread messages: the one message chef09 sent.
		assertEquals(1, notice.number);
		// The tap removes the notification and starts the app's launch activity with ACTION_MAIN.
		notice.contentIntent.send();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Shadows.shadowOf(notices).size());
		assertEquals(Intent.ACTION_MAIN, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// the check set the next alarm
		assertNotNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void theInviteListAsksForTheContactsThenListsFriendsAndInvitedPhones() throws Exception {
		logIn("chef12");
		String friendQid = qid;
		String token = logIn("chef11");
		execute(19, token, "qid", friendQid, "phones", "13800000002", "sms", "come");
		execute(19, token, "phones", "13800000007", "sms", "come");
		final List<String> replies = new ArrayList<String>();
		// Called directly rather than through execute, because the consent dialog must be clicked
		// before any reply can come.
		Matrix.execute(game, new Intent().putExtra("app_key", Matrix.getAppKey(game)).putExtra("access_token", token).putExtra("function_code", 111), new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				replies.add(data);
			}
		});
		// the contacts consent dialog, agreed to
		for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The positive button agrees to read the contacts, and that choice is saved as the pref
		// checked below.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 400 && replies.isEmpty(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("true", PrefUtils.getString(game, "usr_agree_access_contacts"));
		// Friends come first (chef12, invited by qid), then the invited phones that no player has
		// (13800000007).
		JSONArray list = new JSONObject(replies.get(0)).getJSONObject("data").getJSONArray("list");
		assertEquals("chef12", list.getJSONObject(0).getString("nick"));
		assertEquals("13800000007", list.getJSONObject(1).getString("phone"));
		// a second run answers from the kept list, the asked page of it when a start and count are given
		assertEquals(2, execute(111, token).getJSONObject("data").getInt("total"));
		// start counts from 0: with 2 entries, start 1 and count 5 leave only the entry at index
		// 1, the phone.
		JSONArray page = execute(111, token, "start", "1", "count", "5").getJSONObject("data").getJSONArray("list");
		assertEquals(1, page.length());
		assertEquals("13800000007", page.getJSONObject(0).getString("phone"));
	}

	@Test
	public void theSilentLoginSignsTheSavedAccountInUntilItLogsOut() throws Exception {
		Intent intent = new Intent().putExtra("app_key", Matrix.getAppKey(game)).putExtra("response_type", "token");
		// Registered through the passport requests first, so the controller's login below has an
		// account.
		AuthCodeModuleTest.registerAndLogIn(game, intent, "chef13", "Pw6rtY2k");
		final List<JSONObject> logins = new ArrayList<JSONObject>();
		// The SDK's own login saves the account and its token, which the silent login below
		// reuses.
		new LoginController(game, intent, new LoginContext(game, intent)).startLogin("chef13", "Pw6rtY2k", new AccountLoginListener() {
			@Override
			public void onLoginResult(JSONObject data) {
				logins.add(data);
			}
		});
		// Up to 400 rounds of 10 ms for the login result.
		for (int i = 0; i < 400 && logins.isEmpty(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// code 112: no account app here, so the saved token signs the account in
		JSONObject silent = execute(112, null, "response_type", "token");
		assertEquals(0, silent.getInt("errno"));
		String token = silent.getJSONObject("data").getString("access_token");
		// the new token is the player's: the social API takes it
		assertEquals(0, execute(16, token).getInt("errno"));
		// Logging out drops the saved token, so the next silent login answers an empty
		// access_token.
		execute(101, token);
		assertEquals("", execute(112, null, "response_type", "token").getJSONObject("data").getString("access_token"));
	}

	@Test
	public void anSmsCodeThatTheServerSendsIsReadFromTheArrivingSms() throws Exception {
		final List<String> results = new ArrayList<String>();
		// The callback receives a JSON string with errno and smscode.
		new SmsCodeFetcher(game, "mid").fetch("13800000005", true, true, new CodeCallback() {
			@Override
			public void onCode(String result) {
				results.add(result);
			}
		});
		// Up to 1200 rounds of 10 ms, longer than the other waits, to cover both the server's send
		// and the arriving SMS.
		for (int i = 0; i < 1200 && results.isEmpty(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		JSONObject result = new JSONObject(results.get(0));
		assertEquals(0, result.getInt("errno"));
		// Only the form of the code is checked: six digits.
		assertTrue(result.getString("smscode").matches("[0-9]{6}"));
	}
}
