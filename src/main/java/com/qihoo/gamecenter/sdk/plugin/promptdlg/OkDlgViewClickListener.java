/*
 * Routes clicks from OkDlgView. The OK button reports "true" and the close icon reports "false"
 * through the activity's execCallback, and both then finish the activity. A click on any other
 * view does nothing.
 */
package com.qihoo.gamecenter.sdk.plugin.promptdlg;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

final class OkDlgViewClickListener implements View.OnClickListener {
   OkDlgViewClickListener(OkDlgView view) {
      this.okDlgView = view;
   }

   @Override
   public final void onClick(View view) {
      if(this.okDlgView.okButton == view) {
         ((ActivityInitInterface)this.okDlgView.ctx).execCallback("true");
         this.okDlgView.ctx.finish();
      } else if(this.okDlgView.closeButton == view) {
         ((ActivityInitInterface)this.okDlgView.ctx).execCallback("false");
         this.okDlgView.ctx.finish();
      }

   }

   final OkDlgView okDlgView;
}
