// Stand-in for the maker's offerwall SDK (free gems for completed offers): there is no offerwall
// here, so no offer is ever completed, no gem is owed and spending fails.
package com.dalsalix.sdk;

public class JFreeGem
{
	public interface Callback
	{
		public void onFailed();

		public void onComplete();
	}

	private static final JFreeGem instance = new JFreeGem();

	public static JFreeGem getInstance()
	{
		return instance;
	}

	/** Asks the offerwall for the gems owed; it answers at once. */
	public void update(Callback callback)
	{
		callback.onComplete();
	}

	/** Whether gems are owed. */
	public boolean check()
	{
		return gem() > 0;
	}

	public int gem()
	{
		return 0;
	}

	public void spand(Callback callback)
	{
		callback.onFailed();
	}
}
