package app.data;

import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The "new" marks of the object menus, kept in the alert store of _TempData: an alert key
 * (DecoHelper.getAlertKey of a category) to the ids of the objects not yet seen. A level-up marks
 * the objects that it unlocks; opening a menu confirms its marks.
 */
public final class AlertManager implements mcGameUpdateEvent.iGameUpdate
{
	private static AlertManager instance = null;

	private AlertManager()
	{
		mcGameUpdateEvent.getInstance().AttachToSubject(this);
	}

	public static synchronized AlertManager getInstance()
	{
		if (instance == null)
		{
			instance = new AlertManager();
		}
		return instance;
	}

	private static AlertStore store()
	{
		return TempDataManager.getAlertStore();
	}

	/** The unseen objects under one key; null for none. */
	public HashMap getAlertData(String key)
	{
		return key == null ? null : (HashMap) store().get(key);
	}

	/** Whether any of the keys has unseen objects. */
	public boolean checkAlert(String[] keys)
	{
		if (keys != null)
		{
			for (String key : keys)
			{
				HashMap data = getAlertData(key);
				if (data != null && !data.isEmpty())
				{
					return true;
				}
			}
		}
		return false;
	}

	public void confirmAlerts(String[] keys)
	{
		if (keys == null)
		{
			return;
		}
		boolean changed = false;
		for (String key : keys)
		{
			if (store().contains(key))
			{
				store().getData().remove(key);
				changed = true;
			}
		}
		if (changed)
		{
			TempDataManager.save();
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.CHG_ALERT_DATA, null, null, null);
		}
	}

	@Override
	public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3)
	{
		if (event != eGameUpdate.EVENT_LEVELUP || !(arg1 instanceof Integer) || !(arg2 instanceof Integer))
		{
			return;
		}
		boolean marked = false;
		for (int level = (Integer) arg1 + 1; level <= (Integer) arg2; level++)
		{
			ArrayList<HashMap> items = DecoHelper.getInstance().getLevelItems(level);
			for (HashMap item : items)
			{
				String key = DecoHelper.getAlertKey(DecoHelper.getCategory(item));
				HashMap data = getAlertData(key);
				if (data == null)
				{
					data = new HashMap();
					store().put(key, data);
				}
				data.put(DecoHelper.getObjectId(item), Boolean.TRUE);
				marked = true;
			}
		}
		if (marked)
		{
			TempDataManager.save();
			mcGameUpdateEvent.getInstance().UpdateData(eGameUpdate.EVENT_BUILD_ALERT_DATA, null, null, null);
		}
	}
}
