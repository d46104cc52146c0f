package version;

import app.data.FileStore;

import java.util.HashMap;

/**
 * The revision of the game's resources: the shipped "_Version" table, or the player file
 * "version" once newer resources have been downloaded. The server's revision is compared with it.
 */
public final class AppVersion
{
	private static int version = -1;

	public static synchronized void load()
	{
		HashMap v = FileStore.load("version");
		if (v == null)
		{
			v = FileStore.loadTable("_Version");
		}
		Object revision = v == null ? null : v.get("revision-int");
		version = revision instanceof Number ? ((Number) revision).intValue() : 0;
	}

	public static synchronized int getVersion()
	{
		if (version < 0)
		{
			load();
		}
		return version;
	}
}
