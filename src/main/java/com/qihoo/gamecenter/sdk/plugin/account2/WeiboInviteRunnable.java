/*
 * Runs on the thread started by InviteFriendByWeiboTask.handle. It requires the weibo_nick, sms
 * and weibo_uid extras and posts a 400 error if any is empty. Otherwise it writes the share text
 * into the intent and passes it to SinaWeiboShareModule with a WeiboExpireCallback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class WeiboInviteRunnable
        implements Runnable {
    WeiboInviteRunnable(InviteFriendByWeiboTask inviteFriendByWeiboTask) {
        this.task = inviteFriendByWeiboTask;
    }

    private InviteFriendByWeiboTask task;

    @Override
    public final void run() {
        String weiboNick = this.task.intent.getStringExtra("weibo_nick");
        String sms = this.task.intent.getStringExtra("sms");
        // The uid is stored on the task rather than kept locally, so it outlives this runnable.
        this.task.weiboUid = this.task.intent.getStringExtra("weibo_uid");
        String result;
        if ((TextUtils.isEmpty(weiboNick))
                || (TextUtils.isEmpty(sms))
                || (TextUtils.isEmpty(this.task.weiboUid))) {
            result = SdkUtils.buildErrorResult(400, "sdk params invalid");
            this.task.postResult(result);
        } else {
            // Nick and sms are joined by a single space; for example "Ann" and "join me" give "Ann
            // join me".
            String content = weiboNick + " " + sms;
            // Writing into the task's shared intent means the retry in WeiboRebindCallback resends
            // the same content.
            this.task.intent.putExtra("weibo_content", content);
            new SinaWeiboShareModule(this.task.context).handle(this.task.context,
                    this.task.functionCode,
                    this.task.intent,
                    new WeiboExpireCallback(this.task));
        }
    }

}
