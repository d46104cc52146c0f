package app.data;

import Helper.mcCmDataHelper;

/**
 * What the restaurant earned while the game was closed (GameLayer.simulation adds it up) is held
 * here until GameScene applies it to the player's own data.
 */
public final class OfflineEarningHelper
{
	private static final OfflineEarningHelper instance = new OfflineEarningHelper();

	private int gold = 0;
	private int exp = 0;

	public static OfflineEarningHelper getInstance()
	{
		return instance;
	}

	public synchronized void add(int gold, int exp)
	{
		this.gold += gold;
		this.exp += exp;
	}

	/** Pays what is held, once. */
	public synchronized void apply()
	{
		if(gold != 0)
			mcCmDataHelper.getInstance().changeGold(gold, false, "simulation", null);
		if(exp != 0)
			mcCmDataHelper.getInstance().changeExp(exp, false, "simulation");
		gold = 0;
		exp = 0;
	}
}
