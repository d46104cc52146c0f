package com.valsaro.restaurantforkakao;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

import valsaro.AndroidNetwork.ServerPaths;

/**
 * The game's launcher Activity. This part holds only its server and settings members; the scenes
 * and the platform start come with the full Activity.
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

	private static PRActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		ServerPaths.initPathMaps();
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

	/** Runs the job on the UI thread. */
	public static void handler(Runnable run)
	{
		new Handler(Looper.getMainLooper()).post(run);
	}
}
