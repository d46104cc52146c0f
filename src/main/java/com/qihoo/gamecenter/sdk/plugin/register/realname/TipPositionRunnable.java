/*
 * Places the tip so it ends at a given vertical offset inside the container, then makes it
 * visible. The tip's height is read only when this runs, so it must run after the tip has been
 * laid out.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class TipPositionRunnable implements Runnable {

    final RealNameRegisterView registerView;
    final FrameLayout container;
    final int offsetY;
    final TextView tipView;

    TipPositionRunnable(RealNameRegisterView registerView, FrameLayout container, int offsetY, TextView tipView) {
        this.registerView = registerView;
        this.container = container;
        this.offsetY = offsetY;
        this.tipView = tipView;
    }

    @Override
    public final void run() {
        // Top padding is offsetY minus the tip height: an offsetY of 200 and a height of 40 give
        // 160.
        container.setPadding(SdkUtils.dipToPx(registerView.activity, 30.0F), offsetY - tipView.getHeight(),
                SdkUtils.dipToPx(registerView.activity, 30.0F), 0);
        tipView.setVisibility(0);
    }
}
