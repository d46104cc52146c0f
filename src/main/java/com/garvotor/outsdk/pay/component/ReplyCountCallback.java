/*
 * Task callback that parses a JSON reply and passes the reply_num from its content object to the
 * PayCServiceIndicator it was built with.
 */
package com.garvotor.outsdk.pay.component;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.TaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import org.json.JSONObject;

final class ReplyCountCallback extends TaskTermination {
    final PayCServiceIndicator indicator;

    ReplyCountCallback(PayCServiceIndicator payCServiceIndicator) {
        this.indicator = payCServiceIndicator;
    }

    @Override
    public final void callBack(String str, Context context) {
        JSONObject optJSONObject;
        JSONObject jSONObject = JsonUtil.toJSONObject(str);
        // The count is set only when the text parses, error_code is 0 (a missing code reads as -1)
        // and a content object exists; otherwise the indicator is left unchanged. A missing
        // reply_num yields 0.
        if (jSONObject != null && jSONObject.optInt("error_code", -1) == 0 && (optJSONObject = jSONObject.optJSONObject("content")) != null) {
            PayCServiceIndicator.setReplyCount(this.indicator, optJSONObject.optInt("reply_num"));
        }
    }
}
