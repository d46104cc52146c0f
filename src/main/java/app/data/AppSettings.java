package app.data;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game's settings: default names, the default and the tutorial recipe, the level caps and
 * the limits and intervals of the social parts. The 360 app secret is not shipped: it comes
 * from the system property "restaurant.app.secret" (empty when unset).
 */
public final class AppSettings
{
	private static final AppSettings instance = new AppSettings();

	public final String defaultName = "Chef";
	public final String defaultUserName = "Chef";
	public final String defaultFriendName = "Friend";
	public final String defaultSenderName = "Friend";
	/** The user id of a session that holds none. */
	public final String userId = "";
	/** The recipe used when a stove names an unknown one. */
	public final String defaultRecipeId = "R001";
	/** The recipe the tutorial has the player cook. */
	public final String activeRecipeId = "R001";
	public final String appSecret = System.getProperty("restaurant.app.secret", "");

	public final int maxLevel = 50;
	public final int maxStarLevel = 10;
	/** The level at which the review prompt shows. */
	public final int reviewLevel = 5;
	/** Gifts a player may send a day. */
	public final int maxGiftCount = 10;
	/** Friends shown as gift targets at most. */
	public final int giftLimit = 10;
	/** Days before a friend may get a message again. */
	public final int sentMessageDays = 3;
	/** Seconds between uploads of the save. */
	public final float uploadInterval = 60.0f;
	/** The gem price of each extra counter slot, in buying order. */
	public final ArrayList<Integer> extraCounterList = new ArrayList<Integer>(Arrays.asList(10, 20, 30));

	public static AppSettings getInstance()
	{
		return instance;
	}
}
