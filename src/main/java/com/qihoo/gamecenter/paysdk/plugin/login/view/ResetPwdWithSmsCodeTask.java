package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.account.PassportUrlBuilder;
import com.qihoo.gamecenter.paysdk.plugin.util.ClickStatReporter;
import com.qihoo.gamecenter.paysdk.plugin.util.DensityUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.paysdk.plugin.util.PasswordEncryptor;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class ResetPwdWithSmsCodeTask extends AsyncTask<Object, Object, Object> {
    final ResetPwdWithSmsCode dialog;

    ResetPwdWithSmsCodeTask(ResetPwdWithSmsCode dialog) {
        this.dialog = dialog;
    }

    // 请求重设密码
    private String requestResetPwd() {
        String responseBody = null;
        HttpServerAgent httpServerAgent = HttpServerAgentImpl
                .getInstance(this.dialog.activity);
        try {
            String pwd = PasswordEncryptor
                    .encrypt(this.dialog.passwordInput.getText().toString());
            ClickStatReporter.report(this.dialog.baseIntent);
            String url = PassportUrlBuilder.build(this.dialog.mContext, this.dialog.phoneNumber,
                    this.dialog.smsCode, pwd);
            responseBody = httpServerAgent.doGetHttpRespIgnoreLocal(
                    url, false);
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

        this.dialog.progress.b();

        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject obj = new JSONObject(responseBody);
                int errorNum = obj.getInt("errno");

                if (errorNum == 0) {
                    Logger.debug("TRACE_ACCOUNT", "重设密码成功，用新密码登录");
                    // 清掉用户记录信息
                    DensityUtil.clearAccountInfo(this.dialog.activity);

                    Map<String, String> loginInfo = new HashMap<String, String>();
                    loginInfo.put("login_name", this.dialog.loginName);
                    loginInfo.put("login_pwd", this.dialog.passwordInput.getText().toString());
                    loginInfo.put("login_type", "4");
                    this.dialog.resultCallback.changeTo(
                            2, loginInfo, "ResetPwdWithSmsCode,"+"重设密码成功，用新密码登录");
                    result = true;
                } else {
                    String errMsg = obj.getString("errmsg");
                    String msg = ResetPwdWithSmsCode.getErrorMessage(errorNum, errMsg);
                    this.dialog.showTip(msg);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!result) {
            Logger.debug("TRACE_ACCOUNT", "");
        }
        // 去掉提示消息
        this.dialog.showTip("");
    }
}
