/*
 * Delayed retry step that starts a later-page load, skipping it when another load began during the
 * 500 ms wait.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

final class RetryRunnable implements Runnable {
  final RetryClickListener clickListener;

  RetryRunnable(RetryClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public final void run() {
    if (!this.clickListener.owner.loading) {
      this.clickListener.owner.setFooterState(true, true);
      this.clickListener.owner.startLoading(true);
    }
  }
}
