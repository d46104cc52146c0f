package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

/**
 * A friend of the ranking: the platform id, the shown name, the score as the server gives it, and
 * the place in the list (from 1; 0 until the list sets it).
 */
public final class FriendInfo {
	public String userId;
	public String name;
	public String score;
	public int rank;
}
