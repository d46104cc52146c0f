/*
 * Hosts the real-name form and a progress overlay, and acts on the server's reply. The constructor
 * adds the form hidden and, by handing it its listener, at once starts a switch-check request. The
 * reply then reveals the form, shows a toast, or finishes the activity with result code 103.
 * dismissible and progressView together govern back presses and overlay removal.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRegisterMainLayout extends FrameLayout {
   /**
    * Cleared by showProgress and restored only by enableDismissible after a reply, so a back press
    * cannot remove a running request's overlay.
    */
   boolean dismissible = true;
   /**
    * True when the reply's switch field is "1"; back presses then go to the caller and an empty
    * form is not submitted.
    */
   boolean realNameSwitch = false;
   boolean checkRegisterSwitch = false;
   private OperationListener operationListener = new MainLayoutListener(this);
   private ProgressView progressView;
   Activity activity;
   RealNameRegisterView registerView;
   Intent intent;
   String insdkVersion;

   public RealNameRegisterMainLayout(Context context, Intent intent) {
      super(context);
      this.activity = (Activity)context;
      this.intent = intent;
      this.insdkVersion = this.intent.getStringExtra("insdk_version");
      this.registerView = new RealNameRegisterView(this.activity, this.insdkVersion);
      this.registerView.setOperationListener(this.operationListener);
      // 8 is View.GONE; the form stays hidden until the switch-check reply decides whether to show
      // it.
      this.registerView.setVisibility(8);
      this.addView(this.registerView);
   }

   /**
    * A null or empty reply finishes without setting a result. Unparsable JSON is only printed. A
    * missing ret object, missing field or non-numeric code is logged and leaves the screen
    * unchanged.
    */
   void handleAuthResponse(String response) {
      if(!TextUtils.isEmpty(response)) {
         try {
            JSONObject json = new JSONObject(response);

            try {
               JSONObject ret = json.optJSONObject("ret");
               this.realNameSwitch = ret.getString("switch").equals("1");
               Logger.debug("RealNameRegisterMainLayout", "ret data = " + ret);
               String msg = ret.getString("msg");
               Logger.debug("RealNameRegisterMainLayout", "real name register switcher = " + this.realNameSwitch + ",isCheckRegisternSwitcher = " + this.checkRegisterSwitch);
               int code;
               boolean promptSwitch;
               // Switch check: a launch without the internal flag always shows the form; an
               // internal one shows it only when prompt is "1" and otherwise finishes.
               if(this.checkRegisterSwitch) {
                  promptSwitch = this.intent.getBooleanExtra("is_internal_invoke", false);
                  Logger.debug("RealNameRegisterMainLayout", "setResult, isInternalInvoke = " + promptSwitch);
                  if(!promptSwitch) {
                     this.registerView.setVisibility(0);
                  } else {
                     String prompt = ret.getString("prompt");
                     if(prompt != null && prompt.equals("1")) {
                        this.registerView.setVisibility(0);
                     } else {
                        this.setResultAndFinish();
                     }
                  }
               } else {
                  // An empty code becomes -1. Code 999 finishes; otherwise a switched-on reply
                  // shows msg as a toast and keeps the form, and a switched-off one finishes.
                  code = !TextUtils.isEmpty(ret.getString("code"))?Integer.parseInt(ret.getString("code")):-1;
                  if(code == 999) {
                     this.setResultAndFinish();
                  } else if(this.realNameSwitch) {
                     ToastUtil.show(this.mContext, msg, 0, 80);
                  } else {
                     this.setResultAndFinish();
                  }
               }
            } catch (Exception e) {
               Logger.error("RealNameRegisterMainLayout", e.getMessage(), e);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else {
         this.activity.finish();
      }

   }

   void startAuthTask(String name, String idNumber) {
      (new RealNameAuthTask(this, name, idNumber)).execute(new Void[0]);
   }

   final void setResultAndFinish() {
      Intent intent = this.intent;
      this.activity.setResult(103, intent);
      this.activity.finish();
   }

   boolean enableDismissible() {
      this.dismissible = true;
      return true;
   }

   public final void showProgress(String msg, String version, boolean transparent) {
      this.dismissible = false;
      this.progressView = new ProgressView(this.activity, version);
      if(transparent) {
         this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
      }

      this.progressView.setViewTips(msg);
      this.progressView.start();
      this.addView(this.progressView);
   }

   /**
    * True means consumed. During a request the forced dismissal is swallowed. With no overlay,
    * switch off finishes with result 103, while switch on returns false so the caller handles the
    * press.
    */
   public final boolean handleBackPressed() {
      boolean consumed = true;
      if(!this.dismissProgress(true)) {
         if(this.realNameSwitch) {
            consumed = false;
         } else {
            this.setResultAndFinish();
         }
      }

      return consumed;
   }

   // Returns false only when there was no progress view to remove.
   public final boolean dismissProgress(boolean force) {
      boolean retval = true;
      // A forced call while a request runs reports success but keeps the overlay.
      if(force && !this.dismissible) {
         retval = true;
      } else if(this.progressView != null) {
         this.progressView.stop();
         this.removeView(this.progressView);
         this.progressView = null;
      } else {
         retval = false;
      }

      return retval;
   }
}
