package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import org.json.JSONObject;

/**
 * Runs on the modifier's handler after the name changes: copies the Weibo head picture to the
 * account; HeadSyncCallback then reports the whole result.
 */
final class HeadSyncRunnable implements Runnable {
    final UserInfoModifyRunnable modifyRunnable;
    final JSONObject result;

    HeadSyncRunnable(UserInfoModifyRunnable modifyRunnable, JSONObject result) {
        this.modifyRunnable = modifyRunnable;
        this.result = result;
    }

    @Override
    public final void run() {
        SyncWeiboHeadShotTask task = new SyncWeiboHeadShotTask(modifyRunnable.modifier.context, modifyRunnable.modifier.authInfo);
        task.listener = new HeadSyncCallback(this);
        new Thread(new SyncHeadShotRunnable(task)).start();
    }
}
