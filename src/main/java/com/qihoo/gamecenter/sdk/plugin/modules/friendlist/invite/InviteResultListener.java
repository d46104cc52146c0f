/*
 * Receives the result string that InviteHandler reads from a what-1 message.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

public interface InviteResultListener {
    void onResult(String str);
}
