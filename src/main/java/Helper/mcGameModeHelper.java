package Helper;

/**
 * The scene's current mode. Every mode but the friend mode plays in the player's own restaurant.
 */
public class mcGameModeHelper
{
	public enum GameMode
	{
		eGameMode,
		eIdleMode,
		eEditMode,
		eShopMode,
		eFriendMode,
		eShotMode
	}

	private static GameMode mode = GameMode.eIdleMode;

	public static GameMode gameMode()
	{
		return mode;
	}

	public static void gameMode(GameMode newMode)
	{
		mode = newMode;
	}

	public static boolean localMode()
	{
		return mode != GameMode.eFriendMode;
	}

	public static boolean editMode()
	{
		return mode == GameMode.eEditMode;
	}

	public static boolean friendMode()
	{
		return mode == GameMode.eFriendMode;
	}
}
