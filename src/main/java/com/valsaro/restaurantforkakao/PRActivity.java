package com.valsaro.restaurantforkakao;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.dalsalix.cocos2d.JCCScene;

import data.LocationUtil;

import java.util.HashMap;
import java.util.Locale;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

import valsaro.AndroidNetwork.ServerPaths;

/**
 * The game's Activity, as the builds share it: it hosts the engine's view and holds the members the
 * game asks of the Activity. A build's launcher (GameActivity for 360) installs its platform, makes
 * its scenes, starts the game with its logos and hands its life cycle on to the platform helper and
 * the game scene.
 *
 * The game server and the resource server are settings: the system properties
 * "restaurant.server.url" and "restaurant.asset.url", which default to this machine
 * (http://127.0.0.1:18095). The game-server stand-in in stubs/ sets both to its own address when
 * it starts.
 */
public class PRActivity extends Activity {
	public static final String SERVER_URL_KEY = "restaurant.server.url";
	public static final String ASSET_URL_KEY = "restaurant.asset.url";
	public static final String LOCAL_URL = "http://127.0.0.1:18095";

	/** The last GPS fix, in millionths of a degree (0 when there is none). */
	public static double mMyGeoLon;
	public static double mMyGeoLat;

	private static PRActivity instance;

	/** True while the Activity is in front; the game saves locally only then. */
	public boolean _foreGround;

	private CCGLSurfaceView glView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// The game is laid out for this screen; set before the wrapper reads the window size.
		CCDirector.sharedDirector().setScreenSize(Constant.SCREEN_SIZE_W, Constant.SCREEN_SIZE_H);
		ServerPaths.initPathMaps();
		mcPushHelper.install(this);

		glView = new CCGLSurfaceView(this);
		setContentView(glView);
		CCDirector.sharedDirector().attachInView(glView);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		_foreGround = true;
		glView.onResume();
		CCDirector.sharedDirector().resume();
		DeletePushData();
	}

	@Override
	protected void onPause()
	{
		_foreGround = false;
		CCDirector.sharedDirector().pause();
		glView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		mcPushHelper.destroy(this);
		if (instance == this)
		{
			CCDirector.sharedDirector().end();
			instance = null;
		}
		super.onDestroy();
	}

	/** The title scene (made by the build's launcher): after a logout, and whether to log in at once. */
	public JCCScene createTitleScene(boolean logout, boolean success)
	{
		throw new UnsupportedOperationException("the build's launcher makes the title scene");
	}

	/** The restaurant's scene (made by the build's launcher), once, while the title loads. */
	public JCCScene createGameScene()
	{
		throw new UnsupportedOperationException("the build's launcher makes the game scene");
	}

	/** Starts the game afresh (after the player switched accounts): a new launcher, no old scenes. */
	public void restartApp()
	{
		CCDirector.sharedDirector().end();
		Intent intent = new Intent(this, getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent);
	}

	public static PRActivity getInstance()
	{
		return instance;
	}

	public static String getURL()
	{
		return System.getProperty(SERVER_URL_KEY, LOCAL_URL);
	}

	public static String getAssetURL()
	{
		return System.getProperty(ASSET_URL_KEY, getURL());
	}

	public static String getGameKey()
	{
		return System.getProperty("restaurant.game.key", "restaurantfor360");
	}

	public static String getAssetGameKey()
	{
		return System.getProperty("restaurant.asset.game.key", getGameKey());
	}

	public static String getCountryCode()
	{
		return Locale.getDefault().getCountry();
	}

	public static String getProjectVersion()
	{
		return getVersionName();
	}

	public static String getVersionName()
	{
		if (instance == null) return "";
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The path table that every ServerPaths getter reads: the plain paths. */
	public HashMap getServerPath()
	{
		if (ServerPaths.pathMap.isEmpty()) ServerPaths.initPathMaps();
		return ServerPaths.pathMap;
	}

	/** Debug mode is a debuggable build. */
	public static boolean isDebugMode()
	{
		return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean hasShowNews()
	{
		return true;
	}

	public static boolean isShowReviewLevel()
	{
		return true;
	}

	public boolean hasTitle()
	{
		return true;
	}

	public boolean hasRemoteResource()
	{
		return true;
	}

	public boolean hasRemotePlatfoem()
	{
		return true;
	}

	/** Runs the job on the UI thread. */
	public static void handler(Runnable run)
	{
		new Handler(Looper.getMainLooper()).post(run);
	}

	/** Opens the game's page in the store. */
	public static void browseGooglePlay()
	{
		startBrowse("market://details?id=" + instance.getPackageName());
	}

	/** Opens the address in the browser. */
	public static void startBrowse(String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			instance.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** Shows the page in a web view over the game. */
	public static void showBrowse(final String url)
	{
		handler(new Runnable() {
			@Override
			public void run()
			{
				WebView web = new WebView(instance);
				web.loadUrl(url);
				Dialog dialog = new Dialog(instance);
				dialog.setContentView(web);
				dialog.show();
			}
		});
	}

	public static void hideInputMethod()
	{
		InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(instance.getWindow().getDecorView().getWindowToken(), 0);
	}

	/** Takes the last GPS fix when the player allows it. */
	public static void SetMyLoc()
	{
		if (!LocationUtil.isEnabled(LocationManager.GPS_PROVIDER)) return;
		try {
			LocationManager lm = (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc != null)
			{
				mMyGeoLon = Math.round(loc.getLongitude() * 1000000.0D);
				mMyGeoLat = Math.round(loc.getLatitude() * 1000000.0D);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The player leaves their restaurant (to visit a friend): the game's notices would be laid out
	 * now, but the tree names none (no text, no time) to lay out, so there is nothing to add.
	 */
	public static void AddPushData()
	{
	}

	/** The player is back: the game's notices are cleared. */
	public static void DeletePushData()
	{
		AllLocalPushDeleted(instance);
	}

	public static void AllLocalPushDeleted(Activity activity)
	{
		if (activity == null) return;
		((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
