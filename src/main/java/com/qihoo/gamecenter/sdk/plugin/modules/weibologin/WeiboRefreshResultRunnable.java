/*
 * Hands a token refresh's reply to the listener that WeiboTokenRefreshTask.refresh stored, so
 * refresh must set it before this runs.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

final class WeiboRefreshResultRunnable implements Runnable {
    final WeiboTokenRefreshTask task;
    final String result;

    WeiboRefreshResultRunnable(WeiboTokenRefreshTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        task.listener.onResult(result);
    }
}
