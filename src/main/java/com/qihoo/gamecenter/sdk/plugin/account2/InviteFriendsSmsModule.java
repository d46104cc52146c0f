/*
 * Handles friend invitations. handle sends a request that carries a Weibo uid to
 * InviteFriendByWeiboTask. Otherwise it checks the network and runs InviteFriendBatchTask, or it
 * reports a 400 "network invalid" result to the callback when the check fails. The package-visible
 * sendSms sends a text and records it in the device's SMS store. It uses the context given at
 * construction, not the one passed to handle.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.List;

public final class InviteFriendsSmsModule implements ModuleHandler {
    String sessionTag;
    private String containerActivityClass = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";
    Context context;

    public InviteFriendsSmsModule(Context context) {
        this.context = context;
    }

    /**
     * Returns "sdk" for a standalone SDK build and "gamebox" otherwise.
     */
    public static String getChannelName() {
        return DeviceUtils.isStandaloneSdk() ? "sdk" : "gamebox";
    }

    // Records the sent message in the system SMS store (type 2 = sent).
    private void saveSentSms(String strphone, String smscontent) {
        try {
            ContentValues values = new ContentValues();
            // The row gets the current time and is marked read, so the stored copy appears as an
            // already-seen sent message.
            values.put("date", Long.valueOf(System.currentTimeMillis()));
            values.put("read", Integer.valueOf(1));
            values.put("type", Integer.valueOf(2));
            values.put("address", strphone);
            values.put("body", smscontent);
            this.context.getContentResolver().insert(Uri.parse("content://sms"), values);
        } catch (Exception e) {
            // A failed insert is printed and swallowed, so it never changes the result of sendSms.
            e.printStackTrace();
        }
    }

    @Override
    public final void handle(Context c, int id, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.InviteFriendBatchTask", "begin InviteFriendBatchTask... ");
        String sdkVersion = intent.getStringExtra("insdk_version");
        Logger.debug("Plugin.InviteFriendBatchTask", "sdkVersion = " + sdkVersion);
        // an invite of a Weibo user goes by Weibo
        if (!TextUtils.isEmpty(intent.getStringExtra("weibo_uid"))) {
            new InviteFriendByWeiboTask(c).handle(c, id, intent, callback);
            return;
        }
        // checkNetwork receives the not-connected message and the SDK version; a false result
        // falls through to the error reply below.
        if (SdkUtils.checkNetwork(c, StringResources.getString(StringIds.network_not_connected), sdkVersion)) {
            new InviteFriendBatchTask(this, intent, callback).execute(new Void[0]);
            return;
        }
        String errInfo = SdkUtils.buildErrorResult(400, "network invalid");
        Logger.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + errInfo);
        callback.onFinished(errInfo);
    }

    final boolean sendSms(String message, String strphone) {
        try {
            // The "phone" service is cast to TelephonyManager. Sim state 5 is SIM_STATE_READY; any
            // other state returns false before anything is sent.
            int simState = ((TelephonyManager) this.context.getSystemService("phone")).getSimState();
            if (simState != 5) {
                Logger.debug("Plugin.InviteFriendBatchTask", "sendSms simState = " + simState);
                return false;
            }
            Logger.debug("Plugin.InviteFriendBatchTask", "sendSms message = " + message);
            Logger.debug("Plugin.InviteFriendBatchTask", "sendSms strphone = " + strphone);
            // This check comes after the logging, so empty inputs are still logged before sendSms
            // returns false.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(strphone)) {
                return false;
            }
            SmsManager smsManager = SmsManager.getDefault();
            // A broadcast PendingIntent over an empty intent serves as the sent notification; no
            // delivery intent is requested.
            PendingIntent sentPI = PendingIntent.getBroadcast(this.context, 0, new Intent(), 0);
            // Text over 70 characters goes to divideMessage, which chooses part lengths by
            // encoding. Each part is sent and stored separately, so the SMS store gets one row per
            // part. A 70-character text takes the single-send branch.
            if (message.length() > 70) {
                List<String> divideContents = smsManager.divideMessage(message);
                for (String text : divideContents) {
                    smsManager.sendTextMessage(strphone, null, text, sentPI, null);
                    saveSentSms(strphone, text);
                }
            } else {
                smsManager.sendTextMessage(strphone, null, message, sentPI, null);
                saveSentSms(strphone, message);
            }
            // True only means each send call returned without throwing; it does not confirm
            // delivery.
            return true;
        } catch (Exception e) {
            // Any exception, including a failed cast or send, is logged and becomes false.
            Logger.error("Plugin.InviteFriendBatchTask", "sendSms error = " + e.getLocalizedMessage());
        }
        return false;
    }
}
