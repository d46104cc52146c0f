package com.valsaro.restaurantfor360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.shadows.ShadowNetworkInfo;

import Helper.mcCmDataHelper;
import Helper.mcFrDataHelper;
import Helper.mcGameUpdateEvent;

import app.data.FranchiseData;
import app.data.GameDataManager;
import app.data.PurchaseHistory;
import app.data.SaveData;
import app.data.ShopSaleManager;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.valsaro.restaurantforkakao.PRActivity;

import Platform.mc360Helper;

import gameserver.GameServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import server.PayServer;
import server.SignInServer;

/**
 * The start command's host (README "Start"): brings up the game server and sign-in stand-ins on
 * 127.0.0.1, starts the manifest's launcher Activity under Robolectric on a 960x640 landscape screen, then
 * reads commands from standard input, one a line, and prints what each shows. Activities that the
 * game starts come to the front and leave it when they finish. Not a test (surefire skips it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class Start {
	private static final long STEP_MS = 50;

	private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final ArrayList<Integer> requestCodes = new ArrayList<Integer>();
	private final ArrayList<Intent> intents = new ArrayList<Intent>();
	private boolean ended;
	private SignInServer signIn;
	/** This phone's number, from which its SMS reach the sign-in stand-in; fresh moves to another phone. */
	private long phone = 13800138000L;

	public static void main(String[] args)
	{
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
		{
			System.out.println(failure.getTrace());
		}
		// Robolectric's and the servers' worker threads would keep the process alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The game server stand-in of the run, for a test's own calls (a paid order, say). */
	static GameServer gameServer;
	/** The sign-in stand-in of the run (with the forum's), for a test to read its state. */
	static SignInServer signInServer;
	/** The pay server stand-in of the run, for a test's own calls (a paid order, a balance, the bank cards). */
	static PayServer payServer;

	/**
	 * Runs the launcher on a script given in parts, from a fresh game state (no scene, no session, the
	 * data helpers on the game's own saves, idle play, no tutorial started, no purchases counted
	 * today), and returns what it printed. A part that is a Runnable is the test's own step: it runs
	 * once the launcher has done every command before it.
	 */
	static String play(final Object... parts) throws Exception
	{
		Field history = PurchaseHistory.class.getDeclaredField("instance");
		history.setAccessible(true);
		if (history.get(null) != null) mcGameUpdateEvent.getInstance().DetachToSubject((mcGameUpdateEvent.iGameUpdate) history.get(null));
		history.set(null, null);
		GameScene.GameScene.instance = null;
		com.dalsalix.pucca.tutorial.PRTutorailUtil.reset();
		app.data.SessionManager.getInstance().clear();
		forgetWeiboLogins();
		com.qihoo.gamecenter.plugin.common.account.CurrentUser.login(null, null, null);
		Field save = GameDataManager.class.getDeclaredField("saveData");
		Field franchise = GameDataManager.class.getDeclaredField("franchiseData");
		save.setAccessible(true);
		franchise.setAccessible(true);
		mcCmDataHelper.getInstance().setData((SaveData) save.get(GameDataManager.getInstance()));
		mcFrDataHelper.getInstance().setData((FranchiseData) franchise.get(GameDataManager.getInstance()));
		// no shop sale left from an earlier run (its start is wall-clock time; a new player's has none)
		HashMap noSale = new HashMap();
		noSale.put("ShopSale", new HashMap());
		ShopSaleManager.getInstance().load(noSale);
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		System.setIn(new InputStream()
		{
			private int next;
			private ByteArrayInputStream part = new ByteArrayInputStream(new byte[0]);

			/** Whether there is more: the next part comes (after the steps before it) once this one is read. */
			private boolean more()
			{
				while (part.available() == 0 && next < parts.length)
				{
					Object p = parts[next++];
					if (p instanceof Runnable) ((Runnable) p).run();
					else part = new ByteArrayInputStream(p.toString().getBytes(StandardCharsets.UTF_8));
				}
				return part.available() > 0;
			}

			@Override
			public int read()
			{
				return more() ? part.read() : -1;
			}

			@Override
			public int read(byte[] b, int off, int len)
			{
				return len == 0 ? 0 : more() ? part.read(b, off, len) : -1;
			}

			@Override
			public int available()
			{
				return part.available();
			}
		});
		System.setOut(new PrintStream(shown, true, "UTF-8"));
		try
		{
			new Start().run();
		}
		finally
		{
			System.setIn(in);
			System.setOut(out);
		}
		return shown.toString("UTF-8");
	}

	@Test
	public void run() throws Exception
	{
		GameServer game = GameServer.start();
		gameServer = game;
		signIn = signInServer = SignInServer.start();
		payServer = PayServer.start();
		try
		{
			launch();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null)
			{
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				try
				{
					command(line);
				}
				catch (Exception e)
				{
					System.out.println("error: " + e);
				}
				follow();
			}
			// the game ends with the input, so that none of its scene (touches, events) is left to a later run
			quit();
		}
		finally
		{
			signIn.stop();
			payServer.stop();
			game.stop();
		}
	}

	/** Starts the manifest's launcher Activity. */
	private void launch() throws ClassNotFoundException
	{
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// the SIM tells the phone's own number, as the SDK's SMS code pages read it
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(String.valueOf(phone));
		push(Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup(), -1, null);
		ended = false;
	}

	/**
	 * Quits the game (every Activity finishes and is destroyed, front first) and starts the launcher again;
	 * fresh, the app's files go first (settings, databases, files, caches, external storage), as on a new install.
	 */
	private void restart(boolean fresh) throws Exception
	{
		quit();
		if (fresh) clearFiles();
		if (fresh) phone++;
		launch();
	}

	/** Quits the game: every Activity finishes and is destroyed, front first (the game's scene ends with its Activity). */
	private void quit()
	{
		boolean front = true;
		while (!stack.isEmpty())
		{
			int i = stack.size() - 1;
			ActivityController<? extends Activity> c = stack.remove(i);
			requestCodes.remove(i);
			intents.remove(i);
			c.get().finish();
			if (front) c.pause().stop();
			c.destroy();
			front = false;
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clearFiles() throws ReflectiveOperationException
	{
		Context context = RuntimeEnvironment.getApplication();
		String[] prefs = new File(context.getDataDir(), "shared_prefs").list();
		for (String name : prefs == null ? new String[0] : prefs)
		{
			name = name.replaceFirst("\\.xml$", "");
			context.getSharedPreferences(name, 0).edit().clear().commit();
			context.deleteSharedPreferences(name);
		}
		for (String db : context.databaseList()) context.deleteDatabase(db);
		for (File dir : new File[] {context.getFilesDir(), context.getCacheDir(), Environment.getExternalStorageDirectory()}) delete(dir, false);
		// a new process would start without the last player's session, tutorial, found players and sent requests in memory
		app.data.SessionManager.getInstance().clear();
		com.dalsalix.pucca.tutorial.PRTutorailUtil.reset();
		Platform.mc360Helper.getFindCache().clear();
		Platform.mc360Helper.getRecommendCache().clear();
		Field invites = ui.FriendCellView360.class.getDeclaredField("intiveCache");
		invites.setAccessible(true);
		((java.util.Map<?, ?>) invites.get(null)).clear();
		forgetWeiboLogins();
		com.qihoo.gamecenter.plugin.common.account.CurrentUser.login(null, null, null);
	}

	/** Drops the stored Weibo logins that were read from the app's files, as a new process holds none. */
	private static void forgetWeiboLogins()
	{
		for (String cache : new String[] {"accountProperties", "legacyProperties"})
		{
			try
			{
				Field f = com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAccountInfoStore.class.getDeclaredField(cache);
				f.setAccessible(true);
				f.set(null, null);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	private static void delete(File f, boolean self)
	{
		File[] in = f.listFiles();
		for (File c : in == null ? new File[0] : in) delete(c, true);
		if (self) f.delete();
	}

	private void command(String line) throws Exception
	{
		String[] w = line.split("\\s+", 3);
		switch (w[0])
		{
		case "screen":
			screen();
			break;
		case "tap":
			tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "click":
			View button = find(front(), w[1], false);
			// a link in a text (a clickable span) takes the click as a tap on it would
			android.text.style.ClickableSpan[] links = button instanceof TextView && ((TextView) button).getText() instanceof android.text.Spanned
					? ((android.text.Spanned) ((TextView) button).getText()).getSpans(0, ((TextView) button).length(), android.text.style.ClickableSpan.class) : null;
			// a touch on a view that takes no clicks reaches the nearest parent that does
			while (button != null && !button.isClickable() && !button.hasOnClickListeners() && button.getParent() instanceof View) button = (View) button.getParent();
			if (button == null) System.out.println("no view " + w[1]);
			else if (links != null && links.length > 0) links[0].onClick(button);
			else button.performClick();
			pass(STEP_MS);
			break;
		case "type":
			View field = find(front(), w[1].equals("*") ? "" : w[1], true);
			if (field == null) System.out.println("no field " + w[1]);
			else {
				// the field takes the focus first, as a touch on it would
				field.requestFocus();
				((EditText) field).setText(w.length > 2 ? w[2] : "");
			}
			pass(STEP_MS);
			break;
		case "wait":
			pass((long) (Double.parseDouble(w[1]) * 1000));
			break;
		case "back":
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			pass(STEP_MS);
			break;
		case "shot":
			shot(w[1]);
			break;
		case "restart":
			restart(false);
			break;
		case "fresh":
			restart(true);
			break;
		case "alarm":
			alarm();
			break;
		case "net":
			net(w[1].equals("on"));
			break;
		case "sim":
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
					.setSimState(w[1].equals("on") ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
			break;
		case "invoke":
		case "execute":
			sdk(w[0].equals("invoke"), line.split("\\s+"));
			break;
		default:
			System.out.println("commands: screen, tap X Y, click WORD, type WORD TEXT, wait S, back, shot FILE, restart, fresh, invoke CODE [k=v ...], execute CODE [k=v ...], alarm, net on|off, sim on|off");
		}
	}

	/**
	 * The SDK's public calls: Matrix.invokeActivity or Matrix.execute with the function code, the
	 * extras that the game's login call gives (app key, the current access token, landscape) and the
	 * given key=value extras; the callback's reply is printed when it comes (execute waits for it).
	 */
	private void sdk(boolean invoke, String[] w) throws InterruptedException
	{
		Intent intent = new Intent();
		intent.putExtra("function_code", Integer.parseInt(w[1]));
		intent.putExtra("app_key", Matrix.getAppKey(top()));
		intent.putExtra("access_token", mc360Helper.getAccessToken());
		intent.putExtra("screen_orientation", true);
		for (int i = 2; i < w.length; i++)
		{
			int eq = w[i].indexOf('=');
			// a word without "=" names the container Activity (the insdk one shows the paysdk screens)
			if (eq < 0)
			{
				intent.setClassName(top(), w[i]);
				continue;
			}
			String value = w[i].substring(eq + 1);
			if (value.equals("true") || value.equals("false")) intent.putExtra(w[i].substring(0, eq), Boolean.parseBoolean(value));
			else intent.putExtra(w[i].substring(0, eq), value);
		}
		final String[] reply = new String[1];
		IDispatcherCallback callback = new IDispatcherCallback()
		{
			@Override
			public void onFinished(String data)
			{
				reply[0] = String.valueOf(data);
				System.out.println("reply " + w[1] + ": " + data);
			}
		};
		if (invoke)
		{
			Matrix.invokeActivity(top(), intent, callback);
			pass(STEP_MS);
			return;
		}
		Activity front = top();
		Matrix.execute(front, intent, callback);
		// until the reply comes, or a screen that the call started comes to the front
		for (int t = 0; t < 30000 && reply[0] == null && top() == front; t += STEP_MS)
			pass(STEP_MS);
	}

	/**
	 * The device's network: off leaves no active network, with wifi and mobile data switched off; on
	 * gives a connected wifi network (the switches stay as they are). Airplane mode stays off, as a
	 * device sets it. The connectivity broadcast follows.
	 */
	private void net(boolean on) throws InterruptedException
	{
		Context app = top().getApplicationContext();
		android.provider.Settings.System.putString(app.getContentResolver(), "airplane_mode_on", "0");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		if (!on)
		{
			((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(false);
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		pass(STEP_MS);
	}

	/**
	 * Fires the next alarm that the app has set (the SDK's scheduled message check, which boot sets:
	 * with none set, the boot broadcast goes first) and prints the notifications shown after it.
	 */
	private void alarm() throws Exception
	{
		AlarmManager alarms = (AlarmManager) top().getSystemService(Context.ALARM_SERVICE);
		if (shadowOf(alarms).peekNextScheduledAlarm() == null)
		{
			top().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(top().getPackageName()));
			pass(STEP_MS);
		}
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		pass(2000);
		for (Notification n : shadowOf((NotificationManager) top().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private Activity top()
	{
		return stack.get(stack.size() - 1).get();
	}

	/** Lets time pass on the main looper (the GL view ticks the engine from it) and the servers answer. */
	private void pass(long ms) throws InterruptedException
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += STEP_MS)
		{
			Thread.sleep(5);
			looper.idleFor(Duration.ofMillis(Math.min(STEP_MS, ms - t)));
			follow();
		}
		looper.idle();
	}

	/** Brings started Activities to the front and takes finished ones away. */
	private void follow()
	{
		carrySms();
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null)
		{
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started.intent, 0);
			if (info == null)
			{
				System.out.println("started (outside the game): " + started.intent);
				continue;
			}
			String name = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
			try
			{
				Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
				stack.get(stack.size() - 1).pause().stop();
				push(Robolectric.buildActivity(type, started.intent).setup(), started.requestCode, started.intent);
				System.out.println("front: " + type.getSimpleName());
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("started (not in the build): " + name);
			}
		}
		for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--)
		{
			Activity a = stack.get(i).get();
			if (!a.isFinishing()) continue;
			boolean wasTop = i == stack.size() - 1;
			ActivityController<? extends Activity> c = stack.remove(i);
			int requestCode = requestCodes.remove(i);
			Intent intent = intents.remove(i);
			if (wasTop) c.pause().stop();
			c.destroy();
			if (wasTop)
			{
				if (requestCode >= 0) shadowOf(top()).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
				stack.get(stack.size() - 1).restart().resume();
				System.out.println("front: " + top().getClass().getSimpleName());
			}
		}
		if (stack.size() == 1 && top().isFinishing() && !ended)
		{
			ended = true;
			System.out.println("the game has finished");
		}
	}

	/** The operators' network: an SMS that the app sent goes to the sign-in stand-in, from this phone. */
	private void carrySms()
	{
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		if (sent == null) return;
		sms.clearLastSentTextMessageParams();
		System.out.println("sms from " + phone + " to " + sent.getDestinationAddress() + ": " + sent.getText());
		try
		{
			signIn.receiveSms(String.valueOf(phone), sent.getDestinationAddress(), sent.getText());
		}
		catch (org.json.JSONException e)
		{
			System.out.println("error: " + e);
		}
	}

	private void push(ActivityController<? extends Activity> c, int requestCode, Intent intent)
	{
		stack.add(c);
		requestCodes.add(requestCode);
		intents.add(intent);
	}

	// ---- screen

	private void screen()
	{
		CCNode scene = CCDirector.sharedDirector().getRunningScene();
		System.out.println("scene: " + (scene == null ? "none" : scene.getClass().getName()));
		if (scene != null) node(scene, 1);
		System.out.println("activity: " + top().getClass().getName());
		view(top().getWindow().getDecorView().findViewById(android.R.id.content), 1);
		if (front() != top().getWindow().getDecorView())
		{
			System.out.println("dialog:");
			view(front(), 1);
		}
		java.util.List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
		{
			View t = toasts.get(toastsSeen).getView();
			System.out.println("toast: " + (t instanceof TextView ? ((TextView) t).getText() : toastText(toasts.get(toastsSeen))));
		}
	}

	/** The text that a toast made with makeText shows, which its shadow keeps. */
	private static String toastText(android.widget.Toast toast)
	{
		try
		{
			Field f = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
			f.setAccessible(true);
			return String.valueOf(f.get(shadowOf(toast)));
		}
		catch (ReflectiveOperationException e)
		{
			return "?";
		}
	}

	/** The toasts that a screen has printed. */
	private int toastsSeen;

	/**
	 * The text of a web page as the device would show it: the page fetched from the stand-in
	 * servers with the web view's cookies, its tags left out.
	 */
	private static String pageText(String url)
	{
		if (url == null || !url.startsWith("http")) return null;
		try
		{
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts.map(url)).openConnection();
			String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
			if (cookie != null) c.setRequestProperty("Cookie", cookie);
			if (c.getResponseCode() != 200) return null;
			String html = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			return html.replaceAll("(?s)<title>.*?</title>", "").replaceAll("</(p|li|h1)>", " | ").replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
		}
		catch (java.io.IOException e)
		{
			return null;
		}
	}

	/** The window in front: a dialog that shows (the SDK's consent dialogs, say), else the front Activity's. */
	private View front()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	private void node(CCNode n, int depth)
	{
		for (CCNode c : n.getChildren())
		{
			if (!c.getVisible()) continue;
			if (!(c instanceof CCSprite || c instanceof JCCButton || c.getTag() != CCNode.kCCNodeTagInvalid))
			{
				// a plain holder (the scene's layers, say): only what it holds is shown
				node(c, depth);
				continue;
			}
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < depth; i++) s.append("  ");
			s.append(c.getClass().getName().replaceFirst("^.*\\.", ""));
			if (c.getTag() != CCNode.kCCNodeTagInvalid) s.append(" tag=").append(c.getTag());
			float[] box = box(c);
			if (box != null) s.append(String.format(Locale.ROOT, " at %.0f,%.0f size %.0fx%.0f", box[0], box[1], box[2], box[3]));
			if (c instanceof CCLabel) s.append(" text=\"").append(((CCLabel) c).getString()).append('"');
			else if (c instanceof CCSprite && ((CCSprite) c).getTexture() != null) s.append(" image=").append(((CCSprite) c).getTexture().getKey());
			if (c instanceof JCCButton) s.append(" method=").append(method((JCCButton) c));
			System.out.println(s);
			node(c, depth + 1);
		}
	}

	/** The node's centre in screen points (as tap takes them, y down) and its size on the screen. */
	private static float[] box(CCNode n)
	{
		CGPoint o = n.convertToNodeSpace(CGPoint.make(0, 0));
		CGPoint ex = n.convertToNodeSpace(CGPoint.make(1, 0));
		CGPoint ey = n.convertToNodeSpace(CGPoint.make(0, 1));
		float a = ex.x - o.x, b = ey.x - o.x, c = ex.y - o.y, d = ey.y - o.y;
		float det = a * d - b * c;
		if (det == 0) return null;
		float w = n.getContentSize().width, h = n.getContentSize().height;
		float[] p0 = world(o, a, b, c, d, det, 0, 0);
		float[] p1 = world(o, a, b, c, d, det, w, h);
		float height = CCDirector.sharedDirector().winSize().height;
		return new float[] {(p0[0] + p1[0]) / 2, height - (p0[1] + p1[1]) / 2, Math.abs(p1[0] - p0[0]), Math.abs(p1[1] - p0[1])};
	}

	private static float[] world(CGPoint o, float a, float b, float c, float d, float det, float x, float y)
	{
		float px = x - o.x, py = y - o.y;
		return new float[] {(d * px - b * py) / det, (-c * px + a * py) / det};
	}

	private static String method(JCCButton button)
	{
		try
		{
			Field f = JCCButton.class.getDeclaredField("selector");
			f.setAccessible(true);
			Object selector = f.get(button);
			if (selector == null) return "none";
			Field name = JCCSelector.class.getDeclaredField("selector");
			name.setAccessible(true);
			return String.valueOf(name.get(selector));
		}
		catch (ReflectiveOperationException e)
		{
			return "?";
		}
	}

	private void view(View v, int depth)
	{
		if (v instanceof WebView) pageLoaded((WebView) v);
		if (v == null || v.getVisibility() != View.VISIBLE) return;
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < depth; i++) s.append("  ");
		s.append(v.getClass().getSimpleName());
		String id = idName(v);
		if (id != null) s.append(" id=").append(id);
		if (v.getTag() instanceof String) s.append(" tag=").append(v.getTag());
		if (v instanceof TextView)
		{
			s.append(" text=\"").append(((TextView) v).getText()).append('"');
			CharSequence hint = ((TextView) v).getHint();
			if (hint != null) s.append(" hint=\"").append(hint).append('"');
		}
		if (v instanceof ProgressBar) s.append(" progress=").append(((ProgressBar) v).getProgress());
		if (v instanceof WebView) s.append(" page=").append(shadowOf((WebView) v).getLastLoadedUrl());
		if (v instanceof WebView && pageText(shadowOf((WebView) v).getLastLoadedUrl()) != null)
			s.append(" text=\"").append(pageText(shadowOf((WebView) v).getLastLoadedUrl())).append('"');
		if (!v.isEnabled()) s.append(" disabled");
		if (v instanceof Checkable) s.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
		System.out.println(s);
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) view(g.getChildAt(i), depth + 1);
		}
	}

	/** The URL each WebView last finished loading. */
	private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();

	/**
	 * The device's page load, which the WebView shadow leaves out: the URL last given to the WebView
	 * starts, reaches 100% and finishes before the screen is read.
	 */
	private void pageLoaded(WebView w)
	{
		String url = shadowOf(w).getLastLoadedUrl();
		if (url == null || url.equals(pages.put(w, url))) return;
		if (shadowOf(w).getWebViewClient() != null) shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
		if (shadowOf(w).getWebChromeClient() != null) shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
		if (shadowOf(w).getWebViewClient() != null) shadowOf(w).getWebViewClient().onPageFinished(w, url);
	}

	private static String idName(View v)
	{
		if (v.getId() == View.NO_ID) return null;
		// an id set in code (no package byte) names no resource
		if ((v.getId() & 0xff000000) == 0) return String.valueOf(v.getId());
		try
		{
			return v.getResources().getResourceEntryName(v.getId());
		}
		catch (RuntimeException e)
		{
			return String.valueOf(v.getId());
		}
	}

	/** The shown view whose text, id name or text tag is the word (with field: an EditText by id name, tag or hint). */
	private static View find(View v, String word, boolean field)
	{
		if (v == null || v.getVisibility() != View.VISIBLE) return null;
		if (field ? v instanceof EditText : true)
		{
			if (word.equals(idName(v))) return v;
			if (word.equals(v.getTag())) return v;
			if (v instanceof TextView)
			{
				TextView t = (TextView) v;
				CharSequence match = field ? t.getHint() : t.getText();
				if (match != null && word.equals(match.toString())) return v;
			}
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				View found = find(g.getChildAt(i), word, field);
				if (found != null) return found;
			}
		}
		return null;
	}

	// ---- touches and pictures

	/** A touch down and up at the screen point, handed to the game's GL view. */
	private void tap(float x, float y) throws InterruptedException
	{
		View gl = glView(PRActivity.getInstance().getWindow().getDecorView());
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		gl.dispatchTouchEvent(down);
		down.recycle();
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		gl.dispatchTouchEvent(up);
		up.recycle();
		pass(STEP_MS);
	}

	private static View glView(View v)
	{
		if (v instanceof CCGLSurfaceView) return v;
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				View found = glView(g.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	private void shot(String file) throws Exception
	{
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		OutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			out.close();
		}
		System.out.println("saved " + file);
	}
}
