package app.data;

import util.mcDebug;

/** Told when the player's data has loaded and passed its checks. */
public final class LoadNotifier
{
	public static void notifyLoaded(String loadInfo)
	{
		FileStore.loaded = true;
		mcDebug.Log("DataContLoad", "Loaded: " + loadInfo);
	}
}
