package app.data;

import java.util.HashMap;

/**
 * A store over one data table (fileName) whose records are keyed by id. load() reads the
 * records, then decodeValues() masks the numbers the subclass lists (encoded tables), which the
 * getters unmask again. sortByLevel is set by tables whose callers read them in level order.
 */
public abstract class ConfigStore
{
	protected boolean encoded = false;
	protected String fileName = null;
	protected HashMap records = null;
	protected boolean sortByLevel = false;

	protected boolean load()
	{
		records = FileStore.loadTable(fileName);
		return decodeValues();
	}

	protected abstract boolean decodeValues();

	public HashMap getEntry(String id)
	{
		return records == null || id == null ? null : (HashMap) records.get(id);
	}

	public HashMap GetRecipe(String id)
	{
		return getEntry(id);
	}

	/** The record's key in the table. */
	public String getRecordId(HashMap record)
	{
		if (records != null)
		{
			for (Object key : records.keySet())
			{
				if (records.get(key) == record)
				{
					return (String) key;
				}
			}
		}
		return null;
	}

	/** "pricetype" of the record, as a PriceType. */
	public PriceType getPriceType(HashMap record)
	{
		return PriceType.fromName((String) record.get("pricetype"));
	}

	public PriceType getItemType(String id)
	{
		HashMap record = GetRecipe(id);
		return record == null ? null : getPriceType(record);
	}

	public Integer getLevel(HashMap record)
	{
		return (Integer) record.get("level-int");
	}
}
