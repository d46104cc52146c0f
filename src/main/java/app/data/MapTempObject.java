package app.data;

/**
 * One placed object of the restaurant map: the map keys are "x,y" and the values the object's
 * id. parse fills this reusable holder.
 */
public final class MapTempObject
{
	private String id;
	private int x;
	private int y;

	/** False when the key is not "x,y" or the id is empty. */
	public boolean parse(String key, String value)
	{
		if (key == null || value == null || value.length() == 0)
		{
			return false;
		}
		int comma = key.indexOf(',');
		if (comma < 0)
		{
			return false;
		}
		try
		{
			x = Integer.parseInt(key.substring(0, comma).trim());
			y = Integer.parseInt(key.substring(comma + 1).trim());
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		id = value;
		return true;
	}

	public String getId()
	{
		return id;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
