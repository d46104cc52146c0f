/*
 * Interprets the share module's JSON reply. A non-zero errno is forwarded unchanged. errno 0 with
 * data.status -11 marks the bind state "bindexpire" and then either posts a 4002 error or shows a
 * confirmation dialog answered by WeiboBindCallback2. Any other status starts
 * InviteFriendByWeiboTask2 on a new thread, and a parse failure posts a 400 error.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONObject;

final class WeiboExpireCallback
        implements IDispatcherCallback {
    WeiboExpireCallback(InviteFriendByWeiboTask weiboTask) {
    	task = weiboTask;
    }

    private InviteFriendByWeiboTask task;

    @Override
    public final void onFinished(String result) {
        try {
            JSONObject jsonNode = new JSONObject(result);
            // optInt without a default yields 0, so a reply with no errno field takes the success
            // path.
            int errno = jsonNode.optInt("errno");
            int status;
            if (errno == 0) {
                JSONObject dataNode = jsonNode.getJSONObject("data");
                // -11 is also the fallback, so a missing status is treated as expired; for example
                // {"errno":0,"data":{}} reaches the bind-expire branch.
                status = dataNode.optInt("status", -11);
                if (-11 == status) {
                    DeviceUtils.setWeiboBindState("bindexpire");
                    InviteFriendByWeiboTask _this = this.task;
                    // A token already cleared, as WeiboBindCallback2 does when the dialog is
                    // declined, gets the error at once instead of a second dialog.
                    boolean setTokenNull = WeiboLoginUtil.isTokenCleared(_this.context, DeviceUtils.getQid());
                    if (setTokenNull) {
                        _this.postResult(SdkUtils.buildErrorResult(4002,
                                "weibo token expire"));
                    } else {
                        String errMsg;
                        WeiboBindCallback2 weiboBindCallback = new WeiboBindCallback2(_this);
                        String title = StringResources.getString(StringIds.weibo_expire_dlg_title);
                        String text = StringResources.getString(StringIds.weibo_expire_dlg_text);
                        errMsg = "";
                        SdkUtils.showConfirmDialog(_this.context, _this.intent, title, text, errMsg, weiboBindCallback);
                    }
                } else {
                    InviteFriendByWeiboTask _this = this.task;
                    new Thread(new InviteFriendByWeiboTask2(_this)).start();
                }
            } else {
                this.task.postResult(result);
            }
        } catch (Exception e) {
            Logger.error("Plugin.InviteFriendByWeiboTask", "doWeiboShare exception!", e);
            this.task.postResult(SdkUtils.buildErrorResult(400, "http request exception"));
        }
    }
}
