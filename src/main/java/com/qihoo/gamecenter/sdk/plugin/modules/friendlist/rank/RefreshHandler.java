/*
 * Removes the list's footer when it receives message 1, which setFooterState sends once the list
 * has no more data.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{
  final TopFriendListControl owner;

  RefreshHandler(TopFriendListControl owner)
  {
    this.owner = owner;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    // Only a message with what == 1 falls through to the removal below.
    case 1:
    }
    if ((this.owner.footerView != null) && (this.owner.listView != null))
      this.owner.listView.removeFooterView(this.owner.footerView);
  }
}
