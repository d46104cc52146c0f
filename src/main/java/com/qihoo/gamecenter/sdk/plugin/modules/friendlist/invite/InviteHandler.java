/*
 * Delivers an invite result to a listener on the thread that owns this handler. A message with
 * what 1 carries the result string under the "result" key of its data bundle.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class InviteHandler extends Handler {
    final InviteResultListener listener;

    InviteHandler(InviteResultListener listener) {
        this.listener = listener;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // With no listener the result is dropped, and any other message code is ignored.
                if (this.listener != null) {
                    Bundle data = msg.getData();
                    String result = data.getString("result");
                    this.listener.onResult(result);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
