/*
 * Drives SetPasswordDialog's password field. Each change queues one length check (message 101) for
 * SetPasswordHandler, toggles the clear button and switches the confirm label. afterTextChanged
 * cancels that check and removes the tip once the field is empty or 6 to 20 characters long.
 * onTextChanged runs first and sendMessage only queues, so a valid length cancels its own check
 * before it is handled.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class SetPasswordInputWatcher implements TextWatcher {
    final SetPasswordDialog dialog;
    final ImageView clearButton;

    SetPasswordInputWatcher(SetPasswordDialog paramSetPasswordDialog3,
                            ImageView paramImageView) {
        this.dialog = paramSetPasswordDialog3;
        this.clearButton = paramImageView;
    }

    public void afterTextChanged(Editable paramEditable) {
        // 长度合法或已清空时取消待显示的长度提示
        if (TextUtils.isEmpty(paramEditable)
                || ((paramEditable.length() <= 20) && (paramEditable.length() >= 6))) {
            // Example: typing a fifth character leaves the queued check, and the handler shows the
            // too-short hint; the sixth character cancels the check and clears that hint.
            this.dialog.handler.removeMessages(101);
            this.dialog.removeTip();
        }
        if (!TextUtils.isEmpty(paramEditable)) {
            // Writing a replacement back fires this watcher again, which re-queues and re-checks
            // the new text.
            Editable e = RegisterUrls.truncateAtNonAscii(paramEditable);
            if (e != null) {
                this.dialog.passwordInput.setText(e);
                this.dialog.passwordInput.setSelection(e.length());
            }
        }
    }

    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Removing first keeps at most one check pending, so fast typing is judged only on its
        // latest text.
        this.dialog.handler.removeMessages(101);
        if (!TextUtils.isEmpty(s)) {
            Message localMessage = this.dialog.handler
                    .obtainMessage(101, s);
            this.dialog.handler.sendMessage(localMessage);
            this.clearButton.setVisibility(View.VISIBLE);
            this.dialog.confirmButton.setText(StringResolver
                    .getString(StringIds.reg_setpwd_start_game));
        } else {
            this.clearButton.setVisibility(View.GONE);
            this.dialog.confirmButton.setText(StringResolver
                    .getString(StringIds.reg_start_game));
        }
    }

}
