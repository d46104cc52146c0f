package data;

import app.data.FileStore;
import app.data.Persistable;
import app.data.SaveData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The invite event's rewards, from the "_InviteEvent" list: each item {count-int: invites
 * needed, rewardtype, reward-int}; InviteEventHelper marks an item "received" once it is paid.
 * The received counts are kept in the save (section "InviteEvent").
 */
public final class InviteEventData implements Persistable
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
		SaveData.addSection(this);
	}

	@Override
	public void save(HashMap store)
	{
		ArrayList received = new ArrayList();
		for (HashMap<String, Object> item : items)
		{
			if (Boolean.TRUE.equals(item.get("received")))
			{
				received.add(item.get("count-int"));
			}
		}
		store.put("InviteEvent", received);
	}

	@Override
	public void load(HashMap store)
	{
		ArrayList received = (ArrayList) store.get("InviteEvent");
		for (HashMap<String, Object> item : items)
		{
			item.put("received", received != null && received.contains(item.get("count-int")));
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
