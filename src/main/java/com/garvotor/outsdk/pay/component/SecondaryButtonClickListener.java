/*
 * Wraps the negative button's click listener. The caller's listener runs first, if one was given,
 * and then the owning dialog is dismissed as long as the button bar is still visible.
 */
package com.garvotor.outsdk.pay.component;

import android.view.View;

final class SecondaryButtonClickListener implements View.OnClickListener {
    final PayDialogButtonBar buttonBar;
    final View.OnClickListener listener;

    SecondaryButtonClickListener(PayDialogButtonBar payDialogButtonBar, View.OnClickListener onClickListener) {
        this.buttonBar = payDialogButtonBar;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }
        if (this.buttonBar.isButtonBarVisible()) {
            this.buttonBar.dialog.dismiss();
        }
    }
}
