package data;

import app.data.FileStore;

/**
 * Removes the signed-out player's files from the device (the save went to the server with the
 * logout); the session file is left to SessionManager.
 */
public final class UserDataManager
{
	public static void clearAll()
	{
		FileStore.clearAccount(false);
	}
}
