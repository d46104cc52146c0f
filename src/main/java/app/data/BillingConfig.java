package app.data;

/**
 * The store's billing key. None is shipped: it comes from the system property
 * "restaurant.billing.key" (empty when unset), and the billing stand-in answers unpaid.
 */
public final class BillingConfig
{
	public static String getKey()
	{
		return System.getProperty("restaurant.billing.key", "");
	}
}
