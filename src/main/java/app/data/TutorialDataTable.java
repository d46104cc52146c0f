package app.data;

import java.util.HashMap;

/**
 * The tutorial's steps, from the "_Tutorial" table: step id to {category-int (0 basic, 1 order,
 * 2 recycle), startid (the first step of its tutorial), nextid, face (the speaker's face image),
 * style ("0" left, else right), title, script (the text; empty for a step without a popup)}.
 */
public final class TutorialDataTable extends DataTable
{
	private static TutorialDataTable instance = null;

	private TutorialDataTable()
	{
		tableName = "_Tutorial";
		load();
	}

	public static synchronized TutorialDataTable getInstance()
	{
		if (instance == null)
		{
			instance = new TutorialDataTable();
		}
		return instance;
	}

	private static String getString(HashMap step, String field)
	{
		return step == null ? null : (String) step.get(field);
	}

	/** The step's category; -1 for no step. */
	public static int getCategory(HashMap step)
	{
		Object v = step == null ? null : step.get("category-int");
		return v instanceof Number ? ((Number) v).intValue() : -1;
	}

	public static int getCategory(String id)
	{
		return getCategory(getInstance().getEntry(id));
	}

	public static String getStartId(HashMap step) { return getString(step, "startid"); }
	public static String getNextId(HashMap step) { return getString(step, "nextid"); }
	public static String getFaceName(HashMap step) { return getString(step, "face"); }
	public static String getStyle(HashMap step) { return getString(step, "style"); }
	public static String getTitle(HashMap step) { return getString(step, "title"); }

	public String getScript(String id)
	{
		return getString(getEntry(id), "script");
	}

	public boolean isBasic(String id)
	{
		return getCategory(id) == 0;
	}

	public boolean isOrder(String id)
	{
		return getCategory(id) == 1;
	}

	public boolean isRecycle(String id)
	{
		return getCategory(id) == 2;
	}
}
