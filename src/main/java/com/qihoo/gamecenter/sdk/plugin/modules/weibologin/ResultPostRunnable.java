/*
 * Delivers a register-and-bind reply to the task's listener on the handler thread; it is posted
 * only when that listener was set.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

final class ResultPostRunnable implements Runnable {
    final String result;
    final RegAndBindWeiboTask task;

    ResultPostRunnable(RegAndBindWeiboTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.listener.onRegAndBindResult(this.result);
    }
}
