package Helper;

import Platform.mcPlatformKeys;

import app.data.PriceType;
import app.data.RecyclingDocs;

import com.dalsalix.cocos2d.util.JCCMath;
import com.dalsalix.pucca.util.PRPrice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recycling: the recycled items ("Count") open the boxes of the recycling table (RecyclingDocs).
 * At friends' restaurants, in each cycle of FRIEND_DELAY the player may recycle at FRIEND_COUNT
 * friends, once each. The state lives in the save's recycle map (install), with the flag of the
 * recycle tutorial. Callbacks hear each new cycle and each recycling at a friend's.
 */
public class mcRecycleHelper
{
	public interface Callback
	{
		public void onRecycleUpdated();
	}

	/** Length of a friend recycle cycle, in milliseconds. */
	public static final long FRIEND_DELAY = 4L * 60 * 60 * 1000;

	/** Friends at whom one may recycle in a cycle. */
	public static final int FRIEND_COUNT = 5;

	private static HashMap data = new HashMap();

	/** The friend whose restaurant is shown. */
	private static String friend = null;

	private static final ArrayList<Callback> callbacks = new ArrayList<Callback>();

	public static void install(HashMap recycleData)
	{
		data = (recycleData != null) ? recycleData : new HashMap();
	}

	/** The player's save read again on coming home takes the state, with what was recycled at friends. */
	public static void keepIn(HashMap recycleData)
	{
		recycleData.putAll(data);
		install(recycleData);
	}

	/** Forgets the state of the account that was signed out. */
	public static void reset()
	{
		data = new HashMap();
		notifyUpdated();
	}

	public static void addCallback(Callback callback)
	{
		if(callback != null && !callbacks.contains(callback))
		{
			callbacks.add(callback);
		}
	}

	public static void removeCallback(Callback callback)
	{
		callbacks.remove(callback);
	}

	public static boolean isEndTutorail()
	{
		return Boolean.TRUE.equals(data.get("TutorialEnd"));
	}

	public static void endTutorail()
	{
		data.put("TutorialEnd", true);
	}

	public static long getFriendStartTime()
	{
		Object start = data.get("FriendStart");
		return (start == null) ? 0 : ((Number) start).longValue();
	}

	public static long getFriendDelayTime()
	{
		return FRIEND_DELAY;
	}

	public static int getFriendRecyclableCount()
	{
		checkCycle();
		return FRIEND_COUNT - friends().size();
	}

	/** Asked with the friend's uuid, as a visit records him, or with his plain id, as the friend lists do. */
	public static boolean canFriendRecycle(String uuid)
	{
		return getFriendRecyclableCount() > 0 && !friends().contains(uuid) && !friends().contains(mcPlatformKeys.makeUuid(uuid));
	}

	/** Entering a friend's restaurant. */
	public static void onStartFriendRecycle(String uuid)
	{
		friend = uuid;
		checkCycle();
	}

	/** The friend's recycle box taken: one recycled item, if the friend may be recycled at. */
	public static boolean recycleFriend()
	{
		if(friend == null || !canFriendRecycle(friend))
		{
			return false;
		}
		friends().add(friend);
		data.put("Count", getCount() + 1);
		notifyUpdated();
		return true;
	}

	public static int getCount()
	{
		Object count = data.get("Count");
		return (count == null) ? 0 : ((Number) count).intValue();
	}

	/**
	 * Opens a box of the recycling table with one recycled item: pays the box's price, then draws
	 * (by the table's chances) a count of paper boxes (BoxItem1, to the inventory) and a count of
	 * the box's currency. Returns the two counts, or null when there is nothing to recycle or the
	 * price is lacking.
	 */
	public static int[] openBox(String boxId)
	{
		PRPrice price = new PRPrice(PriceType.fromName((String) RecyclingDocs.getPriceTypes(RecyclingDocs.getEntry(boxId)).get(0)),
				(Integer) RecyclingDocs.getPrices(RecyclingDocs.getEntry(boxId)).get(0));
		if(getCount() <= 0 || !price.canBuy())
		{
			return null;
		}
		price.pay("Recycle", boxId);
		data.put("Count", getCount() - 1);
		int[] got = { draw(RecyclingDocs.getItemCount0(boxId), RecyclingDocs.getItemProbability0(boxId)),
				draw(RecyclingDocs.getItemCount1(boxId), RecyclingDocs.getItemProbability1(boxId)) };
		mcFrDataHelper.getInstance().addInventoryObject("BoxItem1", got[0]);
		mcCmDataHelper.getInstance().changePrice(price.getType(), got[1], true, "Recycle", boxId);
		mcQuestHelper.change("recycle_reward", 1);
		return got;
	}

	/** One of the counts, each as likely as its chance. */
	private static int draw(ArrayList counts, ArrayList chances)
	{
		return ((Number) counts.get(JCCMath.getRandomIndex(chances))).intValue();
	}

	/** Back in the player's own restaurant. */
	public static void onResumeSelfRecycle()
	{
		friend = null;
		checkCycle();
	}

	/** Starts a new cycle once the last one has run out. */
	private static void checkCycle()
	{
		long now = mcTimeHelper.getCurrentTime();
		if(now - getFriendStartTime() >= FRIEND_DELAY)
		{
			data.put("FriendStart", now);
			friends().clear();
			notifyUpdated();
		}
	}

	private static ArrayList friends()
	{
		ArrayList friends = (ArrayList) data.get("Friends");
		if(friends == null)
		{
			friends = new ArrayList();
			data.put("Friends", friends);
		}
		return friends;
	}

	private static void notifyUpdated()
	{
		for(Callback callback : new ArrayList<Callback>(callbacks))
		{
			callback.onRecycleUpdated();
		}
	}
}
