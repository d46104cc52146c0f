package app.data;

/** What a price or reward is paid in; the tables name it by its code ("gold", "gem", ...). */
public enum PriceType
{
	GOLD("gold"),
	GEM("gem"),
	BG("bg"),
	ANIMATIONITEM("animationitem");

	private final String code;

	PriceType(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}

	/** The type with this code, ignoring case; null for none. */
	public static PriceType fromCode(String code)
	{
		for (PriceType t : values())
		{
			if (t.code.equalsIgnoreCase(code))
			{
				return t;
			}
		}
		return null;
	}

	/** The type with this name ("GOLD", "Gold", "gold"); null for none. */
	public static PriceType fromName(String name)
	{
		for (PriceType t : values())
		{
			if (t.name().equalsIgnoreCase(name))
			{
				return t;
			}
		}
		return null;
	}
}
