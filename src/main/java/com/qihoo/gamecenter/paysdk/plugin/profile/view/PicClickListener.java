/*
 * Uploads a recommended picture when its view is clicked. The view's String tag names the file,
 * which is looked up first in the game's own folder under the plugin directory and otherwise
 * through ProfileFiles.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.view.View;

import com.qihoo.gamecenter.paysdk.core.PathUtil;
import com.qihoo.gamecenter.paysdk.plugin.profile.ProfileFiles;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.io.File;

final class PicClickListener
  implements View.OnClickListener
{
  final ShowProfileDialog owner;

  PicClickListener(ShowProfileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    Object tag = view.getTag();
    // Views without a String tag are ignored.
    if ((tag == null) || (!(tag instanceof String)))
    {
      return ;
    }
    String fileName = (String)tag;
    if (owner.fromLogin) {
    	PrefUtils.putBoolean(owner.getContext(), "gamecenter_sdk_plugin_key_refuse_modify_headshot", false);
    }
    // prefer the game's own res copy, fall back to the bundled one
    File file = new File(PathUtil.getPluginDir(owner.getContext()) + this.owner.gameDirName + File.separator + "res" + File.separator + fileName);
    if(!file.exists()) {
    	file = ProfileFiles.getResFile(owner.getContext(), "res" + File.separator + fileName);
    }
    // The fallback file is used without an existence check.
    owner.uploadHeadPic(file .getAbsolutePath());
  }
}
