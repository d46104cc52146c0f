/*
 * Callback for the get360Invite SDK request. The reply is discarded, and nothing in the helper
 * changes.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class mc360Helper$Get360InviteCallback implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$Get360InviteCallback(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
    }

}
