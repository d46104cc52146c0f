/*
 * Reports a head-shot sync outcome to the task's listener on the handler thread, and does nothing
 * when no listener is set.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

final class SyncResultRunnable implements Runnable {
    final boolean success;
    final SyncWeiboHeadShotTask task;

    SyncResultRunnable(SyncWeiboHeadShotTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.listener != null) {
            this.task.listener.onSyncFinished(this.success);
        }
    }
}
