package app.data;

import java.util.HashMap;

/** The actor that an object brings along (a background's special guest); null for none. */
public final class ActorNameResolver
{
	public static String resolve(String objectId)
	{
		HashMap record = DecoHelper.getInstance().getEntry(objectId);
		return record == null ? null : (String) record.get("specialguest");
	}
}
