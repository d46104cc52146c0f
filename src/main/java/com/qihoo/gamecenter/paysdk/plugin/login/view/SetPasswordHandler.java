/*
 * Checks a password length posted as message 101: more than 20 characters shows
 * SetPasswordDialog's first hint text, fewer than 6 shows the second, and 6 to 20 shows nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.Handler;
import android.os.Message;

// 根据输入密码的长度显示提示
final class SetPasswordHandler extends Handler {
    private SetPasswordDialog dialog;

    public SetPasswordHandler(SetPasswordDialog dialog) {
        // The no-argument Handler binds to the creating thread's Looper, and messages are handled
        // there.
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        if (paramMessage.what == 101) {
            String pwd = String.valueOf(paramMessage.obj);
            if (pwd.length() > 20) {
                SetPasswordDialog.showErrorTip(this.dialog, SetPasswordDialog.hintTexts[0]);
            } else if(pwd.length() < 6){
                SetPasswordDialog.showErrorTip(this.dialog, SetPasswordDialog.hintTexts[1]);
            }
        }
    }
}
