/*
 * Handles clicks on the profile dialog's four action views, telling them apart by identity against
 * the owner's fields. Album and camera launch a picker or a capture activity on the owner's
 * activity, while save and close end that activity through finishWithResult. Choosing either
 * source first clears the refuse-headshot preference, which the dialog sets when opened from
 * login, so the flag stays true only if the user leaves without picking a picture.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import java.io.File;

final class ActionClickListener implements View.OnClickListener
{
  final ShowProfileDialog owner;

  ActionClickListener(ShowProfileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (view == this.owner.albumButton)
    {
      if (owner.fromLogin) {
    	  PrefUtils.putBoolean(this.owner.getContext(), "gamecenter_sdk_plugin_key_refuse_modify_headshot", false);
      }
      Activity act = this.owner.activity;
      try
      {
        Intent i = new Intent("android.intent.action.PICK",null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 marks an album pick, distinct from the camera's 2, so the activity's
        // result handling can tell the two apart.
        act.startActivityForResult(i, 1);
      }
      catch(ActivityNotFoundException e) {
    	  // Thrown when no activity handles image picking; the user gets a short toast at the
    	  // bottom instead.
    	  ToastUtil.show(act, StringResolver.getString(StringIds.profile_modify_headshot_toast_no_gallery),
        Toast.LENGTH_SHORT, Gravity.BOTTOM);
      }catch(Exception e){
    	  Logger.error("ProfileUtils", "selectPic exception is " + e.getLocalizedMessage());
      }
    }
    else if (view == owner.cameraButton)
    {      
      if(owner.fromLogin) {
    	  PrefUtils.putBoolean(owner.getContext(), "gamecenter_sdk_plugin_key_refuse_modify_headshot", false);
      }
      
      Activity act = owner.activity;
      File f = this.owner.headPicFile;
      try
      {
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        File parent = f.getParentFile();
        // The capture app writes into headPicFile, so its folder must exist; the result of mkdirs
        // is not checked.
        if (!parent.exists())
        	parent.mkdirs();        
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        act.startActivityForResult(i, 2);
      }catch (Exception e) {
    	  // Any failure here, including no camera app, is only logged; the user sees nothing.
    	  Logger.error("ProfileUtils", "takePhoto exception is " + e.getLocalizedMessage());
      }
    
    }
    else if (view == this.owner.saveButton)
    {
      // From login the activity gets a null result; otherwise it gets the raw reply of the last
      // upload, which is null if none has finished yet.
      if (owner.fromLogin) {
    	  owner.finishWithResult(null);
      }else {
    	  owner.finishWithResult(this.owner.callbackResult);
      }
     
    }
    else if (view == this.owner.closeButton)
    {
      // Closing behaves exactly as saving.
      if (owner.fromLogin) {
    	  owner.finishWithResult(null);
      }
      else
    	  owner.finishWithResult(this.owner.callbackResult);
    }
  }
}
