package Helper;

import GameScene.GameLayer;

import app.data.GameDataManager;

/**
 * Swaps the restaurant shown between the player's own data and a friend's. setGameData names the
 * data to show next (a friend's server archive, or the local files); realodData loads it into the
 * helpers and rebuilds the game layer from it.
 */
public class mcReloadHelper
{
	public enum eType
	{
		LOCAL_DATA,
		FRIEND_DATA
	}

	private static mcReloadHelper instance = null;

	private byte[] gameData = null;
	private eType type = eType.LOCAL_DATA;

	public static mcReloadHelper getInstance()
	{
		if (instance == null)
		{
			instance = new mcReloadHelper();
		}
		return instance;
	}

	public void setGameData(byte[] data, eType type)
	{
		this.gameData = data;
		this.type = type;
	}

	public boolean isMyData()
	{
		return type == eType.LOCAL_DATA;
	}

	/**
	 * The player's own data comes back from the local files; a friend's archive goes into the
	 * backup set, so the player's own data stays untouched. False when the data doesn't load.
	 */
	public boolean realodData(GameLayer layer)
	{
		boolean loaded = isMyData() ? GameDataManager.getInstance().loadAll()
				: GameDataManager.getInstance().reloadDataFor(gameData, true);
		if (loaded)
		{
			layer.LoadGame();
		}
		return loaded;
	}
}
