package app.data;

import Helper.JmcObjectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The restaurant's objects, from the "_Objects" table: id to {name, category, type-int (2 stove,
 * 3 counter, 4 table, 5 chair, 7 deco, 10 background, 11 item), key (its image or animation),
 * star-int (deco stars it gives), pricetype, price-int, levellimit-int, specialguest (the actor
 * a background brings)}.
 */
public final class DecoHelper extends DataTable
{
	private static DecoHelper instance = null;

	private DecoHelper()
	{
		tableName = "_Objects";
		load();
	}

	public static synchronized DecoHelper getInstance()
	{
		if (instance == null)
		{
			instance = new DecoHelper();
		}
		return instance;
	}

	@Override
	protected boolean onLoaded()
	{
		for (Object id : table.keySet())
		{
			((HashMap) table.get(id)).put("id", id);
		}
		return true;
	}

	public static String getObjectId(HashMap record)
	{
		return (String) record.get("id");
	}

	public static String getItemId(HashMap record)
	{
		return getObjectId(record);
	}

	public static String getCategory(HashMap record)
	{
		return (String) record.get("category");
	}

	public static int getStarValue(HashMap record)
	{
		return getInt(record, "star-int");
	}

	/** The object's type; -1 for an unknown id. */
	public static int getType(String id)
	{
		HashMap record = getInstance().getEntry(id);
		return record == null ? -1 : getInt(record, "type-int");
	}

	/** The key of the alerts raised for new objects of a category. */
	public static String getAlertKey(String category)
	{
		return "deco_" + category;
	}

	private static int getInt(HashMap record, String field)
	{
		Object v = record.get(field);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public String getName(String id)
	{
		HashMap record = getEntry(id);
		return record == null ? null : (String) record.get("name");
	}

	public int getPrice(HashMap record)
	{
		return getInt(record, "price-int");
	}

	/** The objects of one category, in level order (else in id order). */
	public ArrayList getItems(String category, JmcObjectHelper set, boolean sortByLevel)
	{
		ArrayList list = new ArrayList();
		for (Object r : sorted(sortByLevel))
		{
			if (category != null && category.equalsIgnoreCase(getCategory((HashMap) r)))
			{
				list.add(r);
			}
		}
		return list;
	}

	/** The items of the item shop (type 11). */
	public ArrayList getItems()
	{
		return getObjects(11, JmcObjectHelper.Default, true);
	}

	/** The objects of one type, in level order (else in id order). */
	public ArrayList getObjects(int type, JmcObjectHelper set, boolean sortByLevel)
	{
		ArrayList list = new ArrayList();
		for (Object r : sorted(sortByLevel))
		{
			if (getInt((HashMap) r, "type-int") == type)
			{
				list.add(r);
			}
		}
		return list;
	}

	/** The objects that a player reaching this level unlocks. */
	public ArrayList<HashMap> getLevelItems(int level)
	{
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		for (Object r : sorted(false))
		{
			if (getInt((HashMap) r, "levellimit-int") == level)
			{
				list.add((HashMap) r);
			}
		}
		return list;
	}

	private ArrayList sorted(boolean byLevel)
	{
		ArrayList list = new ArrayList();
		if (table == null)
		{
			return list;
		}
		list.addAll(new TreeMap(table).values());
		if (byLevel)
		{
			java.util.Collections.sort(list, new java.util.Comparator()
			{
				@Override
				public int compare(Object a, Object b)
				{
					return getInt((HashMap) a, "levellimit-int") - getInt((HashMap) b, "levellimit-int");
				}
			});
		}
		return list;
	}
}
