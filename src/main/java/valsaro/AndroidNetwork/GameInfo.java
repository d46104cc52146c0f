package valsaro.AndroidNetwork;

import android.provider.Settings;

import com.valsaro.restaurantforkakao.PRActivity;

/**
 * The game's identity on the server: its key, the auth value sent beside it, and this device's id.
 */
public final class GameInfo {
	private static final GameInfo instance = new GameInfo();

	public static GameInfo getInstance()
	{
		return instance;
	}

	public String getGame()
	{
		return PRActivity.getGameKey();
	}

	public String getGameAuth()
	{
		return System.getProperty("restaurant.game.auth", "local");
	}

	/** The device's Android id; empty while no activity runs. */
	public String getUdid()
	{
		PRActivity act = PRActivity.getInstance();
		if (act == null) return "";
		String id = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}
}
