/*
 * Watches the name field the way the ID watcher does, but with message 104. Each change cancels
 * any pending 104, and a non-empty invalid name schedules a fresh one so the tip appears after a
 * pause. Unlike the ID watcher, emptying the field hides the clear button and the tip straight
 * away instead of leaving it to the validity check. afterTextChanged hides the tip as soon as the
 * name passes.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class NameInputWatcher implements TextWatcher {

    final RealNameRegisterView registerView;
    final ImageView clearButton;

    NameInputWatcher(RealNameRegisterView registerView, ImageView clearButton) {
        this.registerView = registerView;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        if (!RealNameRegisterView.isInvalidName(editable + "")) {
            registerView.handler.removeMessages(104);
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
                "onTextChanged,current string is " + s);
        registerView.handler.removeMessages(104);
        // 8 and 0 are View.GONE and View.VISIBLE; an empty field schedules nothing, so no tip can
        // follow.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(8);
            registerView.hideTip();
        } else {
            clearButton.setVisibility(0);
            // show the tip only after typing pauses for 500 ms
            if (RealNameRegisterView.isInvalidName(s + "")) {
                Message message = registerView.handler.obtainMessage(104);
                registerView.handler.sendMessageDelayed(message, 500);
            }
        }
    }
}
