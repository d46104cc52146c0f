/*
 * Handles SetPassword-style buttons of UseOtherPhoneNumRegDialog: confirm submits the form, and
 * back switches the result callback with code 2 and no data. A null callback makes back do
 * nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

final class UseOtherPhoneNumRegClickListener implements View.OnClickListener {
    final UseOtherPhoneNumRegDialog dialog;

    UseOtherPhoneNumRegClickListener(UseOtherPhoneNumRegDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (this.dialog.confirmButton == v) {
            UseOtherPhoneNumRegDialog.submit(dialog);
        } else if (this.dialog.backButton == v) {
            // 返回
            if (dialog.resultCallback != null) {
                dialog.resultCallback.changeTo(2, null,
                        "UseOtherPhoneNumRegDialog,mBtnLT");
            }
        }
    }
}
