/*
 * Click handler that MessageDialog attaches to its cancel button. It closes the dialog if it is
 * showing, then calls the callback, skipping it when none was given.
 */
package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.view.View;

final class DialogPositiveClickListener implements View.OnClickListener {

    final MessageDialog dialog;
    final DialogCallback callback;

    DialogPositiveClickListener(MessageDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onClick();
        }
    }
}
