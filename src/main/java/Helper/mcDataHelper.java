package Helper;

/**
 * Base of the helpers that hold a part of the player's save (mcCmDataHelper, mcFrDataHelper,
 * mcFrMapHelper): each is given the listener that writes the save files and asks it to save.
 */
public abstract class mcDataHelper
{
	public interface iDataListener
	{
		/** Writes the save files; false when writing failed. */
		public boolean saveAll();
	}

	protected iDataListener listener = null;

	public void setListener(iDataListener listener)
	{
		this.listener = listener;
	}

	/** Re-reads the helper's state from the data it was given and tells the observers. */
	public abstract void updateData();

	protected boolean save()
	{
		if(listener != null)
		{
			return listener.saveAll();
		}
		return false;
	}
}
