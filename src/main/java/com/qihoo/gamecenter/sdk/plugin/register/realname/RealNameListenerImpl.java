/*
 * Carries out a real-name submit for the main layout. It records whether the call is only a check,
 * hides the keyboard, shows a progress overlay for real submissions and starts
 * RealNameRegisterTask, whose reply goes back to the layout; isSwitchOn reports the switch last
 * read from the server.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

final class RealNameListenerImpl implements RealNameOperationListener {

    final RealNameRegisterMainLayout layout;

    RealNameListenerImpl(final RealNameRegisterMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void submit(final String name, final String idNumber,
        final boolean checkingRegister) {
        // Must be set before the task starts, since the task reads it to choose the qid and
        // handleResult reads it to decide whether to act.
        this.layout.checkingRegisterSwitch = checkingRegister;

        // If nothing has focus, getCurrentFocus returns null and the resulting exception is
        // swallowed.
        try {
            final InputMethodManager imm = (InputMethodManager) this.layout.activity
                .getSystemService("input_method");
            imm.hideSoftInputFromWindow(this.layout.activity.getCurrentFocus().getWindowToken(),
                2);
        } catch (Exception ex) { /* ignore */ }

        if (!checkingRegister) {
            this.layout.showProgress(
                StringResources.getString(StringIds.real_name_reg_account_process),
                this.layout.insdkVersion);
        }
        new RealNameRegisterTask(this.layout, name, idNumber).execute(new Void[0]);
    }

    @Override
    public final boolean isSwitchOn() {
        return this.layout.realNameSwitchOn;
    }

}
