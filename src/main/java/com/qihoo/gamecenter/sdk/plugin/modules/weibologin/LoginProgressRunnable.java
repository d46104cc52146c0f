/*
 * Carries one SSO progress update from WeiboSsoLogin onto its handler and hands it to the current
 * progress listener.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

final class LoginProgressRunnable implements Runnable {
    final WeiboSsoLogin owner;
    final WeiboAuthInfo progress;
    
    LoginProgressRunnable(WeiboSsoLogin owner, WeiboAuthInfo progress) {
        this.owner = owner;
        this.progress = progress;
    }
    
    @Override
    public void run() {
        // The listener is read when the post runs, not when it was queued, so a listener set by a
        // later startLogin gets updates that are still queued.
        if (owner.listener != null)
            owner.listener.onProgress(progress);
    }
}
