package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * Shows the clear icon while the name field has text, and asks for the name tip (message 104) half
 * a second after the last edit that leaves an invalid name; a valid or empty name removes the tip.
 */
final class NameTextWatcher implements TextWatcher {
   final RealNameRegisterView view;
   final ImageView clearImage;

   NameTextWatcher(RealNameRegisterView view, ImageView clearImage) {
      this.view = view;
      this.clearImage = clearImage;
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
      this.view.handler.removeMessages(104);
      if(TextUtils.isEmpty(s)) {
         this.clearImage.setVisibility(8);
         this.view.hideTip();
      } else {
         this.clearImage.setVisibility(0);
         if(RealNameRegisterView.isInvalidName(s.toString())) {
            this.view.handler.sendEmptyMessageDelayed(104, 500);
         }
      }
   }

   @Override
   public final void afterTextChanged(Editable s) {
      if(!RealNameRegisterView.isInvalidName(s.toString())) {
         this.view.hideTip();
      }
   }
}
