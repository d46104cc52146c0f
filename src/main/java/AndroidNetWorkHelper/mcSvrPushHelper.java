package AndroidNetWorkHelper;

import data.GameSettings;

/**
 * Base of the push helper: the installed helper registers this device's push token with the game
 * server, or removes it when the player turns friend-gift notices off.
 */
public class mcSvrPushHelper {
	private static mcSvrPushHelper helper;

	public static void install(mcSvrPushHelper pushHelper)
	{
		helper = pushHelper;
	}

	/** Sends or removes the token to match the "noticeFriendGift" setting. */
	public static void setDeviceToken()
	{
		if (helper == null) return;
		if (GameSettings.get("noticeFriendGift")) helper.uploadDeviceToken();
		else helper.resetDeviceToken();
	}

	public void uploadDeviceToken()
	{
	}

	public void resetDeviceToken()
	{
	}
}
