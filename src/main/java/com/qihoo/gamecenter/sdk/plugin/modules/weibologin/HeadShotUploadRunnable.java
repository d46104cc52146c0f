/*
 * Uploads the downloaded head-shot file by passing its path to ProfileModifier.modify as the
 * "head_shot" extra with type 1, using the sync task's context. The outcome arrives later in a
 * HeadShotUploadCallback, which posts the final sync result.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.profile.editor.ProfileModifier;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class HeadShotUploadRunnable implements Runnable {
    final String headPicUrl;
    final SyncHeadShotRunnable runnable;

    HeadShotUploadRunnable(SyncHeadShotRunnable runnable, String headPicUrl) {
        this.runnable = runnable;
        this.headPicUrl = headPicUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProfileModifier uploader = new ProfileModifier(this.runnable.task.context);
        Intent modifyIntent = new Intent();
        Logger.debug("Plugin.weibo.SyncWeiboHeadShotTask", "uploadHeadPic : " + this.headPicUrl);
        // headPicUrl is the local file path that SyncHeadShotRunnable passes in, not a web
        // address.
        modifyIntent.putExtra("head_shot", this.headPicUrl);
        uploader.modify(this.runnable.task.context, 1, modifyIntent, new HeadShotUploadCallback(this));
    }
}
