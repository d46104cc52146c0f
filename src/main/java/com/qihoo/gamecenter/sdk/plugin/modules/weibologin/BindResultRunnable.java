package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * Runs on the task handler. result may be null after a failed phone verification.
 */
final class BindResultRunnable implements Runnable {
    final BindResult result;
    final TryBindCellUserByWeiboTask task;

    BindResultRunnable(TryBindCellUserByWeiboTask task, BindResult result) {
        this.task = task;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.listener.onBindResult(this.result);
    }
}
