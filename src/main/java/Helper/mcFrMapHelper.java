package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.DecoHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The restaurant's tile map of the franchise save: its size, the placed objects ("x,y" -> object
 * id, see MapTempObject), the chosen background, the bought backgrounds and the inventory. load
 * takes the franchise's map data and saveMap hands it back for writing.
 */
public class mcFrMapHelper extends mcDataHelper
{
	public enum eType
	{
		OBJECT("Objects"),
		BACKGROUND("Backgrounds");

		private final String key;

		private eType(String key)
		{
			this.key = key;
		}
	}

	/** Size of a new restaurant, in tiles. */
	public static final int DEFAULT_WIDTH = 8;
	public static final int DEFAULT_HEIGHT = 8;

	/** DecoHelper type of a counter. */
	private static final int TYPE_COUNTER = 3;

	private static mcFrMapHelper instance = null;

	private HashMap map = new HashMap();

	public static mcFrMapHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcFrMapHelper();
		}
		return instance;
	}

	/** Takes the franchise's map data; an empty or missing map becomes a new restaurant's. */
	public void load(HashMap mapData)
	{
		map = (mapData != null) ? mapData : new HashMap();
		if(!map.containsKey("Width"))
		{
			map.put("Width", DEFAULT_WIDTH);
			map.put("Height", DEFAULT_HEIGHT);
		}
	}

	public HashMap saveMap()
	{
		return map;
	}

	@Override
	public void updateData()
	{
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.CHG_BACKGROUND, mcFrDataHelper.backgroundId(), null, null);
	}

	public int getWidth()
	{
		return getInt("Width");
	}

	public int getHeight()
	{
		return getInt("Height");
	}

	public HashMap getObjects(eType type)
	{
		HashMap objects = (HashMap) map.get(type.key);
		if(objects == null)
		{
			objects = new HashMap();
			map.put(type.key, objects);
		}
		return objects;
	}

	/** Counters placed on the map. */
	public int calcCounterCount()
	{
		int count = 0;
		for(Object id : getObjects(eType.OBJECT).values())
		{
			if(DecoHelper.getType((String) id) == TYPE_COUNTER)
			{
				count++;
			}
		}
		return count;
	}

	public void addBackGround(String id)
	{
		getObjects(eType.BACKGROUND).put(id, id);
	}

	/** A bought background, or the one in use (a new restaurant's own). */
	public boolean isBoughtBackground(String id)
	{
		return getObjects(eType.BACKGROUND).containsKey(id) || id.equals(mcFrDataHelper.backgroundId());
	}

	private int getInt(String key)
	{
		Object value = map.get(key);
		return (value == null) ? 0 : ((Number) value).intValue();
	}
}
