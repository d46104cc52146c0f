/*
 * Receives the profile-modify reply for an uploaded head shot and counts it as a success only when
 * its JSON has errno 0. It then posts a SyncResultRunnable with that outcome to the sync task's
 * handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class HeadShotUploadCallback implements IDispatcherCallback {
    final HeadShotUploadRunnable uploadRunnable;

    HeadShotUploadCallback(HeadShotUploadRunnable uploadRunnable) {
        this.uploadRunnable = uploadRunnable;
    }

    @Override // com.qihoo.gamecenter.sdk.common.IDispatcherCallback
    public final void onFinished(String res) {
        boolean ok = false;
        try {
            JSONObject objRes = new JSONObject(res);
            // A missing errno defaults to -1 and a parse failure leaves ok false, so both report
            // failure, and the post below still happens.
            ok = objRes.optInt("errno", -1) == 0;
        } catch (Exception e) {
            Logger.error("Plugin.weibo.SyncWeiboHeadShotTask", "modify call back exception!", e);
        }
        this.uploadRunnable.runnable.task.handler.post(new SyncResultRunnable(this.uploadRunnable.runnable.task, ok));
    }
}
