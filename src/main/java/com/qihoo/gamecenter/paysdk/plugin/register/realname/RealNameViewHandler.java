/*
 * Main-thread handler that turns message codes into form tips. It holds the form only through a
 * weak reference, so queued messages do not keep it alive.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;

import java.lang.ref.WeakReference;

final class RealNameViewHandler extends Handler {
   private WeakReference viewRef;

   public RealNameViewHandler(RealNameRegisterView view) {
      this.viewRef = new WeakReference(view);
   }

   @Override
   public final void handleMessage(Message msg) {
      RealNameRegisterView view = (RealNameRegisterView)this.viewRef.get();
      if(view == null) {
         return;
      }
      // 104 anchors the name tip and 105 the ID number tip; other codes, and a view already
      // collected, are ignored.
      if(msg.what == 104) {
         view.showTip(StringResolver.getString(StringIds.real_name_reg_name_input_right_name), view.getNameRow());
      } else if(msg.what == 105) {
         view.showTip(StringResolver.getString(StringIds.real_name_reg_id_number_input_right_number), view.getIdNumberRow());
      }

   }
}
