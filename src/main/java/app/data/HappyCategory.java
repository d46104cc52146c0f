package app.data;

/** The actor categories of the "_ActiveActors" table. */
public enum HappyCategory
{
	CHEF("chef"),
	STAFF("staff"),
	PET("pet");

	private final String name;

	HappyCategory(String name)
	{
		this.name = name;
	}

	/** The category's name as the table writes it. */
	public String getName()
	{
		return name;
	}

	/** Ignoring case; null for none. */
	public static HappyCategory fromName(String name)
	{
		for (HappyCategory c : values())
		{
			if (c.name.equalsIgnoreCase(name))
			{
				return c;
			}
		}
		return null;
	}
}
