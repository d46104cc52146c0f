/*
 * Dispatcher entry for sharing a post to Sina Weibo: handle starts a SinaWeiboShareTask per call.
 * That task reads and writes this module's fields, the picture size limit and the per-request key.
 * buildResponse formats the local error replies the task returns.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

public final class SinaWeiboShareModule implements ModuleHandler {
    /**
     * 5242880 bytes is 5 MiB; a larger picture is rejected with errno -2.
     */
    long maxFileSize = 5242880L;
    Context context;
    String desKey;

    public SinaWeiboShareModule(Context context) {
        this.context = context;
    }

    /**
     * Builds {errno, errmsg, time, data:{status:0}} with the current millis as time. For example,
     * (-1, "content is empty") gives errno -1 with that message. Returns null if building fails.
     */
    public static String buildResponse(int errno, String errmsg) {
        Object result = null;

        try {
            JSONObject json = new JSONObject();
            json.put("errno", errno);
            json.put("errmsg", errmsg);
            json.put("time", System.currentTimeMillis());
            JSONObject data = new JSONObject();
            data.put("status", 0);
            json.put("data", data);
            result = json.toString();
        } catch (Exception e) {
            ;
        }

        return (String)result;
    }

    @Override
    public final void handle(Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.SinaWeiboShareTask", "begin SinaWeiboShareTask... ");
        new SinaWeiboShareTask(this, intent, callback).execute(new Void[0]);
    }
}
