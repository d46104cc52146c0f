package util;

import android.util.Log;

import java.util.ArrayList;

/**
 * The game's log: three levels over android.util.Log (a null tag logs under "mcDebug"). The last
 * lines are kept for the log mail (SmsAndEmail.SendLogMail).
 */
public class mcDebug
{
	private static final int KEEP = 200;
	private static final ArrayList<String> recent = new ArrayList<String>();

	private static String tag(String tag)
	{
		return tag == null ? "mcDebug" : tag;
	}

	private static synchronized void keep(String level, String tag, String message)
	{
		if (recent.size() >= KEEP)
		{
			recent.remove(0);
		}
		recent.add(level + "/" + tag + ": " + message);
	}

	/** The kept lines, oldest first, one a line. */
	public static synchronized String getRecentLog()
	{
		StringBuilder sb = new StringBuilder();
		for (String line : recent)
		{
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	public static void Log(String tag, String message)
	{
		keep("D", tag(tag), String.valueOf(message));
		Log.d(tag(tag), String.valueOf(message));
	}

	public static void Warning(String tag, String message)
	{
		keep("W", tag(tag), String.valueOf(message));
		Log.w(tag(tag), String.valueOf(message));
	}

	public static void Error(String tag, String message)
	{
		keep("E", tag(tag), String.valueOf(message));
		Log.e(tag(tag), String.valueOf(message));
	}
}
