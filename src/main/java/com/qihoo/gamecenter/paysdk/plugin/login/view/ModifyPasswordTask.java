/*
 * Changes the account's password off the main thread and reacts to the reply on it. doInBackground
 * calls requestModifyPwd, which builds the request from the owning SetPasswordDialog's login name
 * and current password plus the new password; onPostExecute then reads the JSON reply. On errno 0
 * the dialog restarts login with the new password. On any other outcome the password field is
 * cleared and a failure toast is shown. The dialog's fields are read when the task runs, so they
 * must already hold the values to submit.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import org.json.JSONObject;

final class ModifyPasswordTask extends AsyncTask<Object, Object, Object> {
	final SetPasswordDialog dialog;
    final String newPassword;

    ModifyPasswordTask(SetPasswordDialog dialog, String newPassword) {
        this.dialog = dialog;
        this.newPassword = newPassword;
    }

    /**
     * Returns the raw reply body, or null when the request threw; the URL stays null when either
     * password is empty.
     */
    private String requestModifyPwd(){
        String responseMsg = null;
        HttpServerAgent modifyPwdHttpServerAgent = HttpServerAgentImpl.getInstance(
                this.dialog.activity);
        try {
            String account = this.dialog.loginName;
            String oldPassword = this.dialog.loginPassword;
            String newPassword = this.newPassword;
            String modifyPwdUrl = null;
            if(!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
                // the old and the new password's MD5 as oldpwd and newpwd, signed with the passport key
                modifyPwdUrl = RegisterUrls.buildModifyPwdUrl(account, oldPassword, newPassword,
                        IntentUtils.getPassportKey(this.dialog.baseIntent));
                Logger.debug("TRACE_ACCOUNT", "getModifyPwdUrl");
            }
            // the passport's reply as it comes (the IgnoreLocal form unwraps a content object that it has not)
            responseMsg = modifyPwdHttpServerAgent.doGetHttpResp(modifyPwdUrl);
        } catch (Exception e) {

        }
        return responseMsg;
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        return requestModifyPwd();
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        String responseMessage = (String) paramObject;
        // The progress indicator is hidden first so it goes away on every outcome, success or
        // failure.
        dialog.progress.hide();
        // Stays false on an empty reply, unparsable JSON, a missing errno or an exception thrown
        // while restarting login, and each of these reaches the generic failure toast below.
        boolean result = false;

        if(!TextUtils.isEmpty(responseMessage)) {
            try {
                JSONObject loginResultObject = new JSONObject(responseMessage);
                Logger.debug("SetPasswordDialog", "modify pwd----HttpServerAgent="
                        + loginResultObject);
                int errorCode = loginResultObject.getInt("errno");
                String error = loginResultObject.optString("errmsg");
                // success.
                if(errorCode == 0) {
                    Logger.debug("TRACE_ACCOUNT", "");
                    dialog.restartLoginWithPassword(newPassword);
                    result = true;
                } else {
                    // Clear the password field.
                    dialog.passwordInput.setText("");
                    // The server's errmsg is preferred; an empty one falls back to the local
                    // failure text.
                    String tip = error;
                    if(TextUtils.isEmpty(error)) {
                        tip = StringResolver.getString(StringIds.reg_set_pwd_fail);
                    }
                    ToastUtil.show(dialog.activity, tip, 1, 80);
                    Logger.debug("TRACE_ACCOUNT", "");
                    // Returning here keeps the generic toast below from showing a second message
                    // for the same failure.
                    return;
                }
            } catch (Exception e) {
            }
        }

        if (!result) {
            // Clear the password field.
            dialog.passwordInput.setText("");
            ToastUtil.show(dialog.activity, StringResolver.getString(StringIds.reg_set_pwd_fail),
                    1, 80);
        }
        if(!result) {
            Logger.debug("TRACE_ACCOUNT", "");
        }
    }
}
