/*
 * Builds the cache key shared by GetRankFriendListTask, which writes the cache, and
 * GetRankFriendListOfflineTask, which reads it.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.text.TextUtils;

final class RankFriendCacheKeys {
 public static String buildCacheKey(Intent it) {
  StringBuilder sb = new StringBuilder();
  String start = it.getStringExtra("start");
  String count = it.getStringExtra("count");
  String topnid = it.getStringExtra("topnid");
  String orderby = it.getStringExtra("orderby");
  if (TextUtils.isEmpty(orderby) || !"0".equals(orderby)) {
   orderby = "desc";
  } else {
   orderby = "asc";
  }
  // Example: start "0", count "20", topnid "5" and no orderby give
  // GetRankFriendListTaskCache_0_20_5_desc; a missing extra appears as "null".
  sb.append("GetRankFriendListTaskCache_").append(start).append("_").append(count).append("_").append(topnid).append("_").append(orderby);
  return sb.toString();
 }
}
