/*
 * Finishes removing a 360 account after a 5043 login reply. It tells LoginConfig, clears the
 * controller's saved login account if one is set, and notifies the owner's WeiboLoginCallback. The
 * work runs under a lock on this handler, which is the owner's removeUserListener, so results are
 * handled one at a time.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.account.ResultCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class WeiboRemovedUserHandler implements ResultCallback {
    final WeiboLoginResultListener owner;
    
    WeiboRemovedUserHandler(WeiboLoginResultListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(boolean succOfRemote, String qihooAccount) {
        Logger.debug("Plugin.weibo.WeiboLoginResultListener", "onRemovedUser=" + qihooAccount
                + " isRemoteSuccess=" + succOfRemote);
        // The monitor is this same handler instance, reached through the owner's field.
        synchronized (owner.removeUserListener) {
            owner.loginConfig.onUserRemoved(succOfRemote, qihooAccount);
            if (owner.loginController.hasLoginAccount()) {
                owner.loginController.saveLoginAccount(owner.context, "");
            }
            if (owner.callback != null) {
                owner.callback.onUserRemoved(qihooAccount);
            }
        }
    }
}
