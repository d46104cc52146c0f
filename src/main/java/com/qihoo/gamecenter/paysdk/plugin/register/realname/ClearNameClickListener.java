/*
 * Click handler for the clear icon beside the name field; tapping it empties the name input of the
 * view it was built with.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.view.View;

final class ClearNameClickListener implements View.OnClickListener {
   final RealNameRegisterView view;

   ClearNameClickListener(RealNameRegisterView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View v) {
      this.view.nameInput.setText("");
   }
}
