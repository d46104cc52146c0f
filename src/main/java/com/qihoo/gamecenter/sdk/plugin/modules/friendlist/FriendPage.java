package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import java.util.List;

/**
 * One page of the ranking as it came from the server: the friends (FriendInfo) and their count,
 * which tells a short, last page.
 */
public final class FriendPage {
	public int count;
	public List friends;
}
