/*
 * Reports a PromptDlgView choice. A click on the OK button sends "true", and any other click, such
 * as on cancel, sends "false" through the activity's execCallback. The activity is then finished.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

final class PromptDlgViewClickListener implements View.OnClickListener {
   PromptDlgViewClickListener(PromptDlgView view) {
      this.promptDlgView = view;
   }

   @Override
   public final void onClick(View view) {
      String clickResult = "false";
      if(this.promptDlgView.okButton == view) {
         clickResult = "true";
      }

      ((ActivityInitInterface)this.promptDlgView.ctx).execCallback(clickResult);
      this.promptDlgView.ctx.finish();
   }

   final PromptDlgView promptDlgView;
}
