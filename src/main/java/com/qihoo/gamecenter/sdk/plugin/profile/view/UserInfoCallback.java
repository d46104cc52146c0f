/*
 * Handles the JSON reply of a user-info request for a profile dialog. On errno 0, or no errno, it
 * reads data.head_pic and asks the dialog to download it; otherwise it shows errmsg as a toast.
 * Parse failures count as errors, and any error hides the upload progress view.
 */
package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoCallback implements IDispatcherCallback {
   public UserInfoCallback(ShowProfileDialog dlg) {
      this.dialog = dlg;
   }

   @Override
   public final void onFinished(String data) {
      boolean hasError = false;
      Logger.debug("Plugin.ShowProfileDialog", "GetUserInfoTask onFinished : " + data);

      try {
         JSONObject json = new JSONObject(data);
         if(json.optInt("errno", 0) == 0) {
            // getJSONObject throws when the data object is absent, which lands in the catch as an
            // error; a missing head_pic instead passes an empty string on to downloadHeadPic.
            String dataJobj = json.getJSONObject("data").optString("head_pic", "");
            this.dialog.downloadHeadPic(dataJobj);
         } else {
            hasError = true;
            String errMsg = json.optString("errmsg", "");
            ToastHelper.showToast(this.dialog.getContext(), this.dialog.gameDirName, errMsg, 0, 80);
         }
      } catch (JSONException e) {
         hasError = true;
      }

      if(hasError) {
         if(this.dialog.uploadProgress != null) {
            this.dialog.uploadProgress.setVisibility(View.GONE);
         }

      }
   }

   final ShowProfileDialog dialog;
}
