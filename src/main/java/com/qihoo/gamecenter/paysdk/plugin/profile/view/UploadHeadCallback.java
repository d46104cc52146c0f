/*
 * Handles the upload reply. Success reloads the user info so the new picture is fetched, while an
 * errno or an unparsable reply shows the error and hides the upload indicator.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadHeadCallback
  implements IDispatcherCallback
{
  final ShowProfileDialog owner;

  UploadHeadCallback(ShowProfileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onFinished(String str) {
    boolean error = false;
    Logger.info("Plugin.ShowProfileDialog", "uploadHeadPic  onFinished : " + str);
    try{
    	JSONObject json = new JSONObject(str);
        // A reply without errno counts as success; the indicator then stays up until BitmapHandler
        // hides it.
        if (json.optInt("errno", 0) == 0){
            this.owner.loadUserInfo();
        }else {
        	String errorMsg = json.optString("errmsg", "");        
        	Context context = this.owner.getContext();
        	// 0 is Toast.LENGTH_SHORT and 80 is Gravity.BOTTOM.
        	ToastUtil.show(context, errorMsg, 0, 80);
        	error = true;
        }    	
    }catch(JSONException e) {
    	error = true;
    }

    // Stored whatever the outcome, even when the reply is not valid JSON.
    this.owner.callbackResult = str;
    if(error){
    	if (this.owner.uploadProgress != null)
        	this.owner.uploadProgress.setVisibility(8);
    }
  }
}
