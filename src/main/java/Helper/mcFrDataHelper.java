package Helper;

import Helper.mcGameUpdateEvent.eGameUpdate;

import app.data.FranchiseData;

import java.util.HashMap;

/**
 * The franchise's own values: the background in use, the objects kept in the inventory and the
 * extra counter slots bought, kept in the map of the FranchiseData it is given (the live or the
 * backup set).
 */
public class mcFrDataHelper extends mcDataHelper
{
	private static mcFrDataHelper instance = null;

	private FranchiseData data = null;

	public static mcFrDataHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcFrDataHelper();
		}
		return instance;
	}

	public void setData(FranchiseData data)
	{
		this.data = data;
	}

	@Override
	public void updateData()
	{
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.CHG_INVENTORY, null, null, null);
	}

	/** The background in use; empty while none was chosen. */
	public static String backgroundId()
	{
		Object id = getInstance().data.getMapData().get("Background");
		return (id == null) ? "" : (String) id;
	}

	/** Puts the background in use, keeping the one it replaces; false when it already is. */
	public boolean changeBgMap(String id)
	{
		String old = backgroundId();
		if(id.equals(old))
		{
			return false;
		}
		if(old.length() > 0)
		{
			mcFrMapHelper.getInstance().addBackGround(old);
		}
		data.getMapData().put("Background", id);
		return true;
	}

	public void addInventoryObject(String id, int count)
	{
		HashMap inventory = (HashMap) data.getMapData().get("Inventory");
		if(inventory == null)
		{
			inventory = new HashMap();
			data.getMapData().put("Inventory", inventory);
		}
		Object old = inventory.get(id);
		inventory.put(id, ((old == null) ? 0 : ((Number) old).intValue()) + count);
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.CHG_INVENTORY, id, count, null);
	}

	/** Extra counter slots bought. */
	public Integer getExtraCounterValue()
	{
		Object value = data.getMapData().get("ExtraCounter");
		return (value == null) ? 0 : ((Number) value).intValue();
	}

	/** One more extra counter slot. */
	public void addExtraCounter()
	{
		data.getMapData().put("ExtraCounter", getExtraCounterValue() + 1);
		mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_ADD_EXTRA_COUNTER, null, null, null);
	}
}
