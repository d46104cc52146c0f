/*
 * Sends SetPasswordDialog's password through SetPasswordDialog.submitPassword when the dialog's
 * own confirm button instance is clicked; clicks on any other view are ignored.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

final class SetPasswordClickListener implements View.OnClickListener {
    final SetPasswordDialog dialog;

    SetPasswordClickListener(SetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View paramView) {
        if(this.dialog.confirmButton == paramView) {
            SetPasswordDialog.submitPassword(this.dialog);
        }
    }
}
