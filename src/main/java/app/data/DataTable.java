package app.data;

import java.util.HashMap;

/**
 * A data table from the assets: table maps each entry id to its record. load() reads
 * tableName, then lets the subclass index it in onLoaded(); loaded tells whether both worked.
 */
public abstract class DataTable
{
	protected String tableName = null;
	protected HashMap table = null;
	protected boolean loaded = false;

	public boolean load()
	{
		table = FileStore.loadTable(tableName);
		loaded = table != null && onLoaded();
		return loaded;
	}

	protected boolean onLoaded()
	{
		return true;
	}

	/** Puts each record's id into the record as "id", for a table whose records travel alone. */
	protected final boolean putIds()
	{
		for (Object id : table.keySet())
		{
			((HashMap) table.get(id)).put("id", id);
		}
		return true;
	}

	public HashMap getEntry(String key)
	{
		return table == null || key == null ? null : (HashMap) table.get(key);
	}
}
