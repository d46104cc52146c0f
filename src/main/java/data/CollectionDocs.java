package data;

import app.data.FileStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The collections of the quest page, from the "_Collections" table: id to {name, recipe-arr,
 * rewardtype, reward-int}.
 */
public final class CollectionDocs
{
	private static HashMap table = null;

	/** The collections in id order, each carrying its "id"; empty when the table is missing. */
	public static synchronized ArrayList getCollectionList()
	{
		if (table == null)
		{
			table = FileStore.loadTable("_Collections");
		}
		ArrayList list = new ArrayList();
		if (table != null)
		{
			for (Object e : new TreeMap(table).entrySet())
			{
				java.util.Map.Entry entry = (java.util.Map.Entry) e;
				HashMap record = (HashMap) entry.getValue();
				record.put("id", entry.getKey());
				list.add(record);
			}
		}
		return list;
	}
}
