package util;

import android.util.Log;

/** The game's log: three levels over android.util.Log; a null tag logs under "mcDebug". */
public class mcDebug
{
	private static String tag(String tag)
	{
		return tag == null ? "mcDebug" : tag;
	}

	public static void Log(String tag, String message)
	{
		Log.d(tag(tag), String.valueOf(message));
	}

	public static void Warning(String tag, String message)
	{
		Log.w(tag(tag), String.valueOf(message));
	}

	public static void Error(String tag, String message)
	{
		Log.e(tag(tag), String.valueOf(message));
	}
}
