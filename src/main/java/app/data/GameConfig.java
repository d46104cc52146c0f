package app.data;

/**
 * The game's fixed rules that are not in a table: the "super black" limits. A player who holds
 * superBlackGemLimit gems or more, or makes superBlackDailyLimit purchases in a day or
 * superBlackTotalLimit in all, is flagged.
 */
public final class GameConfig
{
	private static final GameConfig instance = new GameConfig();

	public final int superBlackGemLimit = 100000;
	public final int superBlackDailyLimit = 30;
	public final int superBlackTotalLimit = 300;

	public static GameConfig getInstance()
	{
		return instance;
	}
}
