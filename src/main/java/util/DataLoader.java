package util;

import com.valsaro.restaurantforkakao.PRActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import valsaro.json.JsonUtil2;

/**
 * The bytes of a player file or backup entry: a map written as UTF-8 JSON by JsonUtil2 (its
 * byte[] and Date values included). Every caller reads the plain form (encrypted false).
 */
public class DataLoader
{
	/** The map held in data; a damaged file throws JsonException. */
	public static Object readEncryptedPlist(byte[] data, boolean encrypted) throws UnsupportedEncodingException
	{
		return JsonUtil2.parse(new String(data, "utf-8"));
	}

	public static byte[] creatBackData(HashMap map) throws UnsupportedEncodingException
	{
		return JsonUtil2.serialize(map);
	}

	/** The game's folder on external storage, ending in "/". */
	public static String GetSDCardGamePath()
	{
		PRActivity act = PRActivity.getInstance();
		File dir = act == null ? null : act.getExternalFilesDir(null);
		return dir == null ? "" : dir.getPath() + "/";
	}
}
