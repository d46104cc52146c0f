/*
 * Builds the profile screen in code: a title, the current head picture, album and camera buttons,
 * a row of recommended pictures, a save button and a close icon, all sized in dp through SdkUtils.
 * Opening it starts a user-info request, and that request's callback downloads the head picture on
 * a new thread; BitmapHandler then puts the picture on screen. Every picture source ends in
 * uploadHeadPic, whose callback stores the raw reply in callbackResult and, on success, reloads
 * the user info, which repeats the download. The shared listeners read this view's package fields,
 * and save or close hands the result to the host activity and finishes it.
 */
package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.profile.task.UploadHeadPicTask;
import com.qihoo.gamecenter.paysdk.plugin.profile.task.UploadRequest;
import com.qihoo.gamecenter.paysdk.plugin.profile.task.UserInfoRequest;
import com.qihoo.gamecenter.paysdk.plugin.profile.task.UserInfoTask;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.paysdk.plugin.util.ImageDownloadTask;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.profile.view.HeadPicUploadCallback;
import com.garvotor.outsdk.bridge.RealNameRegisterBridge;

import java.io.File;

public class ShowProfileDialog extends RelativeLayout
{
  /**
   * Resource ids for the recommended pictures, one image view each, in this order. Each view also
   * carries the file name of its picture (the id with ".png") as its tag, which PicClickListener uploads.
   */
  private static final int[] recommendPicIds;
  /**
   * Read from the intent's is_from_login extra. When it is true, the listeners clear the
   * refuse-headshot preference, and save or close report a null result.
   */
  boolean fromLogin = false;
  ImageView closeButton;
  /**
   * Folder name under the plugin directory where PicClickListener looks first for recommended
   * pictures.
   */
  public String gameDirName;

  private Handler bitmapHandler;
  ImageView headImageView;
  private Intent intent;
  private Bitmap headBitmap;
  
  RelativeLayout contentLayout;
  /**
   * Set through setProgress and may stay null; every show or hide checks for that.
   */
  public UploadProgress uploadProgress;
  /**
   * Fixed file the camera writes its capture into; the constructor creates its parent folder.
   */
  public File headPicFile = new File(Environment.getExternalStorageDirectory() + "/360GameSDK/360head_protarit.jpg");
  /**
   * Raw reply string of the most recent upload, null until one finishes; returned on save or close
   * when not from login.
   */
  public String callbackResult;
  
  private ResourceManager resHelper;
  private View.OnClickListener actionListener;
  private View.OnClickListener picListener;
  
  TextView albumButton;
  TextView cameraButton;
  Button saveButton;
  int sourceType;
  Activity activity;
  
  /**
   * Four ids, giving four picture views after the label.
   */
  static
  {
    int[] ids = new int[4];
    ids[0] = 67108908;
    ids[1] = 67108909;
    ids[2] = 67108910;
    ids[3] = 67108911;
    recommendPicIds = ids;
  }
  
  /**
   * Builds only the listeners, with no views, activity or intent, so finishWithResult does nothing
   * and the button fields stay null.
   */
  public ShowProfileDialog(Context context) { 
	  super(context); 
	  
	  bitmapHandler = new BitmapHandler(this);
	  actionListener = new ActionClickListener(this);
	  picListener = new PicClickListener(this);
  }
  
