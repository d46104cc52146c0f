package app.data;

import java.util.ArrayList;

/** A list table from the assets (fileName), read in order as entries. */
public abstract class ListDocsBase
{
	protected String fileName = null;
	protected ArrayList entries = null;

	protected boolean load()
	{
		entries = FileStore.loadList(fileName);
		return entries != null;
	}

	protected abstract int getStar(int index);

	/**
	 * The badge level for a star count: how many entries' thresholds it has reached, in order.
	 * With thresholds 0, 10, 30, a count of 12 gives 2.
	 */
	public int getBadgeLevel(int star)
	{
		int level = 0;
		if (entries != null)
		{
			while (level < entries.size() && star >= getStar(level))
			{
				level++;
			}
		}
		return level;
	}

	/** The threshold that reaches the badge level after this one; 0 past the last entry. */
	public int getNextThreshold(int level)
	{
		return (entries != null && level >= 0 && level < entries.size()) ? getStar(level) : 0;
	}
}
