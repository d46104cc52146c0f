/*
 * Tests the game's platform layer against local sign-in and game servers started before each test.
 * A login entered on the platform's own screen must reach FINISH_LOGIN and a pay token. An SMS
 * purchase the carrier leaves unpaid must grant no gems. Without carrier billing, a purchase must
 * open the pay screen. Setup sets the app secret, clears any session, grants phone-state
 * permission, builds the game and installs then creates the platform before this class observes
 * platform events; teardown undoes this.
 */
package Platform;

import com.qihoo.gamecenter.ScreenWait;
import com.qihoo.gamecenter.ScreenWait.Condition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Helper.mcCmDataHelper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.data.AppSettings;
import app.data.SaveData;

import com.garvotor.outsdk.Dispatcher;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.valsaro.restaurantforkakao.PRActivity;

import gameserver.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

/** The 360 platform layer as the game drives it: the login chain, and a purchase. */
@RunWith(RobolectricTestRunner.class)
public class mc360HelperTest implements mcPlatformEvent$iPlatformEvent {
	/**
	 * Local servers are started fresh for each test and stopped in stop().
	 */
	private SignInServer signIn;
	private GameServer gameServer;
	private PRActivity game;
	/**
	 * Platform events in arrival order; the login wait polls this list for FINISH_LOGIN.
	 */
	private final List<mcPlatformEvent$ePlatformEvent> events = new ArrayList<mcPlatformEvent$ePlatformEvent>();

	@Before
	public void start() throws Exception {
		// The app secret is a launch setting, read once when the settings load; an earlier test may
		// have loaded them without it.
		java.lang.reflect.Field secret = AppSettings.class.getField("appSecret");
		secret.setAccessible(true);
		secret.set(AppSettings.getInstance(), "restaurant360secret");
		// An earlier test's session would make this login an account switch.
		app.data.SessionManager.getInstance().clear();
		signIn = SignInServer.start();
		gameServer = GameServer.start();
		Shadows.shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		game = Robolectric.buildActivity(PRActivity.class).create().get();
		Dispatcher.clearActivityRef();
		// The platform is installed first and only then created.
		mcPlatformFactory.install(new mcPlatform360());
		mcPlatformFactory.createPlatform();
		mcPlatformEvent.getInstance().AttachToSubject(this);
	}

	@After
	public void stop() {
		mcPlatformEvent.getInstance().DetachToSubject(this);
		// The friends list listens to the game's events; later tests run without this platform.
		Helper.mcGameUpdateEvent.getInstance().DetachToSubject(mcPlatformInstance.friends());
		gameServer.stop();
		signIn.stop();
	}

	@Override
	public void onPlatformEvent(mcPlatformEvent$ePlatformEvent event, Object data, Object subjectValue, Object id) {
		events.add(event);
	}

	/**
	 * Waits through ScreenWait until the condition holds, with a limit of 20,000 ms.
	 */
	private static void waitFor(Condition condition) throws Exception {
		ScreenWait.until(condition, 20000L);
	}

	/**
	 * Depth-first walk that adds root before its children and visits children in index order, so
	 * edits.get(0) is the first EditText in layout order. The list passed in is filled and
	 * returned.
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
	 * Asks the local sign-in server's user/me.json for the account behind a token, requires HTTP
	 * 200, reads the body one byte at a time and parses it as UTF-8 JSON.
	 */
	private JSONObject me(String accessToken) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(signIn.url() + "/openapi.360.cn/user/me.json?access_token=" + accessToken).openConnection();
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0; b = in.read())
			out.write(b);
		return new JSONObject(out.toString("UTF-8"));
	}

	@Test
	public void aLoginOnThePlatformScreenRunsTheGamesChainToTheFinishedLogin() throws Exception {
		// Registers the account on the sign-in server first, so the screen login below has an
		// account to log into.
		HttpServerAgentImpl.getInstance(game).doGetHttpResp(RegisterUrls.buildRegisterUrl(game, "cook7c", "Pw6rtY2k", "", "", Matrix.getAppKey(game)));
		mcPlatformInstance.helper().login();
		// The intent login() started must carry function_code 1; it is then built into a real
		// ContainerActivity so its screen can be filled in.
		Intent started = Shadows.shadowOf(game).getNextStartedActivity();
		assertEquals(1, started.getIntExtra("function_code", 0));
		ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
		View screen = container.findViewById(android.R.id.content);
		// The first two EditText views in layout order take the account name and the password.
		List<View> edits = views(screen, EditText.class, new ArrayList<View>());
		((EditText) edits.get(0)).setText("cook7c");
		((EditText) edits.get(1)).setText("Pw6rtY2k");
		// Every TextView whose text equals the confirm string is clicked.
		for (View v : views(screen, TextView.class, new ArrayList<View>())) {
			if (StringResources.getString(StringIds.confirm).equals(((TextView) v).getText().toString()))
				v.performClick();
		}
		// The token goes to $ALogonCallback; user/me.json names the player, the game server logs
		// him in, and code 60's authorization code is swapped for the pay token.
		waitFor(new Condition() {
			public boolean holds() {
				return events.contains(mcPlatformEvent$ePlatformEvent.FINISH_LOGIN) && !mc360Helper.getPayToken().isEmpty();
			}
		});
		assertTrue(container.isFinishing());
		assertEquals("cook7c", mcPlatformPlayer.getInstance().getName());
		// Looking the pay token up on the sign-in server must give the same account id the player
		// object holds.
		assertEquals(mcPlatformPlayer.getInstance().getID(), me(mc360Helper.getPayToken()).getString("id"));
	}

	@Test
	public void anSmsPurchaseThatTheCarrierLeavesUnpaidGrantsNothing() throws Exception {
		// A default save in the data helper supplies the gem count that must not change.
		SaveData save = new SaveData();
		save.createDefault("save", new Object());
		mcCmDataHelper.getInstance().setData(save);
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// A subscriber ID on the phone is what this test relies on for the carrier billing path;
		// the next test sets none.
		Shadows.shadowOf(phone).setSubscriberId("460001234567890");
		mc360Pay.init();
		// Idling the main looper runs whatever init queued there before the gem count is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		int gems = mcCmDataHelper.gem();
		mc360Pay.pay("gem_large", 0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gems, mcCmDataHelper.gem());
		// It went to the carrier's billing, not to the platform's pay screen.
		assertEquals(null, Shadows.shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void withoutTheCarriersBillingThePlatformPayScreenAsksTheItemsPriceInFen() throws Exception {
		mc360Pay.init();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// The pay intent must carry function_code 2, the amount "1200" in fen (12 yuan for BG002)
		// and product_id formed as the item id, a bar and the second pay argument, giving BG002|0.
		mc360Pay.pay("BG002", 0);
		Intent started = Shadows.shadowOf(game).getNextStartedActivity();
		assertEquals(2, started.getIntExtra("function_code", 0));
		assertEquals("1200", started.getStringExtra("amount"));
		assertEquals("BG002|0", started.getStringExtra("product_id"));
	}
}
