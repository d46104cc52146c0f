package app.data;

import java.util.HashMap;

/** State kept in its own player file, named by _fileName (for example "history"). */
public abstract class PersistentData
{
	protected String _fileName = null;
	private HashMap data = null;

	/** Reads the file; a missing or damaged file starts an empty map. */
	protected boolean load()
	{
		data = FileStore.load(_fileName);
		if (data == null)
		{
			data = new HashMap();
			return false;
		}
		return true;
	}

	protected boolean save()
	{
		return data != null && FileStore.saveData(data, _fileName);
	}

	/** The live map: changes write straight into the state that save() stores. */
	protected HashMap getData()
	{
		return data;
	}
}
