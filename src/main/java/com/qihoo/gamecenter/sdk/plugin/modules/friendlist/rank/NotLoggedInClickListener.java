package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.view.View;

/**
 * Setting this listener makes the view clickable, so touches stop here instead of reaching views
 * beneath it.
 */
final class NotLoggedInClickListener implements View.OnClickListener {
  final TopFriendListControl owner;

  NotLoggedInClickListener(TopFriendListControl active) {
    this.owner = active;
  }

  public final void onClick(View view) {
    // The click is consumed without any further action.
  }
}
