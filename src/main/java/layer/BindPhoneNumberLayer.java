package layer;

import util.mcDebug;

/**
 * The game's event log for the account steps (logout, unregister) and failures it reports
 * (despite its name). No log server is named anywhere, so the entries go to the debug log.
 */
public class BindPhoneNumberLayer
{
	private static BindPhoneNumberLayer instance = null;

	public static BindPhoneNumberLayer getInstance()
	{
		if(instance == null)
		{
			instance = new BindPhoneNumberLayer();
		}
		return instance;
	}

	/** An account step of a player. */
	public void log(String uuid, String category, String message)
	{
		mcDebug.Log(category, uuid + ": " + message);
	}

	/** A failure where it happened. */
	public void report(String where, String what)
	{
		mcDebug.Error(where, what);
	}
}
