package Helper;

/**
 * Names of the purchase categories under which spendings are recorded.
 */
public class mcPurchaseHelper
{
	/** An actor's category plus this suffix names the category of buying that actor. */
	public static final String SUFFIX_BUY = "_buy";

	public enum eCategory
	{
		CHEF_BUY("chef_buy"),
		PET_BUY("pet_buy"),
		STAFF_BUY("staff_buy"),
		STOVE_BUY("stove_buy");

		private final String name;

		private eCategory(String name)
		{
			this.name = name;
		}

		public String get()
		{
			return name;
		}

		/** The category with that name (case ignored), or null. */
		public static eCategory getType(String name)
		{
			for(eCategory category : values())
			{
				if(category.name.equalsIgnoreCase(name))
				{
					return category;
				}
			}
			return null;
		}
	}
}
