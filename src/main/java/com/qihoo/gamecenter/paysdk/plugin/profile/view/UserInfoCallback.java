/*
 * Handles the user-info reply. On success it starts the download of the head_pic URL from the data
 * object. On an errno, or a reply that fails to parse or lacks data, it shows the message and
 * hides the upload indicator.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback
  implements IDispatcherCallback
{
  final ShowProfileDialog owner;

  UserInfoCallback(ShowProfileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onFinished(String jsonData)
  {
    boolean error = false;
    Logger.info("Plugin.ShowProfileDialog", "GetUserInfoTask onFinished : " + jsonData);
    try
    {
      JSONObject json = new JSONObject(jsonData);
      // errno defaults to 0, so a missing errno means success. data is then required, and
      // getJSONObject throws JSONException without it.
      if(json.optInt("errno", 0) == 0) { 
    	  JSONObject dataJson = json.getJSONObject("data");
          String headPicUrl = dataJson.optString("head_pic", "");
          this.owner.downloadHeadPic(headPicUrl);
      }else {
    	String errorMsg = json.optString("errmsg", "");
        Context context = this.owner.getContext();
        ToastUtil.show(context, errorMsg, 0, 80);
        error = true;
      }       
    }
    catch (JSONException e){	 
      error = true;
    }
    // On success the indicator stays up until BitmapHandler hides it after the download.
    if(error) { 
       if (this.owner.uploadProgress != null)
    	  this.owner.uploadProgress.setVisibility(8);
    }
  }
}
