/*
 * Click handler for the submit button; all validation and sending happens in the view's
 * submitForm.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
   final RealNameRegisterView view;

   SubmitClickListener(RealNameRegisterView view) {
      this.view = view;
   }

   @Override
   public final void onClick(View v) {
      this.view.submitForm();
   }
}
