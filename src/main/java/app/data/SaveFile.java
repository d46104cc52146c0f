package app.data;

import java.util.HashMap;

/**
 * A map of the player's state written to a file and its copy (name + "_"): the save (SaveData)
 * and the open franchise (FranchiseData). Without a map (none made or loaded) it is broken.
 */
public abstract class SaveFile
{
	protected HashMap<String, Object> data = null;
	protected Object lock = new Object();

	public void setLock(Object lock)
	{
		this.lock = lock;
	}

	public void clear()
	{
		data = null;
	}

	/** Writes the map to the file and its copy; false when either can't be written. */
	protected boolean write(String name)
	{
		boolean written = FileStore.saveData(data, name);
		return FileStore.saveData(data, name + "_") && written;
	}

	public Object get(String key)
	{
		return data == null ? null : data.get(key);
	}

	public void put(String key, Object value)
	{
		if (data != null)
		{
			data.put(key, value);
		}
	}

	protected long getLong(String key)
	{
		Object v = get(key);
		return v instanceof Number ? ((Number) v).longValue() : 0L;
	}

	public long getSaveUuid() { return getLong("UUID1"); }
	public long getFileUuid() { return getLong("UUID2"); }

	public void setSaveUuid(long uuid)
	{
		put("UUID1", uuid);
	}

	public void setFileUuid(long uuid)
	{
		put("UUID2", uuid);
	}

	public boolean isBroken()
	{
		return data == null;
	}
}
