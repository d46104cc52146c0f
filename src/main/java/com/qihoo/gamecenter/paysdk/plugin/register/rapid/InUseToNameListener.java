/*
 * Dialog button callback that sends the "to_name_register" operation to the RegisterSMS operation
 * listener, if one is set, so the flow moves to username registration.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * 手机号已被使用时切换到用户名注册按钮
 * 
 */
final class InUseToNameListener implements DialogCallback {
    final RegisterSMS sms;

    InUseToNameListener(RegisterSMS sMS) {
        this.sms = sMS;
    }

    @Override
    public final void onClick() {
        if (sms.operationListener != null) {
            sms.operationListener.onOperation("to_name_register", null);
        }
    }
}
