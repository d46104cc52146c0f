package Helper;

/**
 * The player's own values that stay readable while a friend's save is shown (mcCmDataHelper then
 * reads the friend's): refresh takes them before the friend's data loads.
 */
public class mcLocalCacheDataHelper
{
	private static mcLocalCacheDataHelper instance = null;

	private int giftDayCount = 0;

	public static mcLocalCacheDataHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcLocalCacheDataHelper();
		}
		return instance;
	}

	public void refresh()
	{
		giftDayCount = mcCmDataHelper.giftDayCount();
	}

	public int getGiftDayCount()
	{
		return giftDayCount;
	}
}
