package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

/**
 * Names shared by the friend-list screens.
 */
public final class FriendListConstants {
	/** The data key of the friend ranking's list. */
	public static final String TOP_FRIEND_KEY = "top_friend";

	private FriendListConstants() {
	}
}
