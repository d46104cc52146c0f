/*
 * Starts the next page when the base scroll listener asks for more, unless the list is complete or
 * a load is already running; it shows the footer spinner first.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.adapter.AbsScrollListener;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.adapter.DataSource;

final class LoadMoreScrollListener extends AbsScrollListener {
  final TopFriendListControl owner;

  LoadMoreScrollListener(TopFriendListControl active, DataSource dataSource) {
    super(dataSource);
    this.owner = active;
  }

  protected final void onLoadMore() {
    if (!this.owner.noMoreData)
      if (!this.owner.loading) {
        this.owner.setFooterState(true, true);
        this.owner.startLoading(true);
      }
  }
}
