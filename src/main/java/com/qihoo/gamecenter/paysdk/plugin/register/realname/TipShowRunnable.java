/*
 * Posted by showTip so it runs after layout, when the tip's measured height can place it just
 * above its row.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class TipShowRunnable implements Runnable {
   final RealNameRegisterView view;
   final FrameLayout layout;
   final int topOffset;
   final TextView tipText;

   TipShowRunnable(RealNameRegisterView view, FrameLayout layout, int topOffset, TextView tipText) {
      this.view = view;
      this.layout = layout;
      this.topOffset = topOffset;
      this.tipText = tipText;
   }

   @Override
   public final void run() {
      // Example: row top 200px and tip height 40px give top padding 160, so the tip ends where the
      // row begins.
      this.layout.setPadding(SdkUtils.dipToPx(this.view.activity, 30.0F), this.topOffset - this.tipText.getHeight(), SdkUtils.dipToPx(this.view.activity, 30.0F), 0);
      this.tipText.setVisibility(0);
   }
}
