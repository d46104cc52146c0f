/*
 * Click handler that dismisses its owning PayFloat with code 65285 each time the attached view is
 * tapped.
 */
package com.garvotor.outsdk.pay.component;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PayFloat owner;

    ActionClickListener(PayFloat payFloat) {
        this.owner = payFloat;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss(65285);
    }
}
