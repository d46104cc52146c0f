/*
 * Resets the password from ResetPwdWithoutSmsCode, where the SMS code is typed into the same
 * dialog, then logs in with the new password. doInBackground reads the code and password fields,
 * encodes the password and sends both with the phone number; onPostExecute hides the progress
 * indicator and reads the JSON reply. Errno 0 clears saved account info and switches the callback
 * to login with the new credentials. Server errors show a mapped message beside the field they
 * concern. Other outcomes end in a showError that clears the message or reports a network failure.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.util.DensityUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ResetPwdWithoutSmsCodeTask extends AsyncTask<Object, Object, Object> {
    final ResetPwdWithoutSmsCode dialog;

    ResetPwdWithoutSmsCodeTask(ResetPwdWithoutSmsCode dialog) {
        this.dialog = dialog;
    }

    // 请求重设密码
    private String requestResetPwd() {
        // Null when any step throws, which onPostExecute handles like an empty reply.
        String responseBody = null;
        HttpServerAgent httpServerAgent = HttpServerAgentImpl
                .getInstance(this.dialog.activity);
        try {
            String code = this.dialog.smsCodeInput.getText().toString();
            String pwd = AccountCodec.encode(this.dialog.newPwdInput.getText().toString());
            String url = LoginUrls.getSetNewPwdBySmsCodeUrl(this.dialog.phoneNumber, code, pwd, IntentUtils.getPassportKey(this.dialog.intent));
            responseBody = httpServerAgent.doGetHttpResp(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseBody;
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfParams) {
        return requestResetPwd();
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        boolean result = false;
        String responseBody = (String) paramObject;
        this.dialog.manualLoginProgress.hide();

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject obj = new JSONObject(responseBody);
                int errorNum = obj.getInt("errno");

                if (errorNum == 0) {
                    Logger.debug("TRACE_ACCOUNT", "重设密码成功，用新密码登录");

                    // 清掉用户记录信息
                    DensityUtil.clearAccountInfo(this.dialog.activity);

                    Map<String, String> loginInfo = new HashMap<String, String>();
                    loginInfo.put("login_name", this.dialog.loginAccount);
                    // This is the field's plain text; the request above used the
                    // AccountCodec-encoded form.
                    loginInfo.put("login_pwd",
                            this.dialog.newPwdInput.getText().toString());
                    loginInfo.put("login_type", "4");
                    this.dialog.callback.changeTo(
                            2, loginInfo, "ResetPwdWithoutSmsCode,"+"重设密码成功，用新密码登录");
                    result = true;
                } else {
                    // Errors go to the new-password field's position unless errno is one of the
                    // four listed below.
                    int index = ViewId.RESET_PWD_NEW_PWD_ID.ordinal();
                    // A missing errmsg throws into the catch, so the chosen position and mapped
                    // message are skipped and the final call clears the message instead.
                    String errMsg = obj.getString("errmsg");
                    // 这些错误码的提示显示在验证码输入框处
                    if (1352 == errorNum
                            || 1353 == errorNum
                            || 1351 == errorNum
                            || 1350 == errorNum) {
                        index = ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal();
                    }

                    String msg = ResetPwdWithoutSmsCode.getServerErrorMessage(errorNum, errMsg);
                    // When the mapped message is empty nothing is shown, and the return still
                    // skips the final call, so any message already on screen stays.
                    if (!TextUtils.isEmpty(msg)) {
                        this.dialog.showError(msg, index);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On success control also falls through to the final call, where the non-empty body clears
        // any shown message.
        if (!result) {
            Logger.debug("TRACE_ACCOUNT", "");
        }
        // 去掉提示消息，没有回应时提示网络异常
        this.dialog.showError(TextUtils.isEmpty(responseBody) ? StringResolver.getString(StringIds.io_exception) : "", ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
    }
}
