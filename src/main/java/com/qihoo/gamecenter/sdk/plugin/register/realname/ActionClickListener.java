package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.view.View;

/**
 * The submit button's click: checks both fields and submits them (RealNameRegisterView.checkAndSubmit).
 */
final class ActionClickListener implements View.OnClickListener {

    final RealNameRegisterView view;

    ActionClickListener(RealNameRegisterView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        RealNameRegisterView.checkAndSubmit(view);
    }
}
