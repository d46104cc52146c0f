package app.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The restaurant's map expansions, from the "_Expands" table: id to {width-int, height-int,
 * star-int (the deco stars needed)}, bought one after another from the smallest.
 */
public final class ExpandDataHelper extends DataTable
{
	private static ExpandDataHelper instance = null;

	private ExpandDataHelper()
	{
		tableName = "_Expands";
		load();
	}

	public static synchronized ExpandDataHelper getInstance()
	{
		if (instance == null)
		{
			instance = new ExpandDataHelper();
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

	private static int getInt(HashMap record, String field)
	{
		Object v = record == null ? null : record.get(field);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public static int getWidth(HashMap expand)
	{
		return getInt(expand, "width-int");
	}

	public static int getHeight(HashMap expand)
	{
		return getInt(expand, "height-int");
	}

	/** The expansions still larger than a width x height map, the next one first. */
	public static ArrayList<HashMap> getExpandsForSize(int width, int height)
	{
		ArrayList<HashMap> list = new ArrayList<HashMap>();
		HashMap table = getInstance().table;
		if (table != null)
		{
			for (Object e : table.values())
			{
				HashMap expand = (HashMap) e;
				if (getWidth(expand) >= width && getHeight(expand) >= height
						&& getWidth(expand) * getHeight(expand) > width * height)
				{
					list.add(expand);
				}
			}
		}
		Collections.sort(list, new Comparator<HashMap>()
		{
			@Override
			public int compare(HashMap a, HashMap b)
			{
				return getWidth(a) * getHeight(a) - getWidth(b) * getHeight(b);
			}
		});
		return list;
	}

	public String getExpandId(HashMap expand)
	{
		return (String) expand.get("id");
	}

	public int getStarRequired(String id)
	{
		return getInt(getEntry(id), "star-int");
	}
}
