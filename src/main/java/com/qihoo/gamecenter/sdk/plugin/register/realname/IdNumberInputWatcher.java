/*
 * Watches the ID number field. Each edit shows or hides the clear button according to whether the
 * field has text. It also debounces message 105 on the view's handler, so the ID tip appears only
 * once an invalid value has stood for 500 ms. After each edit, a value that passes the check
 * cancels any pending message and hides the tip at once.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class IdNumberInputWatcher implements TextWatcher {

    final RealNameRegisterView registerView;
    final ImageView clearButton;

    IdNumberInputWatcher(RealNameRegisterView registerView, ImageView clearButton) {
        this.registerView = registerView;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        // A valid value cancels a pending tip before its delay ends, so typing the last digit
        // never leaves a stale warning to appear.
        if (!RealNameRegisterView.isInvalidIdNumber(editable + "")) {
            registerView.handler.removeMessages(105);
            registerView.hideTip();
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
        Logger.debug(RealNameRegisterView.TAG,
                "onTextChanged,current id number is " + s);
        // The clear button appears only while the field has text.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        // Clearing first keeps at most one 105 message queued: typing three quick invalid
        // characters leaves only the last one's 500 ms timer.
        registerView.handler.removeMessages(105);
        if (RealNameRegisterView.isInvalidIdNumber(s + "")) {
            Message message = registerView.handler.obtainMessage(105);
            registerView.handler.sendMessageDelayed(message, 500);
        }
    }
}
