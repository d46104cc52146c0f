/*
 * Carries form submissions to the main layout. submitRegistration records on the layout whether
 * this is the initial switch check, hides the keyboard, shows a progress overlay when needed and
 * starts the request. isSwitchEnabled reports the switch from the latest reply.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;

final class MainLayoutListener implements OperationListener {
   final RealNameRegisterMainLayout layout;

   MainLayoutListener(RealNameRegisterMainLayout layout) {
      this.layout = layout;
   }

   @Override
   public final void submitRegistration(String name,
                                        String idNumber,
                                        boolean checkSwitch) {
      // Set before the task starts because the background request and handleAuthResponse read it
      // later; each submission overwrites it.
      this.layout.checkRegisterSwitch = checkSwitch;

      // Flag 2 hides only a keyboard that was not forced open; getCurrentFocus may be null, so any
      // failure here is ignored.
      try {
         ((InputMethodManager)this.layout.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.layout.activity.getCurrentFocus().getWindowToken(), 2);
      } catch (Exception ignored) {
      }

      Logger.debug("RealNameRegisterMainLayout", "real name register is wap? " + SdkUtils.isWapNetwork(this.layout.getContext()));
      // Off a WAP network every request gets an overlay; on one, the switch check runs without
      // any. User submissions get the translucent backing.
      if(!SdkUtils.isWapNetwork(this.layout.getContext())) {
         if(checkSwitch) {
            this.layout.showProgress(StringResolver.getString(StringIds.real_name_reg_request_process), this.layout.insdkVersion, false);
         } else {
            this.layout.showProgress(StringResolver.getString(StringIds.real_name_reg_account_process), this.layout.insdkVersion, true);
         }
      } else if(!checkSwitch) {
         this.layout.showProgress(StringResolver.getString(StringIds.real_name_reg_account_process), this.layout.insdkVersion, true);
      }

      this.layout.startAuthTask(name, idNumber);
   }

   @Override
   public final boolean isSwitchEnabled() {
      return this.layout.realNameSwitch;
   }
}
