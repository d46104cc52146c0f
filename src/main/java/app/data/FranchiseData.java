package app.data;

import java.util.HashMap;

/**
 * One restaurant (franchise) of the player: a map written to the file named by the save's
 * franchise Name. Keys: Name, the UUID stamps UUID1/UUID2 and Map (the restaurant's map, which
 * mcFrMapHelper reads and writes); mcFrDataHelper keeps its own values in the same map.
 */
public final class FranchiseData extends SaveFile
{
	/** A new franchise, its map from the "_DefaultMap" table; false when that can't be read. */
	public boolean createDefault(String name, Object lock)
	{
		synchronized (lock)
		{
			HashMap map = FileStore.loadTable("_DefaultMap");
			if (map == null)
			{
				return false;
			}
			data = new HashMap<String, Object>();
			data.put("Name", name);
			data.put("UUID1", 1L);
			data.put("UUID2", 1L);
			data.put("Map", map);
			return true;
		}
	}

	/** False (and nothing taken) when the decoded franchise is missing or has no map. */
	public boolean loadFrom(HashMap map, Object lock)
	{
		synchronized (lock)
		{
			if (map == null || !(map.get("Map") instanceof HashMap))
			{
				return false;
			}
			data = (HashMap<String, Object>) map;
			return true;
		}
	}

	public boolean save(String name, Object lock)
	{
		synchronized (lock)
		{
			if (data == null)
			{
				return false;
			}
			return write(name);
		}
	}

	/** Keeps another franchise of the player (one that is not open) in its own file. */
	public boolean addFranchise(String name, HashMap franchise, Object lock)
	{
		synchronized (lock)
		{
			return FileStore.saveData(franchise, name);
		}
	}

	public HashMap getMapData()
	{
		return (HashMap) get("Map");
	}

	public void setMapData(HashMap map)
	{
		put("Map", map);
	}
}
