package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.QuestDataSource;

import data.QuestCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;

/**
 * The counts that the quests measure (deco stars, sell stars, invited friends), kept in the
 * player's save under the quest table's ids. Each change reaches the quest callbacks and the
 * game update observers. A quest's steps are its sub-quests in order; a step is reached once its
 * count has started, and it stays pending until its reward is taken ("Rewarded").
 */
public class mcQuestHelper
{
	public static int getValue(String key)
	{
		Object value = values().get(key);
		return (value == null) ? 0 : ((Number) value).intValue();
	}

	public static void changeDecoStar(int add)
	{
		change("deco_star", add);
	}

	public static void changeSellStar(int add)
	{
		change("sell_star", add);
	}

	public static void changeInviteFriend(int add)
	{
		change("invite_friends", add);
	}

	/** Sub-quests reached, in order, of the quest. */
	public static int getStep(String questId)
	{
		HashMap quest = QuestDataSource.getInstance().getEntry(questId);
		ArrayList subs = (quest == null) ? null : QuestDataSource.getSubQuests(quest);
		int step = 0;
		while(subs != null && step < subs.size() && getValue((String) subs.get(step)) > 0)
		{
			step++;
		}
		return step;
	}

	/** Whether a quest of the category has a reached step whose reward is not taken. */
	public static boolean existPendingByCategory(QuestCategory category)
	{
		HashMap rewarded = map("Rewarded");
		for(Object quest : QuestDataSource.getInstance().getQuests(category))
		{
			String id = QuestDataSource.getQuestId((HashMap) quest);
			Object taken = rewarded.get(id);
			if(getStep(id) > ((taken == null) ? 0 : ((Number) taken).intValue()))
			{
				return true;
			}
		}
		return false;
	}

	public static CCSprite getQuestIcon(String questId, String iconName)
	{
		return (iconName == null) ? null : mcImageHelper.getSprite(mcImageHelper.eImgFolder.OUTPUT, iconName, true);
	}

	private static void change(String key, int add)
	{
		int value = getValue(key) + add;
		values().put(key, value);
		mcCmDataHelper.getInstance().notifyQuest(key, add);
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_QUEST_CHG_VALUE, key, value, null);
	}

	private static HashMap values()
	{
		return map("Quest");
	}

	private static HashMap map(String key)
	{
		HashMap values = (HashMap) mcCmDataHelper.getInstance().get(key);
		if(values == null)
		{
			values = new HashMap();
			mcCmDataHelper.getInstance().put(key, values);
		}
		return values;
	}
}
