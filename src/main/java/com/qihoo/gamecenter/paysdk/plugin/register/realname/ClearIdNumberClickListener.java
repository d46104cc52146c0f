package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.view.View;

/**
 * Clears only the ID number field; the name field has its own listener.
 */
final class ClearIdNumberClickListener implements View.OnClickListener {
   final RealNameRegisterView view;

   ClearIdNumberClickListener(RealNameRegisterView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View v) {
      this.view.idNumberInput.setText("");
   }
}
