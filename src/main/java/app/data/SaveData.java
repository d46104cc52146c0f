package app.data;

import Helper.mcTimeHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's save: one map written to the file "save" (and its copy "save_"). Keys: Level,
 * Exp, Gold, Gem, Love, Star, SellStar, DecoStar, SaveTime, Version, the UUID stamps UUID1 (save)
 * and UUID2 (file), OsState, Recycle, Franchise (key to {Name}), CurFranchise, and one section
 * per Persistable (DailyQuest, SqlInvite, ShopSale). The helpers read and change the live map
 * through get/put.
 */
public final class SaveData extends SaveFile
{
	/** The save layout this build writes; a save from a newer one is not loaded over. */
	public static final int VERSION = 1;

	private static final ArrayList<Persistable> sections = new ArrayList<Persistable>();
	private static SaveData current = null;

	private String fileName = "save";

	/**
	 * Registers a part of the state kept in the save. It loads from the current save at once
	 * and with every later load, and writes its section with every save.
	 */
	public static void addSection(Persistable section)
	{
		synchronized (sections)
		{
			sections.add(section);
		}
		if (current != null && current.data != null)
		{
			section.load(current.data);
		}
	}

	/** A new player's save, with its first franchise. */
	public void createDefault(String name, Object lock)
	{
		synchronized (lock)
		{
			HashMap<String, Object> d = new HashMap<String, Object>();
			d.put("Level", 1);
			d.put("Exp", 0);
			d.put("Gold", 1000);
			d.put("Gem", 10);
			d.put("Love", 0);
			d.put("Star", 0);
			d.put("SellStar", 0);
			d.put("DecoStar", 0);
			d.put("SaveTime", mcTimeHelper.getCurrentTime());
			d.put("Version", VERSION);
			d.put("UUID1", 1L);
			d.put("UUID2", 1L);
			HashMap<String, Object> franchise = new HashMap<String, Object>();
			HashMap<String, Object> first = new HashMap<String, Object>();
			first.put("Name", "franchise0");
			franchise.put("franchise0", first);
			d.put("Franchise", franchise);
			d.put("CurFranchise", "franchise0");
			d.put("Tutorial", "basic_start");
			fileName = name;
			use(d);
		}
	}

	/** Takes a decoded save; false (and nothing taken) when it is missing or lacks its fields. */
	public boolean loadFrom(HashMap map, Object lock)
	{
		synchronized (lock)
		{
			if (map == null || !(map.get("Level") instanceof Number) || !(map.get("Gold") instanceof Number)
					|| !(map.get("Franchise") instanceof HashMap))
			{
				return false;
			}
			use((HashMap<String, Object>) map);
			return true;
		}
	}

	private void use(HashMap<String, Object> d)
	{
		data = d;
		current = this;
		synchronized (sections)
		{
			for (Persistable p : sections)
			{
				p.load(data);
			}
		}
	}

	/** Writes the save and its copy (name + "_"); false when there is nothing or it can't write. */
	public boolean save(String name, Object lock)
	{
		synchronized (lock)
		{
			if (data == null)
			{
				return false;
			}
			synchronized (sections)
			{
				for (Persistable p : sections)
				{
					p.save(data);
				}
			}
			data.put("SaveTime", mcTimeHelper.getCurrentTime());
			fileName = name;
			return write(name);
		}
	}

	/** Writes the save again under its last name. */
	public void flush()
	{
		save(fileName, lock);
	}

	private int getInt(String key)
	{
		Object v = get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public int getLevel() { return getInt("Level"); }
	public int getExp() { return getInt("Exp"); }
	public int getGold() { return getInt("Gold"); }
	public int getGem() { return getInt("Gem"); }
	public int getLove() { return getInt("Love"); }
	public int getStar() { return getInt("Star"); }
	public int getSellStar() { return getInt("SellStar"); }
	public int getDecoStar() { return getInt("DecoStar"); }
	public long getSaveTime() { return getLong("SaveTime"); }

	public HashMap getFranchises()
	{
		return (HashMap) get("Franchise");
	}

	/** The file name of the current franchise: its Name, or its key when it has none. */
	public String getCurFranchiseFileName()
	{
		String key = (String) get("CurFranchise");
		HashMap franchises = getFranchises();
		if (key == null && franchises != null && !franchises.isEmpty())
		{
			key = (String) franchises.keySet().iterator().next();
		}
		HashMap info = franchises == null || key == null ? null : (HashMap) franchises.get(key);
		return info != null && info.get("Name") != null ? (String) info.get("Name") : key;
	}

	/** The recycling state; an empty map is made on first use. */
	public HashMap getRecycleData()
	{
		if (data == null)
		{
			return null;
		}
		if (!(data.get("Recycle") instanceof HashMap))
		{
			data.put("Recycle", new HashMap());
		}
		return (HashMap) data.get("Recycle");
	}

	public boolean isUnsupportedVersion()
	{
		return getInt("Version") > VERSION;
	}

	/** Whether this device has marked the save as its own since the server last reset it. */
	public boolean isOsStateSet()
	{
		return Boolean.TRUE.equals(get("OsState"));
	}

	public void resetOsState()
	{
		if (data != null)
		{
			data.remove("OsState");
		}
	}

	public void updateOsState()
	{
		put("OsState", Boolean.TRUE);
	}

	public String getLoadInfo()
	{
		return "Level " + getLevel() + ", Gold " + getGold() + ", Gem " + getGem() + ", Exp " + getExp()
				+ ", franchise " + getCurFranchiseFileName();
	}
}
