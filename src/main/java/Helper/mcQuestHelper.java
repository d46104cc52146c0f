package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import java.util.HashMap;

/**
 * The counts that the quests measure (deco stars, sell stars, invited friends), kept in the
 * player's save. Each change reaches the quest callbacks and the game update observers.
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
		change("invite_friend", add);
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
		HashMap values = (HashMap) mcCmDataHelper.getInstance().get("Quest");
		if(values == null)
		{
			values = new HashMap();
			mcCmDataHelper.getInstance().put("Quest", values);
		}
		return values;
	}
}
