package Helper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recycling at friends' restaurants: in each cycle of FRIEND_DELAY the player may recycle at
 * FRIEND_COUNT friends, once each. The state lives in the save's recycle map (install), with the
 * flag of the recycle tutorial. Callbacks hear each new cycle.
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

	private static final ArrayList<Callback> callbacks = new ArrayList<Callback>();

	public static void install(HashMap recycleData)
	{
		data = (recycleData != null) ? recycleData : new HashMap();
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

	public static boolean canFriendRecycle(String uuid)
	{
		return getFriendRecyclableCount() > 0 && !friends().contains(uuid);
	}

	/** Entering a friend's restaurant. */
	public static void onStartFriendRecycle(String uuid)
	{
		checkCycle();
	}

	/** Back in the player's own restaurant. */
	public static void onResumeSelfRecycle()
	{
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
