package app.data;

import com.dalsalix.pucca.util.PRPrice;

import data.QuestCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The quests and quest tasks, from the "_Quests" table: id to {category (STAR, RECIPE, SOCIAL,
 * COLLECTION; none for a daily task only), name, icon, description, sub-arr (the ids of a
 * quest's steps), rewardtype and reward-int (what a finished quest pays)}. The daily quest's task keys are ids of this table too.
 */
public final class QuestDataSource extends DataTable
{
	private static QuestDataSource instance = null;

	private QuestDataSource()
	{
		tableName = "_Quests";
		load();
	}

	public static synchronized QuestDataSource getInstance()
	{
		if (instance == null)
		{
			instance = new QuestDataSource();
		}
		return instance;
	}

	@Override
	protected boolean onLoaded()
	{
		return putIds();
	}

	public static String getQuestId(HashMap quest)
	{
		return (String) quest.get("id");
	}

	public static ArrayList getSubQuests(HashMap quest)
	{
		return (ArrayList) quest.get("sub-arr");
	}

	/** The quests of a category, in id order. */
	public ArrayList getQuests(QuestCategory category)
	{
		ArrayList list = new ArrayList();
		if (table != null && category != null)
		{
			for (Object q : new TreeMap(table).values())
			{
				if (category.name().equalsIgnoreCase((String) ((HashMap) q).get("category")))
				{
					list.add(q);
				}
			}
		}
		return list;
	}

	private String getField(String id, String field)
	{
		HashMap quest = getEntry(id);
		return quest == null ? null : (String) quest.get(field);
	}

	public String getQuestName(String id)
	{
		return getField(id, "name");
	}

	public String getIconName(String id)
	{
		return getField(id, "icon");
	}

	public PRPrice getReward(String id)
	{
		HashMap quest = getEntry(id);
		return new PRPrice(PriceType.fromName((String) quest.get("rewardtype")), ((Number) quest.get("reward-int")).intValue());
	}

	public String getDescription(String id)
	{
		return getField(id, "description");
	}
}
