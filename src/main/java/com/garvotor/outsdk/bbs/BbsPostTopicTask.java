/*
 * Handles the post-topic reply and reports to the BbsTopicManager's listener: onFailure when the
 * reply can't be parsed or has no content object, onAttachmentReady with content.data on success.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.BaseTaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class BbsPostTopicTask extends BaseTaskTermination {
    final BbsTopicManager topicManager;

    BbsPostTopicTask(BbsTopicManager topicManager) {
        this.topicManager = topicManager;
    }

    @Override
    public final void callBack(String s, Context context) {
        Logger.debug("BBSTopicManager", "PostTopicTask ----------------> result = " + s);

        JSONObject json = JsonUtil.toJSONObject(s);
        if (json == null) {
            if (null != topicManager.listener) {
                topicManager.listener.onFailure();
            }
        } else {
            int i = json.optInt("error_code", -1);
            // A nonzero or missing error_code shows a toast and returns without calling the
            // listener at all.
            if (i != 0) {
                showToast(json, topicManager.context);
                return;
            }
            JSONObject obj = json.optJSONObject("content");
            if (obj == null) {
                if (topicManager.listener != null) {
                    topicManager.listener.onFailure();
                }
            } else {
                if (topicManager.listener != null) {
                    // optString gives an empty string when data is absent, so the listener can
                    // receive "" on success.
                    topicManager.listener.onAttachmentReady(obj.optString("data"));
                }
            }
        }
    }
}