  /**
   * act must implement ActivityInitInterface for finishWithResult. intent must be non-null,
   * because its is_from_login extra is read directly.
   */
  public ShowProfileDialog(Activity act, String gameDirName,Intent intent, int sourceType)
  {
	  super(act); 	  
	  bitmapHandler = new BitmapHandler(this);
	  actionListener = new ActionClickListener(this);
	  picListener = new PicClickListener(this);	  
	  
	  this.activity = act;
	  this.gameDirName = gameDirName;
	  this.intent = intent;
	  this.sourceType = sourceType;
	  
	  resHelper = ResourceManager.getInstance(this.activity);
	  
	  this.fromLogin = intent.getBooleanExtra("is_from_login", false);
	  if (this.fromLogin) {
		  // Stays true unless a listener clears it when the user picks a picture.
		  PrefUtils.putBoolean(activity, "gamecenter_sdk_plugin_key_refuse_modify_headshot", true);
	  }
	  // The camera intent writes into headPicFile, so its folder is created up front; a failed
	  // mkdirs is not reported.
	  File parent = headPicFile.getParentFile();
	  if(!parent.exists()){
		  parent.mkdirs();
	  }
	  
	  Activity context = activity;
	  // 17 is Gravity.CENTER.
	  setBackgroundDrawable(resHelper.getDrawable(-2080374753));
	  setGravity(17);
	  
	  RelativeLayout.LayoutParams params;
	  int buttonHeight;
	  
	  RelativeLayout layout = new RelativeLayout(context);
	  // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
	  params = new RelativeLayout.LayoutParams(-1, -2);
	  params.topMargin = SdkUtils.dipToPx(context, 16.0F);
	  params.bottomMargin = SdkUtils.dipToPx(context, 18.0F);
	  contentLayout = layout;
	  contentLayout.setLayoutParams(params);
	  addView(contentLayout);
	  
	  RelativeLayout.LayoutParams titleParams;
	  TextView titleView = new TextView(context);
	  titleParams = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(context, 198.0F), SdkUtils.dipToPx(context, 14.0F));
	  // Rule 14 is CENTER_HORIZONTAL; -1 is RelativeLayout.TRUE, the value every addRule here
	  // passes.
	  titleParams.addRule(14, -1);
	  titleParams.topMargin = SdkUtils.dipToPx(context, 8.0F);
	  titleView.setLayoutParams(titleParams);
	  // Ids come from ViewIdType ordinals (title 1, body 2). The body's BELOW rule uses the same
	  // ordinal, so both stay in step if the enum changes.
	  titleView.setId(ViewIdType.PROFILE_TITLE_ID.ordinal());
	  titleView.setGravity(17);
	  // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, as in every setTextSize call here.
	  titleView.setTextSize(1, 18.0F);
	  titleView.setTextColor(Color.parseColor("#FF7F16"));
	  titleView.getPaint().setFakeBoldText(true);
	  titleView.setText("     ");
	  resHelper.setBackground(titleView, 67108920);
	  contentLayout.addView(titleView,titleParams);
	  
	  
	  RelativeLayout bodyLayout = new RelativeLayout(context);
	  params = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(context, 272.0F), -2);
	  params.bottomMargin = SdkUtils.dipToPx(context, 10.0F);
	  params.topMargin = SdkUtils.dipToPx(context, 14.0F);
	  // Rule 3 is BELOW, anchoring the body under the title.
	  params.addRule(3, ViewIdType.PROFILE_TITLE_ID.ordinal());
	  params.addRule(14, -1);
	  bodyLayout.setId(ViewIdType.PROFILE_BODY_ID.ordinal());
	  bodyLayout.setLayoutParams(params);
	  contentLayout.addView(bodyLayout, params);
	  
	  int headSize = SdkUtils.dipToPx(context, 60.0F);	  
	  headImageView = new ImageView(context);
	  headImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	  RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(headSize, headSize);
	  // Rules 14, 9 and 10 are CENTER_HORIZONTAL, ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
	  headParams.addRule(14, -1);	
	  headParams.addRule(9, -1);	 
	  headParams.addRule(10, -1);
	  Drawable headDrawable = resHelper.getDrawable(67108907);
	  Drawable headBackground = resHelper.getDrawable(67108912);
	  headImageView.setImageDrawable(headDrawable);
	  // setHeadBitmap later replaces this background, not the image drawable.
	  headImageView.setBackgroundDrawable(headBackground);
	  bodyLayout.addView(headImageView, headParams);
	  
	  int albumWidth = SdkUtils.dipToPx(context, 110.0F);
	  buttonHeight = SdkUtils.dipToPx(context, 38.0F);
	  int albumTop = SdkUtils.dipToPx(context, 11.0F);
	  int albumRight = SdkUtils.dipToPx(context, 104.0F);
	  int albumPadding = SdkUtils.dipToPx(context, 14.0F);
	  int albumDrawablePadding = SdkUtils.dipToPx(context, 4.0F);
	  
	  RelativeLayout.LayoutParams albumParams = new RelativeLayout.LayoutParams(albumWidth, buttonHeight);
	  // Rule 11 is ALIGN_PARENT_RIGHT. With a 104 dp right margin, the album button ends exactly
	  // where the 104 dp wide camera button, also right-aligned, begins.
	  albumParams.addRule(11,-1);
	  albumParams.topMargin = albumTop;
	  albumParams.rightMargin = albumRight;
	  
	  albumButton = new TextView(context);
	  // 16 is Gravity.CENTER_VERTICAL; -16777216 is opaque black.
	  albumButton.setGravity(16);
	  albumButton.setText(StringResolver.getString(StringIds.profile_native_album));
	  albumButton.setTextColor(-16777216);
	  albumButton.setTextSize(1, 14.0F);
	  // All action views share one ActionClickListener, which tells them apart by identity.
	  albumButton.setOnClickListener(actionListener);
	  albumButton.setCompoundDrawablePadding(albumDrawablePadding);
	  resHelper.setCompoundDrawables(albumButton, 67108913, 0);
	  resHelper.setBackground(albumButton, -2080374734, -2080374733, 0);
	  albumButton.setPadding(albumPadding, 0, 0, 0);
	  bodyLayout.addView(albumButton, albumParams);
	  
	  
	  int cameraWidth = SdkUtils.dipToPx(context, 104.0F);
	  buttonHeight = SdkUtils.dipToPx(context, 38.0F);
	  int cameraTop = SdkUtils.dipToPx(context, 11.0F);
	  int cameraPadding = SdkUtils.dipToPx(context, 8.0F);
	  int cameraDrawablePadding = SdkUtils.dipToPx(context, 4.0F);
	  
	  RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams(cameraWidth, buttonHeight);
	  cameraParams.addRule(11, -1);	 
	  cameraParams.topMargin = cameraTop;
	  
	  cameraButton = new TextView(context);
	  cameraButton.setGravity(16);
	  cameraButton.setText(StringResolver.getString(StringIds.profile_take_picture));
	  cameraButton.setTextColor(-16777216);
	  cameraButton.setTextSize(1, 14.0F);
	  cameraButton.setOnClickListener(actionListener);
	  cameraButton.setCompoundDrawablePadding(cameraDrawablePadding);
	  resHelper.setCompoundDrawables(cameraButton, 67108917, 0);
	  resHelper.setBackground(cameraButton, -2080374730, -2080374729, 0);
	  cameraButton.setPadding(cameraPadding, 0, 0, 0);
	  bodyLayout.addView(cameraButton, cameraParams);	  
	  
	
	  int recommendHeight = SdkUtils.dipToPx(context, 76.0F);
	  // The row starts 62 dp from the body's top, 2 dp below the 60 dp head picture, and is 76 dp
	  // tall, so it ends at 138 dp.
	  int recommendTop = SdkUtils.dipToPx(context, 62.0F);
	  RelativeLayout.LayoutParams recommendParams = new RelativeLayout.LayoutParams(-1, recommendHeight);
	  LinearLayout recommendLayout = new LinearLayout(context);
	  // 0 is LinearLayout.HORIZONTAL.
	  recommendLayout.setOrientation(0);
	  recommendParams.topMargin = recommendTop;
	  recommendParams.addRule(14, -1);
	  resHelper.setBackground(recommendLayout,-2080374732);	  
	 
	  addRecommendPics(recommendLayout, activity);
	  bodyLayout.addView(recommendLayout, recommendParams);
	  
	  
	  int saveHeight = SdkUtils.dipToPx(context, 38.0F);
	  // At 154 dp, the save button sits 16 dp below the recommended row's 138 dp bottom edge.
	  int saveTop = SdkUtils.dipToPx(context, 154.0F);
	  
	  // Spans the full 272 dp body width and is 38 dp tall; its text below is white (-1).
	  RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(-1,saveHeight);
	  saveParams.addRule(11, -1);
	  saveParams.topMargin = saveTop;
	  
	  saveButton = new Button(context);
	  saveButton.setText(StringResolver.getString(StringIds.profile_btn_save));
	  saveButton.setTextColor(-1);
	  saveButton.setTextSize(1, 14.7F);
	  saveButton.setOnClickListener(actionListener);
	  resHelper.setBackground(saveButton,-2046820266,-2046820265,-2046820265);
	  bodyLayout.addView(saveButton, saveParams);
	  
	  // A 20 dp square with 4 dp padding on each side leaves 12 dp for the close image.
	  int closeSize = SdkUtils.dipToPx(activity, 20.0F);
	  int closePadding = SdkUtils.dipToPx(activity, 4.0F);
	  RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeSize,closeSize);
	  closeParams.topMargin = SdkUtils.dipToPx(activity,15.0F);
	  closeParams.rightMargin = SdkUtils.dipToPx(activity,6.0F);
	  closeButton = new ImageView(context);
	  closeParams.addRule(10, -1);
	  closeParams.addRule(11, -1);
	  closeButton.setLayoutParams(closeParams);
	  closeButton.setPadding(closePadding, closePadding, closePadding, closePadding);
	  closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
	  resHelper.setDrawable(closeButton,67108875,67108876,67108876);
	  // Added to the outer view rather than the content layout, so it aligns to the dialog's
	  // top-right corner.
	  addView(closeButton);
	  closeButton.setOnClickListener(actionListener);
	  
	  // Runs last, so the head view exists before the reply can reach it.
	  loadUserInfo();
  }
  
  /**
   * Shown under the SDK's own container, not the outer SDK's name: that edition's callbacks take
   * the replies (their messages in its toast).
   */
  private boolean sdkEdition()
  {
    // Gives false when the intent or its component is missing, so those cases use this package's
    // callbacks. A component naming the container class also gives false; any other class gives
    // true.
    return (intent != null) && (intent.getComponent() != null)
        && !RealNameRegisterBridge.INSDK_CONTAINER.equals(intent.getComponent().getClassName());
  }

  /**
   * Starts the user-info request; the chosen callback reads the reply and, on success, calls
   * downloadHeadPic. Runs from the constructor and again after each successful upload.
   */
  public final void loadUserInfo()
  {
    UserInfoRequest request = new UserInfoRequest(this.activity);
    Intent emptyIntent = new Intent();
    Activity context = this.activity;
    int type = this.sourceType;
    IDispatcherCallback callback = sdkEdition() ? new com.qihoo.gamecenter.sdk.plugin.profile.view.UserInfoCallback(this) : new UserInfoCallback(this);
    Logger.info("Plugin.Profile.GetUserInfoTask", "begin GetUserInfoTask... ");
    new UserInfoTask(request, callback).execute(new Void[0]);
  }
  
  /**
   * Uploads the picture file at the path (a recommended one, or the album's or camera's) as the
   * user's head picture; UploadHeadCallback gets the reply.
   */
  public final void uploadHeadPic(String path)
  {
    UploadRequest upLoadRequest = new UploadRequest(getContext());
    Intent intent = new Intent();
    Logger.info("Plugin.ShowProfileDialog", "uploadHeadPic : " + path);
    // The picture path reaches the task as the head_shot extra.
    intent.putExtra("head_shot", path);
    IDispatcherCallback callback = sdkEdition() ? new HeadPicUploadCallback(this) : new UploadHeadCallback(this);
    
    Logger.info("Plugin.Profile.MofifyUserHeadShotTask", "begin MofifyUserHeadShotTask... ");
    new UploadHeadPicTask(upLoadRequest, intent, callback).execute(new Void[0]);

    // Shown after the task starts; hidden by the callback on failure, or by BitmapHandler once the
    // reloaded picture arrives.
    if (uploadProgress != null)
    	uploadProgress.setVisibility(View.VISIBLE);
  }

  /**
   * Fills the row with a label, then one 32 dp square picture view per id, each centred vertically
   * with a 19 dp right margin. The pictures take 4 × 51 = 204 dp, plus the label's width and its
   * two 20 dp margins.
   */
  private void addRecommendPics(LinearLayout layout, Context context)
  {
    int labelMargin = SdkUtils.dipToPx(context, 20.0F);
    int picMargin = SdkUtils.dipToPx(context, 19.0F);
    int picSize = SdkUtils.dipToPx(context, 32.0F);
    
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    TextView labelView = new TextView(context);
    labelParams.leftMargin = labelMargin;
    labelParams.rightMargin = labelMargin;
    labelParams.gravity = 16;
    labelView.setText(StringResolver.getString(StringIds.profile_recommend_pic));
    labelView.setTextColor(Color.parseColor("#666666"));
    labelView.setTextSize(1, 12.0F);
    layout.addView(labelView, labelParams);
    
    for (int index = 0; index < recommendPicIds.length; index++)
    {
      ImageView picView = new ImageView(context);
      // The tag is the id in decimal followed by .png, which PicClickListener turns into a file
      // name.
      picView.setTag(recommendPicIds[index] + ".png");
      LinearLayout.LayoutParams picParams = new LinearLayout.LayoutParams(picSize, picSize);
      picParams.gravity = 16;
      picParams.rightMargin = picMargin;
      this.resHelper.setDrawable(picView, recommendPicIds[index]);
      picView.setOnClickListener(this.picListener);
      layout.addView(picView, picParams);
    }
  }

  /**
   * Does nothing while activity is null; otherwise the activity must implement
   * ActivityInitInterface, or the cast throws ClassCastException. The callback runs before finish.
   */
  final void finishWithResult(String callbackResult)
  {
    if (this.activity != null)
    {
      ((ActivityInitInterface)this.activity).execCallback(callbackResult);
      this.activity.finish();
    }
  }

  /**
   * Shows the new bitmap before recycling the previous one. The isRecycled check keeps a bitmap
   * from being recycled twice, and keeping the new bitmap lets the next call free it.
   */
  protected final void setHeadBitmap(Bitmap bitmap)
  {
    headImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    if ((this.headBitmap != null) && (!this.headBitmap.isRecycled()))
      this.headBitmap.recycle();
    this.headBitmap = bitmap;
  }

  /**
   * Each call starts a new thread running ImageDownloadTask with bitmapHandler, whose
   * handleMessage takes a Bitmap from message.obj.
   */
  public final void downloadHeadPic(String url)
  {
    Activity act = this.activity;
    Handler handler = this.bitmapHandler;
    new Thread(new ImageDownloadTask(act, url, handler)).start();
  }

  /**
   * Must be called for uploads to show progress; without it, every show or hide of the indicator
   * is skipped.
   */
  public void setProgress(UploadProgress progress)
  {
    this.uploadProgress = progress;
  }
}
