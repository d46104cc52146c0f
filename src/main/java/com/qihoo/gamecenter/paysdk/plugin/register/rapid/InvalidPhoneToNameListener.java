/*
 * Dialog button callback that forwards "to_name_register" with null data to the RegisterSMS
 * operation listener, moving to username registration, and does nothing while that listener is
 * null.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * 手机号码无效时切换到用户名注册按钮
 * 
 */
final class InvalidPhoneToNameListener implements DialogCallback {
    final RegisterSMS sms;

    InvalidPhoneToNameListener(RegisterSMS sMS) {
        this.sms = sMS;
    }

    @Override
    public final void onClick() {
        if (sms.operationListener != null) {
            sms.operationListener.onOperation("to_name_register", null);
        }
    }
}
