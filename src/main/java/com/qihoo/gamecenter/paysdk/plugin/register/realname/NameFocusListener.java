/*
 * Focus handler for the name input that brings up the soft keyboard when the field gains focus;
 * losing focus changes nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class NameFocusListener implements View.OnFocusChangeListener {
   final RealNameRegisterView view;

   NameFocusListener(RealNameRegisterView view) {
      this.view = view;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      if(hasFocus) {
         // 4 is the window's visible soft-input state; the input manager is then asked for an
         // implicit show, which is skipped if the service is missing.
         this.view.activity.getWindow().setSoftInputMode(4);
         InputMethodManager imm = (InputMethodManager)this.view.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         if(imm != null) {
            imm.showSoftInput(this.view.nameInput, 1);
         }
      }

   }
}
