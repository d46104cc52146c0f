package Helper;

import app.data.ActorNameResolver;
import app.data.ActorTable;

/**
 * Which objects a deco list holds; the shops ask for the default set.
 */
public enum JmcObjectHelper
{
	Default;

	/** The tip an object's shop cell shows: the special guest a background brings; null for none. */
	public String getTip(String objectId)
	{
		String guest = ActorNameResolver.resolve(objectId);
		return guest == null ? null : ActorTable.getActorName(guest);
	}
}
