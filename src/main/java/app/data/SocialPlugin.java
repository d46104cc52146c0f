package app.data;

import Platform.mcPlatformKeys;
import Platform.mcPlatformPlayer;

import util.Stringutil;

/** The platform account against the device's session. */
public final class SocialPlugin
{
	private static final SocialPlugin instance = new SocialPlugin();

	public static SocialPlugin getInstance()
	{
		return instance;
	}

	/** True when the signed-in player is the session's account, or the device has none yet. */
	public boolean isSameAccount()
	{
		// mcPlatformPlayer.writePlatform keeps the account under "UDID" ("ID" holds the name)
		String saved = SessionManager.getInstance().getValue("UDID");
		return Stringutil.IsNullOrEmpty(saved) || saved.equals(mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID()));
	}
}
