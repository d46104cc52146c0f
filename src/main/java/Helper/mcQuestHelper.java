package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.QuestDataSource;

import com.dalsalix.pucca.util.PRPrice;

import data.QuestCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;

/**
 * The counts that the quests measure (deco stars, sell stars, invited friends), kept in the
 * player's save under the quest table's ids. Each change reaches the quest callbacks and the
 * game update observers. A quest's steps are its sub-quests in order; a step is reached once its
 * count has started. A quest whose steps are all reached pays its table row's reward once
 * ("Rewarded" keeps the steps paid for).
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

	/** Whether a quest of the category is finished and its reward not taken. */
	public static boolean existPendingByCategory(QuestCategory category)
	{
		for(Object quest : QuestDataSource.getInstance().getQuests(category))
		{
			if(canGetReward(QuestDataSource.getQuestId((HashMap) quest)))
			{
				return true;
			}
		}
		return false;
	}

	/** Every step of the quest is reached and its reward not yet taken. */
	public static boolean canGetReward(String questId)
	{
		HashMap quest = QuestDataSource.getInstance().getEntry(questId);
		ArrayList subs = (quest == null) ? null : QuestDataSource.getSubQuests(quest);
		return subs != null && getStep(questId) == subs.size() && !map("Rewarded").containsKey(questId);
	}

	/** Pays a finished quest's reward (its row's rewardtype and reward-int), once. */
	public static boolean getReward(String questId)
	{
		if(!canGetReward(questId))
		{
			return false;
		}
		PRPrice reward = QuestDataSource.getInstance().getReward(questId);
		map("Rewarded").put(questId, getStep(questId));
		mcCmDataHelper.getInstance().changePrice(reward.getType(), reward.getValue(), true, "Quest", questId);
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_QUEST_GETREWARD, questId, reward.getValue(), null);
		return true;
	}

	public static CCSprite getQuestIcon(String questId, String iconName)
	{
		return (iconName == null) ? null : mcImageHelper.getSprite(mcImageHelper.eImgFolder.OUTPUT, iconName, true);
	}

	/** Counts for the quests that measure the key (a cooked recipe's id, recycle_paper, ...). */
	public static void change(String key, int add)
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
