/*
 * Downloads the HD avatar named in the auth info's raw JSON to a fixed file on external storage,
 * then posts a HeadShotUploadRunnable to the task's handler to upload it. Invalid auth info, empty
 * raw JSON, or any exception while parsing or downloading posts a failed SyncResultRunnable
 * instead.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FileDownloader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.File;

import org.json.JSONObject;

final class SyncHeadShotRunnable implements Runnable {
    final SyncWeiboHeadShotTask task;

    SyncHeadShotRunnable(SyncWeiboHeadShotTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.authInfo == null || !this.task.authInfo.isValid()) {
            this.task.handler.post(new SyncResultRunnable(this.task, false));
            return;
        }
        // url holds the auth info's whole raw JSON, which is parsed below for avatar_hd.
        String url = this.task.authInfo.rawJson;
        if (TextUtils.isEmpty(url)) {
            this.task.handler.post(new SyncResultRunnable(this.task, false));
            return;
        }
        SyncWeiboHeadShotTask syncWeiboHeadShotTask = this.task;
        String fileName = Environment.getExternalStorageDirectory() + "/.360gamecentersdk/head";
        try {
            JSONObject obj = new JSONObject(url);
            String avatar_hd = obj.getString("avatar_hd");
            File file = new File(fileName);
            // Any earlier file at this path is removed before the download writes to it.
            if (file.exists()) {
                file.delete();
            }
            FileDownloader downloader = new FileDownloader(syncWeiboHeadShotTask.context);
            downloader.download(avatar_hd, file);
        } catch (Exception e) {
            Logger.error("Plugin.weibo.SyncWeiboHeadShotTask", "runSync exception!", e);
            syncWeiboHeadShotTask.handler.post(new SyncResultRunnable(syncWeiboHeadShotTask, false));
            return;
        }
        // The upload is started on the handler's thread rather than on this worker thread.
        this.task.handler.post(new HeadShotUploadRunnable(this, fileName));
    }
}
