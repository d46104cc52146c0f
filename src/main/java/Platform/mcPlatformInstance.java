package Platform;

/**
 * Holds the active platform helper and friends list as static singletons; both are null until set,
 * and the callbacks in mcPlatformHelper dereference helper() directly, so setHelper must run
 * before any request.
 */
public class mcPlatformInstance {
    private static mcPlatformHelper		_helper		= null;
    private static mcPlatformFriends	_friends	= null;

    public static final String UPDATE_DATA		= "updatePlatformData";
    public static final int    UPDATE_INTERVAL	= 600;

    public static mcPlatformFriends friends()
    {
        return _friends;
    }

    public static mcPlatformHelper helper()
    {
        return _helper;
    }

    public static void setFriends(mcPlatformFriends friends)
    {
        _friends = friends;
    }

    public static void setHelper(mcPlatformHelper helper)
    {
        _helper = helper;
    }
}
