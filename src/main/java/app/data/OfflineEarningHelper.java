package app.data;

import GameScene.GameScene;

/**
 * Pays the player's restaurant for the time it ran while the game was away: the game layer's
 * simulation serves the dishes on the counters to the customers who came meanwhile, and credits
 * their gold and experience through mcCmDataHelper.
 */
public final class OfflineEarningHelper
{
	private static OfflineEarningHelper instance = null;

	public static synchronized OfflineEarningHelper getInstance()
	{
		if (instance == null)
		{
			instance = new OfflineEarningHelper();
		}
		return instance;
	}

	/** What was earned, or null when nothing was (or no restaurant is shown). */
	public CurrencyCounts apply()
	{
		if (GameScene.instance == null || GameScene.instance.getGameLayer() == null)
		{
			return null;
		}
		return GameScene.instance.getGameLayer().simulation();
	}
}
