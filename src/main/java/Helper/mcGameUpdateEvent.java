package Helper;

import java.util.ArrayList;

/**
 * Event bus for changes of the player's game data. Observers attach themselves and receive every
 * UpdateData call with the event and up to three values that the event carries.
 */
public class mcGameUpdateEvent
{
	public enum eGameUpdate
	{
		CHG_GOLD,
		CHG_GEM,
		CHG_EXP,
		CHG_STAR,
		CHG_INVENTORY,
		CHG_BACKGROUND,
		CHG_ALERT_DATA,
		CHG_FRIENDS_INVITE,
		CHG_FRIENDS_GIFT_COUNT,
		EVENT_LEVELUP,
		EVENT_STAR_LEVELUP,
		EVENT_CREW,
		EVENT_MASTER_STEPUP,
		EVENT_MASTER_CHG_VALUE,
		EVENT_QUEST_CHG_VALUE,
		EVENT_QUEST_STEPUP,
		EVENT_QUEST_GETREWARD,
		EVENT_COLLECTION_CHG_VALUE,
		EVENT_GIFT_RECEIVED,
		EVENT_EACH_GIFT_RECIEVED,
		EVENT_GIFT_BACKUP_CODE,
		EVENT_INVITE_REWARD_GOLD,
		EVENT_INVITE_REWARD_GEM,
		EVENT_SUPER_BLACK,
		EVENT_SUPER_BLACK_WARNING,
		EVENT_CHANGE_DAY,
		EVENT_ADD_EXTRA_COUNTER,
		EVENT_ADD_EXTRA_STOVE,
		EVENT_BUILD_ALERT_DATA,
		FEVER_START,
		TAKEOUT_CHANGE
	}

	public interface iGameUpdate
	{
		public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3);
	}

	private static mcGameUpdateEvent instance = null;

	private final ArrayList<iGameUpdate> observers = new ArrayList<iGameUpdate>();

	public static mcGameUpdateEvent getInstance()
	{
		if(instance == null)
		{
			instance = new mcGameUpdateEvent();
		}
		return instance;
	}

	public void AttachToSubject(iGameUpdate observer)
	{
		if(observer != null && !observers.contains(observer))
		{
			observers.add(observer);
		}
	}

	public void DetachToSubject(iGameUpdate observer)
	{
		observers.remove(observer);
	}

	/**
	 * Notifies a copy of the observer list, so an observer may attach or detach while handling.
	 */
	public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3)
	{
		ArrayList<iGameUpdate> copy = new ArrayList<iGameUpdate>(observers);
		for(iGameUpdate observer : copy)
		{
			observer.UpdateData(event, arg1, arg2, arg3);
		}
	}
}
