package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.paysdk.plugin.account.RequestCallback;

final class ResetPwdClickListener2 implements View.OnClickListener {
    final ResetPwdWithoutSmsCode dialog;

    ResetPwdClickListener2(ResetPwdWithoutSmsCode dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if(this.dialog.confirmButton == v) {
            ResetPwdWithoutSmsCode.submit(dialog);
        } else if(this.dialog.sendCodeButton == v) {
            // 发送验证码
            PhoneVerifier phoneVerifier = new PhoneVerifier(
                    this.dialog.mContext);
            RequestCallback callback = new ResetPwdSmsCodeCallback(this);
            phoneVerifier.sendSmsCode(this.dialog.phoneNumber, false, true, callback);
        } else if(this.dialog.backButton == v) {
            // 返回
            if(dialog.resultCallback != null) {
                dialog.resultCallback.changeTo(2, null,
                        "ResetPwdWithoutSmsCode,mBtnLT");
            }
        }
    }
}
