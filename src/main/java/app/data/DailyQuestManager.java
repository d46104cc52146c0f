/*
 * Holds the "_DailyQuest" table as a lazily created singleton and answers queries about its
 * entries. It can pick a quest whose level range covers a given level, list a quest's goals, and
 * roll one reward from parallel reward lists. onLoaded tags every entry with a QuestType parsed
 * from its key under "quest_token", and getQuestToken reads that tag back. The static methods read
 * the shared instance field, so getInstance must have run before any of them.
 */
package app.data;

import Platform.mcPlatformFriends;
import Platform.mcPlatformInstance;

import com.dalsalix.cocos2d.util.JCCMath;
import com.dalsalix.pucca.util.PRPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import util.mcDebug;

public final class DailyQuestManager extends DataTable
{
	private static DailyQuestManager instance;

	public DailyQuestManager()
	{
		this.tableName = "_DailyQuest";
		this.loaded = true;
		this.load();
	}

	/**
	 * Takes an index from JCCMath.getRandomIndex over the entry's rewardratio-intarr and uses that
	 * same index in rewardtype-arr and reward-intarr. The three lists must therefore be parallel:
	 * position 2 of the ratios, types and amounts describes one reward.
	 */
	public static final PRPrice rollRandomReward(String key)
	{
		ArrayList _reward_types = getRewardTypes(key);

		HashMap decoInfos = instance.getEntry(key);
		ArrayList _reward_ratio_arr = decoInfos == null ? null
			:  !decoInfos.containsKey("rewardratio-intarr") ? null
			:  (ArrayList) decoInfos.get("rewardratio-intarr");

		HashMap decoInfos2 = instance.getEntry(key);
		ArrayList _reward_arr = decoInfos2 == null ? null :
			 !decoInfos2.containsKey("reward-intarr") ? null
			: (ArrayList) decoInfos2.get("reward-intarr");
		
		final int idx = JCCMath.getRandomIndex(_reward_ratio_arr);
		
		final PriceType type = PriceType.fromName((String) _reward_types.get(idx));
		final int amount = (Integer) _reward_arr.get(idx);
		return new PRPrice(type, amount);
	}

	public static final DailyQuestManager getInstance()
	{
		if (instance == null)
		{
			instance = new DailyQuestManager();
		}

		return instance;
	}

	/**
	 * Collects every key whose levelrange-intarr [min, max] contains level with both ends
	 * included, then returns one of them at random. For example, a range of [5, 10] accepts levels
	 * 5 and 10 but not 11.
	 */
	public static final String pickQuestForLevel(int level)
	{
		ArrayList possible = new ArrayList();
		for (Iterator localIterator = instance.table.keySet().iterator(); localIterator.hasNext();)
		{
			String key = (String) localIterator.next();

			HashMap temp = instance.getEntry(key);

			ArrayList levelrange = temp == null ? null :  !temp.containsKey("levelrange-intarr") ? null : (ArrayList) temp
				.get("levelrange-intarr");
			if ((level < ((Integer) levelrange.get(0)).intValue()) || (level > ((Integer) levelrange.get(1)).intValue()))
			{
				continue;
			}
			possible.add(key);
		}

		return (String) possible.get(JCCMath.getRandomInt(possible.size()));
	}

	/**
	 * Builds one QuestInfo per position in questtype-arr and pairs it with the number at the same
	 * position in questint-intarr. Each QuestInfo keeps its original index i, so indices stay
	 * stable even when an invite_friends goal is left out.
	 */
	public static final ArrayList getQuestInfos(String key)
	{
		ArrayList tmp = new ArrayList();

		HashMap temp = instance.getEntry(key);
		ArrayList questTypes = temp == null ? null :  !temp.containsKey("questtype-arr") ? null
			: (ArrayList) temp.get("questtype-arr");

		HashMap temp2 = instance.getEntry(key);
		ArrayList questArr = temp2 == null ? null :  !temp2.containsKey("questint-intarr") ? null
			: (ArrayList) temp2.get("questint-intarr");
		int i;
		for (i = 0; i < questTypes.size(); i++)
		{
			if (((String) questTypes.get(i)).equalsIgnoreCase("invite_friends"))
			{
				// only offer the invite quest while there are platform friends not yet in the game
				ArrayList list = mcPlatformInstance.friends().getFriendListArray(mcPlatformFriends.eKind.PLATFORM_FRIEND);
				// count starts at the number of platform friends and drops by one for each friend
				// flagged gamefriend true. For example, 5 friends with 2 already in the game
				// leaves 3, so the invite quest is kept.
				int count = list.size();
				Iterator localIterator2 = list.iterator();
				while (localIterator2.hasNext())
				{
					HashMap data = (HashMap) localIterator2.next();
					if ((data.containsKey("gamefriend") == true) && ((Boolean) data.get("gamefriend") == true))
					{
						count--;
					}
				}

				if (count > 0)
				{
					tmp.add(new QuestInfo(i, (String) questTypes.get(i), ((Integer) questArr.get(i)).intValue()));
				}

				mcDebug.Error("getQuestInfo", String.valueOf(count));
			}
			else
			{
				tmp.add(new QuestInfo(i, (String) questTypes.get(i), ((Integer) questArr.get(i)).intValue()));
			}
		}

		return tmp;
	}

	/**
	 * Reads the QuestType that onLoaded stored for the key, and returns NONE when the key has no
	 * entry or no tag.
	 */
	public static final QuestType getQuestToken(String key)
	{
		HashMap temp = instance.getEntry(key);
		return temp == null ? QuestType.NONE :  !temp.containsKey("quest_token") ? QuestType.NONE
			: (QuestType) temp.get("quest_token");
	}

	public static final ArrayList getRewardTypes(String key)
	{
		HashMap reward = instance.getEntry(key);
		return reward == null ? null :  !reward.containsKey("rewardtype-arr") ? null
			: (ArrayList) reward.get("rewardtype-arr");
	}

	/**
	 * Runs once the table has loaded. It derives each entry's QuestType from its key prefix and
	 * stores it under quest_token, so a key such as "R_3" becomes COOK_RECIPE.
	 */
	@Override
	protected final boolean onLoaded()
	{
		Iterator localIterator = this.table.keySet().iterator();
		while (localIterator.hasNext())
		{
			String key = (String) localIterator.next();
			HashMap info = (HashMap) this.table.get(key);
			info.put("quest_token", QuestType.fromToken(key));
		}
		return true;
	}
}
