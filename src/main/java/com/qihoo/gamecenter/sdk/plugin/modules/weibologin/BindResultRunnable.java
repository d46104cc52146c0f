package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * Hands a bind's outcome on: the phone bind's result (may be null after a failed phone
 * verification) to the task's listener on the task handler, or the current user's bind reply to
 * the holder's session on the holder's handler thread.
 */
final class BindResultRunnable implements Runnable {
    final BindResult result;
    final TryBindCellUserByWeiboTask task;
    final WeiboLoginHolder holder;
    final String response;

    BindResultRunnable(TryBindCellUserByWeiboTask task, BindResult result) {
        this.task = task;
        this.result = result;
        this.holder = null;
        this.response = null;
    }

    BindResultRunnable(WeiboLoginHolder holder, String result) {
        this.task = null;
        this.result = null;
        this.holder = holder;
        this.response = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.holder != null) {
            // Reads session again here, not when the post was made.
            this.holder.session.onResult(this.response);
        } else {
            this.task.listener.onBindResult(this.result);
        }
    }
}
