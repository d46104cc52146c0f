/*
 * Reacts to the user's answer from the invite dialog that InviteDialogRunnable shows. Only the
 * exact string "true" counts as agreement; null or any other value takes the refusal branch.
 * Agreement stores consent in preferences if it is not already there, then shows the Weibo dialog.
 * Refusal marks contacts as denied, then shows the denied Weibo dialog for Weibo logins, or
 * otherwise the contacts dialog with false.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

final class ContactsAgreeCallback implements IDispatcherCallback {

    final FriendsSyncThread controller;

    ContactsAgreeCallback(FriendsSyncThread controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinished(String result) {
        FriendsSyncThread c = controller;
        String agreeResult = result;
        if ("true".equals(agreeResult)) {
            if (!"true".equals(PrefUtils.getString(c.context, "usr_agree_access_contacts")))
                PrefUtils.putString(c.context,
                        "usr_agree_access_contacts", "true");
            c.showWeiboDialog();
        } else {
            // Denial is recorded through DeviceUtils before either dialog is shown.
            DeviceUtils.setContactsDenied(true);
            if (DeviceUtils.getLoginType().equals("sinaweibo")) {
                c.showWeiboDialogDenied();
            } else {
                c.showContactsDialog(false);
            }
        }
    }
}
