/*
 * Closes the phone verification flow. It hides the soft keyboard, passes a null result to the host
 * activity's execCallback, then finishes that activity.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class CloseClickListener implements View.OnClickListener {

    final VerifyPhoneNumberDialog dialog;

    CloseClickListener(VerifyPhoneNumberDialog d) {
        this.dialog = d;
    }

    @Override
    public final void onClick(View v) {
        // dialog.activity must implement ActivityInitInterface, or the cast on the following call
        // throws ClassCastException.
        SdkUtils.hideSoftInput(dialog.activity);
        ((ActivityInitInterface) (dialog.activity)).execCallback(null);
        dialog.activity.finish();
    }
}
