/*
 * Handles the image-upload reply: on success it reads the attachment id from content.aid and hands
 * it to BbsTopicManager.attachAndPost, which appends it to the message and posts the topic.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.BaseTaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

public final class BbsPostImageTask extends BaseTaskTermination {

    final BbsTopicManager topicManager;

    public BbsPostImageTask(BbsTopicManager topicManager) {
        this.topicManager = topicManager;
    }

    @Override
    public final void callBack(String s, Context context) {
        Logger.debug("BBSTopicManager", "PostImageTask ----------------> result = " + s);

        JSONObject json = JsonUtil.toJSONObject(s);
        String imgUrl = null;
        String aid = null;
        if (json != null) {
            int i = json.optInt("error_code", -1);
            // A nonzero or missing error_code shows a toast and stops here, so the topic is not
            // posted.
            if (i != 0) {
                showToast(json, topicManager.context);
                return;
            }
            JSONObject obj = json.optJSONObject("content");
            if (obj != null) {
                imgUrl = obj.optString("imgurl");
                aid = obj.optString("aid");
            }
        }
        Logger.debug("BBSTopicManager", "PostImageTask: imageURL = " + imgUrl + ", attachedId = " + aid);
        // An unparsable reply or missing content still posts, with a null id, so the topic goes
        // out without an attachment tag.
        topicManager.attachAndPost(aid);
    }
}
