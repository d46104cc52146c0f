package app.data;

import android.content.Context;

import com.valsaro.restaurantforkakao.PRActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import util.DataLoader;
import util.mcDebug;

import valsaro.json.JsonUtil2;

/**
 * All local files of the game. The data tables ship as JSON in the assets ("<name>.json"); the
 * player's files (save, franchises, platform, history, _TempData, friends) live in the app's
 * files folder, each a map written through DataLoader.creatBackData.
 */
public final class FileStore
{
	/** Set while a logout or unregister is running. */
	public static boolean inProgress = false;
	/** Cleared when the account changes, so the next start loads the data again. */
	public static boolean loaded = false;

	private static boolean unregister = false;

	private static Context context()
	{
		return PRActivity.getInstance();
	}

	public static File getFile(String name)
	{
		Context ctx = context();
		return ctx == null ? null : new File(ctx.getFilesDir(), name);
	}

	/** The player's file "name", or null when it is missing or unreadable. */
	public static HashMap<String, Object> load(String name)
	{
		return load(name, getFile(name));
	}

	/** The file "name" in the folder of the given file. */
	public static HashMap<String, Object> load(String name, File nearby)
	{
		if (nearby == null)
		{
			return null;
		}
		File file = new File(nearby.getParentFile(), name);
		if (!file.exists())
		{
			return null;
		}
		try
		{
			return (HashMap<String, Object>) DataLoader.readEncryptedPlist(readAll(new FileInputStream(file)), false);
		}
		catch (Exception ex)
		{
			mcDebug.Warning("FileStore", "Unreadable file " + name + ": " + ex);
			return null;
		}
	}

	/** Writes a map to the player's file "name"; false when it can't be written. */
	public static boolean saveData(HashMap map, String name)
	{
		File file = getFile(name);
		if (file == null || map == null)
		{
			return false;
		}
		try
		{
			byte[] data = DataLoader.creatBackData(map);
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				out.write(data);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (Exception ex)
		{
			mcDebug.Error("FileStore", "Can't write " + name + ": " + ex);
			return false;
		}
	}

	/** Data table "name": id to record. */
	public static HashMap loadTable(String name)
	{
		return (HashMap) readAsset(name);
	}

	/** The names of a table's records, id to {name}: the table itself carries them. */
	public static HashMap loadNameTable(String name)
	{
		return loadTable(name);
	}

	public static ArrayList loadList(String name)
	{
		return (ArrayList) readAsset(name);
	}

	/** A resource map such as "cropped" (frame name to its rectangles). */
	public static HashMap loadResource(String name)
	{
		return loadTable(name);
	}

	/** "sheet.png" gives "sheet"; with keepFolder false, "a/b.png" gives "b". */
	public static String baseName(String name, boolean keepFolder)
	{
		String base = name;
		if (!keepFolder)
		{
			base = base.substring(base.lastIndexOf('/') + 1);
		}
		int dot = base.lastIndexOf('.');
		return dot > 0 ? base.substring(0, dot) : base;
	}

	public static void setUnregister(boolean value)
	{
		unregister = value;
	}

	/**
	 * Removes the player's files of the account (withSession also the session file "platform").
	 */
	public static void clearAccount(boolean withSession)
	{
		Context ctx = context();
		if (ctx == null)
		{
			return;
		}
		File[] files = ctx.getFilesDir().listFiles();
		if (files == null)
		{
			return;
		}
		for (File f : files)
		{
			if (f.isFile() && (withSession || !f.getName().equals("platform")))
			{
				f.delete();
			}
		}
	}

	private static Object readAsset(String name)
	{
		Context ctx = context();
		if (ctx == null)
		{
			mcDebug.Error("FileStore", "No context for " + name);
			return null;
		}
		try
		{
			return JsonUtil2.parse(new String(readAll(ctx.getAssets().open(name + ".json")), "utf-8"));
		}
		catch (Exception ex)
		{
			mcDebug.Error("FileStore", "Can't load " + name + ": " + ex);
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}
}
