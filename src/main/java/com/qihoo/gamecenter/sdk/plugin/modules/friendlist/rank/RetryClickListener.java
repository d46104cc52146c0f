/*
 * Footer retry handler: shows the spinner at once, then starts the load half a second later
 * through a posted runnable.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
  final TopFriendListControl owner;

  RetryClickListener(TopFriendListControl active) {
    this.owner = active;
  }

  public final void onClick(View view) {
    this.owner.setFooterState(true, true);
    view.postDelayed(new RetryRunnable(this), 500L);
  }
}
