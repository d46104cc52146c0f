package app.data;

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
		String saved = SessionManager.getInstance().getValue("ID");
		return Stringutil.IsNullOrEmpty(saved) || saved.equals(mcPlatformPlayer.getInstance().getID());
	}
}
