/*
 * Receives the outcome of the function-code-55 activity. On "true" it sets bindSucceeded, which
 * makes a later FriendListThread request add weiborealtime. finishBind then runs with the parent's
 * flag whatever the result.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class WeiboBindResultCallback implements IDispatcherCallback {

    final WeiboBindCallback parent;

    WeiboBindResultCallback(WeiboBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onFinished(String result) {
        if ("true".equals(result)) {
            parent.controller.bindSucceeded = true;
        }
        parent.controller.finishBind(parent.finishOnCancel);
    }
}
