/*
 * Background thread that decides which step the invite flow takes, stores it in the controller's
 * status, and then posts an InviteDialogRunnable to act on it. Each check runs only while status
 * is still empty. A missing intent or qid gives "noLogin". A cache hit for the app key builds the
 * result JSON and gives "hascache". Otherwise the dialog-disabled switch, stored consent or
 * getDialogStatus decides, in that order.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteDialogThread extends Thread {

    final FriendsSyncThread controller;

    InviteDialogThread(FriendsSyncThread controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Logger.debug("Plugin.getInviteAvailableList.Worker", "GetDlgTxt Thread Entered!");
        FriendsSyncThread c = controller;
        if (c.active) {
            // Cleared first so a status left from an earlier run cannot skip the checks below.
            c.status = null;
            if (c.intent == null
                    || TextUtils.isEmpty(DeviceUtils.getQid())) c.status = "noLogin";
            // When intent is null, status is already "noLogin", so the short-circuit skips the
            // getStringExtra call on it.
            if (TextUtils.isEmpty(c.status) && c.cache.hasCache(c.intent.getStringExtra("app_key"))) {
                Logger.debug("Plugin.getInviteAvailableList.Worker", "has cache");
                JSONObject inviteData;
                inviteData = new JSONObject();
                try {
                    inviteData.put("errno", 0);
                    inviteData.put("errmsg", "ok");
                    inviteData.put("data",
                            c.cache.buildInviteData(c.userId, c.token,
                                    c.intent.getStringExtra("app_key"),
                                    c.intent.getStringExtra("nike_like")));
                } catch (JSONException e) {}
                c.resultJson = inviteData.toString();
                if (!TextUtils.isEmpty(c.resultJson))
                    c.status = "hascache";
            }
            if (TextUtils.isEmpty(c.status)) {
                String agreed = PrefUtils.getString(c.context, "usr_agree_access_contacts");
                if (DeviceUtils.isContactsDialogDisabled())
                    c.status = "no_dialog_show";
                else if ("true".equals(agreed))
                    c.status = "userAgree";
                else
                    c.status = c.getDialogStatus();
            }
            // Zero delay still moves the work onto the handler's thread; the runnable reads the
            // status set above.
            c.handler.postDelayed(new InviteDialogRunnable(this), 0);
        }
    }
}
