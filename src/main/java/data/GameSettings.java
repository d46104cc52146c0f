package data;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.restaurantforkakao.PRActivity;

/**
 * The player's switches (backgroundMusic, effectSounds, noticeCompleteCooking, noticeFriendGift,
 * noticeOrderList, gps), kept in the SharedPreferences "settings". All are on until turned off,
 * except gps, which is off until turned on.
 */
public final class GameSettings
{
	private static SharedPreferences prefs()
	{
		PRActivity act = PRActivity.getInstance();
		return act == null ? null : act.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static boolean get(String key)
	{
		SharedPreferences p = prefs();
		boolean def = !"gps".equals(key);
		return p == null ? def : p.getBoolean(key, def);
	}

	public static void set(String key, boolean value)
	{
		SharedPreferences p = prefs();
		if (p != null)
		{
			p.edit().putBoolean(key, value).commit();
		}
	}
}
