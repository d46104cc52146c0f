/*
 * Consumes the JSON result of a reply-count query for a popup menu. Only a parsed object with
 * error_code 0 and a content object changes the menu's service badge, and only if the badge
 * exists. A positive reply_num is shown on the badge and kept as its tag, while zero or a missing
 * reply_num hides the badge; any other result leaves the badge untouched.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.plugin.common.task.TaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class ReplyCountCallback extends TaskTermination {

    final PopupMenuView menu;

    ReplyCountCallback(PopupMenuView popupMenuView) {
        this.menu = popupMenuView;
    }

    @Override
    public void callBack(String result, Context context) {
        Logger.debug("PayTitleBarView", "QueryCSPostsTask --> result = " + result);
        JSONObject obj = JsonUtil.toJSONObject(result);
        if (obj != null) {
            // A missing error_code reads as -1, so the response is ignored.
            int error = obj.optInt("error_code", -1);
            if (error == 0) {
                JSONObject content = obj.optJSONObject("content");
                if (content != null && menu.serviceBadge != null) {
                    int count = content.optInt("reply_num");
                    if (count > 0) {
                        // The tag carries the count to PopupItemClickListener, which reports it
                        // with the clicked item.
                        menu.serviceBadge.setTag(Integer.valueOf(count));
                        menu.serviceBadge.setText(String.valueOf(count));
                        menu.serviceBadge.setVisibility(View.VISIBLE);
                    } else
                        menu.serviceBadge.setVisibility(View.GONE);
                }
            }
        }

    }

}
