/*
 * Receives the downloaded head picture on the thread that built the dialog and shows it through
 * setHeadBitmap.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapHandler extends Handler
{
  final ShowProfileDialog owner;

  BitmapHandler(ShowProfileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message)
  {
    Object bitmap = message.obj;
    if (bitmap != null)
      this.owner.setHeadBitmap((Bitmap)bitmap);
    // Hidden (8 is View.GONE) even without a bitmap, which ends the upload-then-reload sequence.
    if (this.owner.uploadProgress != null)
      this.owner.uploadProgress.setVisibility(8);
  }
}
