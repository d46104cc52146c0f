/*
 * Holds the platform prefix and data key names, and converts between bare platform ids and
 * prefixed uuids.
 */
package Platform;

import util.Stringutil;

public class mcPlatformKeys
{
	public static final String TAG = "Platform";
	public static String _platformPrefix = null;

	public static final String USER_ID = "user_id";
	public static final String PROFILE_IMAGE_URL = "profile_image_url";
	public static final String NICKNAME  = "nickname";
	public static final String MESSAGE_BLOCKED = "message_blocked";

	public static final String FRIENDS_INFO = "friends_info";
	public static final String APP_FRIENDS_INFO = "app_friends_info";

	/**
	 * Removes everything up to and including the first "prefix_" found anywhere in the string:
	 * with prefix "p", "p_42" gives "42". A string without it is returned unchanged, and an empty
	 * input or unset prefix gives null.
	 */
	public static String getPlatformUserId(String strUuid)
	{
		if (Stringutil.IsNullOrEmpty(strUuid) || Stringutil.IsNullOrEmpty(_platformPrefix))
		{
			return null;
		}

		final String prefix = String.format("%s_", _platformPrefix);
		final int pos = strUuid.indexOf(prefix);

		if (pos >= 0)
		{
			// Result for ID
			strUuid = strUuid.substring(pos + prefix.length());
		}
		return strUuid;
	}

	/**
	 * The startsWith check uses the prefix without the underscore, so with prefix "p" both "p_42"
	 * and "pabc" are returned unchanged, while "42" becomes "p_42".
	 */
	public static String makeUuid(String id)
	{
		if (Stringutil.IsNullOrEmpty(id) || Stringutil.IsNullOrEmpty(_platformPrefix))
		{
			return null;
		}

		if (! id.startsWith(_platformPrefix))
		{
			id = String.format("%s_%s", _platformPrefix, id);
		}

		return id;
	}
}
