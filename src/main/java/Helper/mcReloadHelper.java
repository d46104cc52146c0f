package Helper;

import GameScene.GameLayer;

import app.data.GameDataManager;

/**
 * Switches the restaurant between the player's own data and a friend's: setGameData says which
 * (with the friend's game data as the server sent it), and realodData loads it and lays the game
 * layer out again.
 */
public class mcReloadHelper
{
	public enum eType
	{
		LOCAL_DATA,
		FRIEND_DATA
	}

	private static mcReloadHelper instance = null;

	private byte[] data = null;
	private eType type = eType.LOCAL_DATA;

	public static mcReloadHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcReloadHelper();
		}
		return instance;
	}

	public void setGameData(byte[] data, eType type)
	{
		this.data = data;
		this.type = type;
	}

	public boolean isMyData()
	{
		return type == eType.LOCAL_DATA;
	}

	/**
	 * Loads the data set last: the player's own saves again (which keep what was recycled at the
	 * friend's), or the friend's into the backup set.
	 * False when it could not be read; the layer then keeps what it showed.
	 */
	public boolean realodData(GameLayer layer)
	{
		boolean loaded = isMyData() ? GameDataManager.getInstance().loadAll() : GameDataManager.getInstance().reloadDataFor(data, true);
		if(loaded && isMyData())
			mcRecycleHelper.keepIn(mcCmDataHelper.getInstance().getRecycles());
		if(loaded)
			layer.LoadGame();
		return loaded;
	}
}
