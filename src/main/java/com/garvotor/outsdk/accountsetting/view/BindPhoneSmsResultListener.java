/*
 * Receives the bind-phone result map from AccountBindView; when its result JSON has errno 0 it
 * rebuilds the owner's content and records a stat chosen by bind type.
 */
package com.garvotor.outsdk.accountsetting.view;

import com.qihoo.gamecenter.paysdk.plugin.accountBind.AccountBindListener;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

final class BindPhoneSmsResultListener implements AccountBindListener {
    final BindPhoneContentView owner;

    BindPhoneSmsResultListener(BindPhoneContentView param) {
        owner = param;
    }

    @Override
    public final void onResult(Map paramMap) {
        if (paramMap != null) {
            JSONObject localJSONObject = JsonUtil.toJSONObject((String) paramMap.get("result"));
            Logger.debug("BindPhoneContentView", "onSmsBindPhoneNumberResult --> result = " + localJSONObject);

            // A missing errno defaults to -1, so only an explicit 0 counts as success; a null map
            // or unparsable JSON does nothing at all.
            if (localJSONObject != null && localJSONObject.optInt("errno", -1) == 0) {
                owner.refreshContent();
                String typeString = (String) paramMap.get("bind_type");
                String statCode = "64";
                // bind_type "0" records stat "62"; any other value, including a missing one,
                // records "64".
                if ("0".equals(typeString)) {
                    statCode = "62";
                }

                SecurityStatManager.getInstance(owner.activity).addStatParam(statCode, "1");
            }
        }
    }
}
