/*
 * Holds the fields of a forum topic and posts it through BbsPostTopicRequest, with
 * BbsPostTopicTask reporting the reply to listener.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvotor.outsdk.bbs.request.BbsPostTopicRequest;

/**
 * 论坛发帖
 */
public final class BbsTopicManager {

    public String forumId;

    /** The path of the image to attach; empty for none. */
    public String extra;
    public String subject;
    public String message;

    public Context context;
    public BbsTopicListener listener;

    public Intent intent;

    public BbsTopicManager(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final void attachAndPost(String str) {
        if (!TextUtils.isEmpty(str)) {
            // A non-empty id adds an attach tag after a blank line, so id 12 turns "hi" into
            // "hi\r\n\r\n[attach]12[/attach]".
            message = message + "\r\n\r\n[attach]" + str + "[/attach]";
        }
        // An empty message fails through the listener without sending any request.
        if (TextUtils.isEmpty(message)) {
            if (null != listener) {
                listener.onFailure();
            }
        } else {
            new BbsPostTopicRequest(context, intent)
                    .execute(new BbsPostTopicTask(this), new String[]{forumId, subject, message, str});
        }
    }
}
