/*
 * Builds the upload indicator overlay: a centred row holding a spinning image and the
 * upload-in-progress text, on a resource background. ShowProfileDialog only receives it through
 * setProgress and toggles its visibility.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public class UploadProgress extends RelativeLayout
{
  private String message;
  private ResourceManager resHelper;

  /**
   * Builds no children; only the four-argument constructor lays out the indicator.
   */
  public UploadProgress(Context context)
  {
    super(context);
  }
  
  public UploadProgress(Activity ctx, String message, Intent intent, int type)
  {
    super(ctx);
    this.resHelper = ResourceManager.getInstance(ctx);
    
    this.message = message;
    
    LinearLayout layout = new LinearLayout(ctx);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
    layoutParams.bottomMargin = SdkUtils.dipToPx(ctx, 13.0F);
    // 13 is CENTER_IN_PARENT, centring the row in the overlay.
    layoutParams.addRule(13, -1);
    layout.setLayoutParams(layoutParams);
    // 17 is Gravity.CENTER.
    layout.setGravity(17);
    
    ImageView imgView = new ImageView(ctx);
    // The 13 dp top and bottom margins around the 25 dp image make its slot 51 dp tall.
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(SdkUtils.dipToPx(ctx, 25.0F), SdkUtils.dipToPx(ctx, 25.0F));
    imageParams.leftMargin = SdkUtils.dipToPx(ctx, 20.0F);
    imageParams.rightMargin = SdkUtils.dipToPx(ctx, 8.0F);
    imageParams.bottomMargin = SdkUtils.dipToPx(ctx, 13.0F);
    imageParams.topMargin = SdkUtils.dipToPx(ctx, 13.0F);
    imgView.setLayoutParams(imageParams);
    
    layout.addView(imgView);
    
    TextView textView = new TextView(ctx);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2,-2);
    textView.setLayoutParams(textParams);
    textView.setTextColor(-11776948);
    
    // Set after setLayoutParams, but on the same params object, so it still applies at layout.
    textParams.rightMargin = SdkUtils.dipToPx(ctx, 20.0F);
    textView.setTextSize(1, 14.0F);
    textView.setText(StringResolver.getString(StringIds.profile_upload_ongoing));
    
    layout.addView(textView);
    resHelper.setBackground(layout, -2080374699);
    addView(layout);
    
    
    resHelper.setBackground(imgView, 67108925);
    // endless spin around the image centre
    RotateAnimation rotateAnimation = new RotateAnimation(0f,360f,RotateAnimation.RELATIVE_TO_SELF,0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
    rotateAnimation.setRepeatCount(-1);
    // One full turn per second. The repeat count -1 is Animation.INFINITE, and the linear
    // interpolator keeps the speed constant, with no slowdown between turns.
    rotateAnimation.setDuration(1000);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    imgView.setAnimation(rotateAnimation);
    
    // Giving the overlay a click listener makes it clickable, so taps on it are consumed instead
    // of reaching views behind it.
    setOnClickListener(new WeiBoBindLayer(this));
  }
}
