/*
 * Handles the login-query reply and, when it yields login parameters, starts BbsLoginTask with
 * them. The parameters arrive as a string in content, possibly wrapped in parentheses; empty
 * content or an unparsable reply fails the login, while a server error code toasts and only
 * completes.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.task.BaseTaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class BbsQueryLoginTask extends BaseTaskTermination {

    final BbsLoginManager manager;

    BbsQueryLoginTask(BbsLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void callBack(String s, Context context) {
        Logger.debug("BBSLoginManager", "QueryLoginTask ----------------> result = " + s);

        JSONObject json = JsonUtil.toJSONObject(s);
        if (json == null) {
            if (null != manager.listener) {
                manager.listener.onLoginFailure();
                manager.listener.onLoginComplete();
            }
        } else {
            try {
                // getInt throws when error_code is missing or not numeric, which the catch below
                // turns into a failure.
                int i = json.getInt("error_code");
                if (i != 0) {
                    // Server errors toast and report completion only, not failure.
                    showToast(json, manager.context);
                    if (null != manager.listener) {
                        manager.listener.onLoginComplete();
                    }
                } else {
                    String str = json.optString("content");
                    if (TextUtils.isEmpty(str)) {
                        if (null != manager.listener) {
                            manager.listener.onLoginFailure();
                            manager.listener.onLoginComplete();
                        }
                    } else {
                        // Example: content " ({"u":"x"}) " trims to "({"u":"x"})" and strips to
                        // {"u":"x"}, which BbsLoginTask parses into form fields.
                        str = str.trim();
                        // strip the surrounding parentheses
                        if (str.startsWith("(") && str.endsWith(")")) {
                            str = str.substring(1, str.length() - 1);
                        }
                        // Content of just "()" strips to empty and fails here.
                        if (TextUtils.isEmpty(str)) {
                            if (null != manager.listener) {
                                manager.listener.onLoginFailure();
                                manager.listener.onLoginComplete();
                            }
                        } else {
                            // No listener call here; BbsLoginTask reports the outcome after its
                            // post.
                            new BbsLoginTask(manager, manager.context)
                                    .execute(str);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (null != manager.listener) {
                    manager.listener.onLoginFailure();
                    manager.listener.onLoginComplete();
                }
            }
        }
    }
}
