/*
 * Delivers the final result to the task's dispatcher callback on the handler's thread, and does
 * nothing when the task has no callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class WeiboResultRunnable
        implements Runnable {
    WeiboResultRunnable(InviteFriendByWeiboTask task, String result) {
        this.task = task;
        this.result = result;
    }

    private InviteFriendByWeiboTask task;

    private String result;

    @Override
    public final void run() {
        if (task.callback != null) {
            Logger.debug("Plugin.InviteFriendByWeiboTask", "final res: " + result);
            task.callback.onFinished(result);
        }
    }
}
