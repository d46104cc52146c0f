/*
 * Runs from the owner's view queue once the animation has ended. It changes the indicator's
 * background, opens the owner's popup below the anchor at the owner's width, and then tells the
 * adapter that its data changed.
 */
package com.garvotor.outsdk.pay.component;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class CreditInfoRefresher implements Runnable {

    final CreditInfoAnimationListener animationListener;

    CreditInfoRefresher(CreditInfoAnimationListener animationlistener) {
        animationListener = animationlistener;
    }

    @Override
    public final void run() {
        animationListener.owner.resources.setViewBackground(animationListener.owner.indicatorView, 0x4000004);
        // With exactly one entry the popup is fixed at 40dp tall; otherwise -2 (WRAP_CONTENT) lets
        // the list size it.
        if (animationListener.owner.adapter.getCount() == 1) {
            animationListener.owner.popupWindow.showAt(animationListener.owner.anchorView,
                    animationListener.owner.getWidth(),
                    SdkUtils.dipToPx(animationListener.owner.getContext(), 40.0f));
        } else {
            animationListener.owner.popupWindow.showAt(animationListener.owner.anchorView,
                    animationListener.owner.getWidth(), -2);
        }
        animationListener.owner.adapter.notifyDataSetChanged();
    }

}
