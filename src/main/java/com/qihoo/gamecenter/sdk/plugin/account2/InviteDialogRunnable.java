/*
 * Runs on the handler's thread after InviteDialogThread has set the controller's status, and turns
 * that status into the next step. The possible steps are: end with a not-logged-in error, go
 * straight to the Weibo or contacts dialog, show the invite dialog with the server message and a
 * ContactsAgreeCallback, finish with the cached result, or finish with an HTTP error.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class InviteDialogRunnable implements Runnable {

    final InviteDialogThread dialogThread;

    InviteDialogRunnable(InviteDialogThread dialogThread) {
        this.dialogThread = dialogThread;
    }

    @Override
    public final void run() {
        String title;
        FriendsSyncThread c = dialogThread.controller;
        String status = dialogThread.controller.status;
        // "noLogin" ends the flow with error code 4001.
        if ("noLogin".equals(status)) {
            c.resultJson = SdkUtils.buildErrorResult(4001, "sdk user is not login");
            c.finish();
        } else if ("userAgree".equals(status)) {
            if (DeviceUtils.getLoginType().equals("sinaweibo")) {
                c.showWeiboDialog();
            } else {
                c.showContactsDialog(true);
            }
        } else if ("ok".equals(status) && !TextUtils.isEmpty(c.message)) {
            final ContactsAgreeCallback callback = new ContactsAgreeCallback(c);
            title = StringResources.getString(StringIds.access_contacts_dlg_title);
            SdkUtils.showInviteDialog(c.context, c.intent, title,
                    c.message, "开始邀请", callback);
        } else if ("hascache".equals(status)) {
            c.finish();
        } else if ("no_dialog_show".equals(status)
                || "error".equals(status)) {
            if (DeviceUtils.getLoginType().equals("sinaweibo")) {
                c.showWeiboDialog();
            } else {
                c.showContactsDialog(true);
            }
        } else if (c.request != null) {
            c.resultJson = SdkUtils.buildErrorResult(400, "http request exception");
            c.finish();
        }
    }
}
