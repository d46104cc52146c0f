/*
 * Derives the friends page cache key from the request's start and count extras.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;

final class FriendsCacheKeys {
	  public static String buildCacheKey(Intent intent)
	  {
	    String start = intent.getStringExtra("start");
	    String count = intent.getStringExtra("count");
	    // Missing extras become the text null, as in GetFriendsListTaskCache_null_null.
	    return "GetFriendsListTaskCache_" + start + "_" + count;
	  }
}
