package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Shows the clear icon while the ID number field has text, and asks for the ID tip (message 105)
 * half a second after the last edit that leaves an invalid number (an emptied field gets none); a valid number removes the tip.
 */
final class IdNumberTextWatcher implements TextWatcher {
   final RealNameRegisterView view;
   final ImageView clearImage;

   IdNumberTextWatcher(RealNameRegisterView view, ImageView clearImage) {
      this.view = view;
      this.clearImage = clearImage;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      this.clearImage.setVisibility(TextUtils.isEmpty(s) ? 8 : 0);
      this.view.handler.removeMessages(105);
      if(!TextUtils.isEmpty(s) && RealNameRegisterView.isInvalidIdNumber(s.toString())) {
         this.view.handler.sendEmptyMessageDelayed(105, 500);
      }
   }

   @Override
   public final void afterTextChanged(Editable s) {
      if(!RealNameRegisterView.isInvalidIdNumber(s.toString())) {
         this.view.hideTip();
      }
   }
}
