package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.view.View;

/** Reveals a dialog's error tip once it has been added to the layout (posted from its showTip). */
public final class TipPostRunnable implements Runnable {

    final View dialog;
    final View tip;

    public TipPostRunnable(View dialog, View tip) {
        this.dialog = dialog;
        this.tip = tip;
    }

    @Override
    public final void run() {
        tip.setVisibility(View.VISIBLE);
    }
}
