package Helper;

import java.util.Date;

/**
 * The game's clock: every rule that stamps or compares times reads it here.
 */
public class mcTimeHelper
{
	/** Milliseconds since the epoch. */
	public static long getCurrentTime()
	{
		return System.currentTimeMillis();
	}

	public static Date getTime()
	{
		return new Date(getCurrentTime());
	}
}
