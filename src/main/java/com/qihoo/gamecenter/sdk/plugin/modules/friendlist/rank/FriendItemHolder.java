/*
 * Per-row tag for the ranking list: holds the adapter, the friend the row currently shows, and the
 * row's looked-up child views.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendInfo;

public final class FriendItemHolder {
  final TopFriendAdapter adapter;
  public FriendInfo friend;
  public ItemViewHolder views;

  public FriendItemHolder(TopFriendAdapter adapter, View view) {
    this.adapter = adapter;
    this.views = new ItemViewHolder(this, view);
  }
}
