// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): the IWXAPI behind
// WXAPIFactory. It talks to the chat app (package com.tencent.mm) by Intents: a request goes to
// that package with its fields as extras, and the app answers by opening <caller>.wxapi.WXEntryActivity
// with the reply's fields as extras (the KEY_* names below). Without the app installed nothing is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

final class WXApi implements IWXAPI {
    static final String CHAT_APP = "com.tencent.mm";
    static final String ACTION_SEND_REQ = "com.tencent.mm.sdk.openapi.SEND_REQ";
    static final String KEY_TYPE = "wxapi_type";
    static final String KEY_TRANSACTION = "wxapi_transaction";
    static final String KEY_ERR_CODE = "wxapi_err_code";
    static final String KEY_ERR_STR = "wxapi_err_str";
    static final String KEY_APP_ID = "wxapi_app_id";
    static final String KEY_CALLER = "wxapi_caller";

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private PackageInfo chatApp() {
        try {
            return context.getPackageManager().getPackageInfo(CHAT_APP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        return chatApp() != null;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        PackageInfo info = chatApp();
        if (info == null || info.versionName == null) return false;
        String[] parts = info.versionName.split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D.*", "")) : 0;
            return major > 4 || (major == 4 && minor >= 2);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) return false;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        bundle.putString(KEY_APP_ID, appId);
        bundle.putString(KEY_CALLER, context.getPackageName());
        Intent intent = new Intent(ACTION_SEND_REQ).setPackage(CHAT_APP).putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        // Only share replies reach the handler in this stub: an Intent without an error code
        // returns false and onReq is never called, whereas the WeChat SDK also hands requests that
        // come from the chat app to onReq.
        if (bundle == null || !bundle.containsKey(KEY_ERR_CODE)) return false;
        BaseResp resp;
        if (bundle.getInt(KEY_TYPE) == SendMessageToWX.TYPE) {
            resp = new SendMessageToWX.Resp();
        } else {
            return false;
        }
        resp.fromBundle(bundle);
        handler.onResp(resp);
        return true;
    }
}
