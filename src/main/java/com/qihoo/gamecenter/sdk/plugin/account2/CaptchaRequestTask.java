/*
 * Fetches a captcha from the passport service. The constructor builds a JSON-format URL for the
 * UserIntf.getCaptcha method with the intent's passport key, and doInBackground calls
 * performRequest, which passes that URL to the inherited requester.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;

import java.util.HashMap;

public final class CaptchaRequestTask extends BaseDispatchTask {
    private String url = null;

    public CaptchaRequestTask(Context context, Intent intent) {
        super(context, intent);
        HashMap<String, String> conds = new HashMap<String, String>();
        conds.put("method", "UserIntf.getCaptcha");
        this.url = PassportUrlUtil.buildPassportUrl(conds, "json", IntentUtils.getPassportKey(intent));
        Logger.debug("Plugin.GetVerifyTask", "url = " + this.url);
    }

    @Override
    protected final String performRequest() {
        // If no URL was built, return null and skip the network call.
        if (TextUtils.isEmpty(this.url)) {
            return null;
        }
        return this.requester.doGetCaptcha(this.url);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return performRequest();
    }
}
