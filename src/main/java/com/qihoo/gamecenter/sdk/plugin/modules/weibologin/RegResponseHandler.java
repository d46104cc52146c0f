/*
 * Chooses the next step after phone verification for TryBindCellUserByWeiboTask by reading the
 * JSON string under the map's "result" key. On errno 0 or 1037 with a mobile number and a
 * temporary token, it starts a token bind on a new thread with the owner as its WeiboBindCallback.
 * Any other errno falls back to the owner's register-and-bind path.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifyCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

final class RegResponseHandler implements PhoneVerifyCallback {
    final TryBindCellUserByWeiboTask owner;

    RegResponseHandler(TryBindCellUserByWeiboTask owner) {
        this.owner = owner;
    }

    @Override // com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifyCallback
    public final void onResult(Map m) {
        TryBindCellUserByWeiboTask task = this.owner;
        try {
            JSONObject obj = new JSONObject((String) m.get("result"));
            int resCode = obj.getInt("errno");
            Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", "reg result code: " + Integer.toString(resCode));
            // Example: errno 5 calls regAndBind, while errno 1037 with both mobile and tmptoken
            // set starts BindWeiboTokenTask.
            switch (resCode) {
                case 0:
                case 1037:
                    String mobile = obj.optString("mobile", null);
                    String tmptoken = obj.getString("tmptoken");
                    // An accepted code with an empty mobile or token breaks out of the switch and
                    // reports a null result.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(tmptoken)) {
                        BindUserByWeiboTokenTask task2 = new BindUserByWeiboTokenTask(task.context, task.intent);
                        WeiboAuthInfo authInfo = task.authInfo;
                        Logger.debug("Plugin.weibo.BindUserByWeiboTokenTask", "bind Entry!");
                        task2.authInfo = authInfo;
                        task2.listener = task;
                        task2.mobile = mobile;
                        new Thread(new BindWeiboTokenTask(task2, tmptoken, mobile)).start();
                        return;
                    }
                    break;
                default:
                    task.regAndBind();
                    return;
            }
        } catch (Exception e) {
            // Unparsable JSON, a missing errno or a missing tmptoken lands here and also reports a
            // null result to the owner's listener.
            Logger.error("Plugin.weibo.TryBindCellUserByWeiboTask", "handleUpLineRegRes Exception!", e);
        }
        task.notifyResult(null);
    }
}
