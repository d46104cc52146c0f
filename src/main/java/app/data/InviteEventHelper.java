package app.data;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import data.InviteEventData;

import java.util.HashMap;

/**
 * The invite event: each reward of InviteEventData is paid once the player's invites reach its
 * count, when the reward view is opened.
 */
public final class InviteEventHelper
{
	private static boolean loaded = false;

	public static boolean isLoaded()
	{
		return loaded;
	}

	public static void load()
	{
		loaded = InviteEventData.getInstance().getItemCount() > 0;
	}

	/** Pays the rewards reached and not yet received; each raises its reward event. */
	public static void prepareRewardView()
	{
		int invites = mcCmDataHelper.getInstance().getInviteAccrueCount();
		for (HashMap<String, Object> item : InviteEventData.getItemList())
		{
			int count = ((Number) item.get("count-int")).intValue();
			if (invites < count || Boolean.TRUE.equals(item.get("received")))
			{
				continue;
			}
			PriceType type = PriceType.fromName((String) item.get("rewardtype"));
			int value = ((Number) item.get("reward-int")).intValue();
			item.put("received", Boolean.TRUE);
			mcCmDataHelper.getInstance().changePrice(type, value, true, "InviteEvent", "Reward");
			mcGameUpdateEvent.getInstance().UpdateData(type == PriceType.GEM ? eGameUpdate.EVENT_INVITE_REWARD_GEM
					: eGameUpdate.EVENT_INVITE_REWARD_GOLD, count, String.valueOf(value), null);
		}
	}
}
