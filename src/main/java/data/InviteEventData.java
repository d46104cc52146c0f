package data;

import app.data.FileStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The invite event's rewards, from the "_InviteEvent" list: each item {count-int: invites
 * needed, rewardtype, reward-int}; InviteEventHelper marks an item "received" once it is paid.
 */
public final class InviteEventData
{
	private static InviteEventData instance = null;

	private ArrayList<HashMap<String, Object>> items;

	private InviteEventData()
	{
		items = FileStore.loadList("_InviteEvent");
		if (items == null)
		{
			items = new ArrayList<HashMap<String, Object>>();
		}
	}

	public static synchronized InviteEventData getInstance()
	{
		if (instance == null)
		{
			instance = new InviteEventData();
		}
		return instance;
	}

	public static ArrayList<HashMap<String, Object>> getItemList()
	{
		return getInstance().items;
	}

	public int getItemCount()
	{
		return items.size();
	}

	/** True once every reward of the event has been received. */
	public static boolean isFinished()
	{
		for (HashMap<String, Object> item : getItemList())
		{
			if (!Boolean.TRUE.equals(item.get("received")))
			{
				return false;
			}
		}
		return true;
	}
}
