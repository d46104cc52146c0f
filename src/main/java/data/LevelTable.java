package data;

import app.data.DataTable;

import java.util.HashMap;

/**
 * The player levels, from the "_Levels" table: level to {exp-int: the experience that completes
 * the level, counter-int: the counters allowed at it}.
 */
public final class LevelTable extends DataTable
{
	private static LevelTable instance = null;

	private LevelTable()
	{
		tableName = "_Levels";
		load();
	}

	public static synchronized LevelTable getInstance()
	{
		if (instance == null)
		{
			instance = new LevelTable();
		}
		return instance;
	}

	public int getCounterLimit(int level)
	{
		return getInt(level, "counter-int");
	}

	/** The experience that completes the level (0 past the table). */
	public int getExpMax(int level)
	{
		return getInt(level, "exp-int");
	}

	private int getInt(int level, String field)
	{
		HashMap entry = getEntry(String.valueOf(level));
		Object v = entry == null ? null : entry.get(field);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}
}
