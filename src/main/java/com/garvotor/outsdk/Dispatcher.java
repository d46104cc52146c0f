/*
 * Sends a launch request from a host Activity to one feature module chosen by an integer function
 * code, after first dropping a repeated launch. Three static fields remember the last accepted
 * launch (its code, its Activity held weakly and its screen orientation), so every Dispatcher
 * instance shares that record. startOutSDK sets up logging, then checks and updates the record
 * inside one locked block. It then applies the orientation and layout scale, builds the module and
 * calls its run with the original control interface, request code and intent.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.paysdk.plugin.module.PluginFunctionModule;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.sdk.plugin.modules.WeiBoBindLayer;
import com.qihoo.gamecenter.sdk.plugin.modules.WeiboAuthLayer;
import com.qihoo.gamecenter.sdk.plugin.profile.view.ModifyNickLayer;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.garvotor.outsdk.bridge.BindPhoneNumberBridge;
import com.garvotor.outsdk.bridge.LoginBridge;
import com.garvotor.outsdk.bridge.ProfileBridge;
import com.garvotor.outsdk.bridge.RealNameRegisterBridge;
import com.garvotor.outsdk.bridge.RegisterBridge;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.modules.AccountSettingModule;
import com.garvotor.outsdk.modules.BbsModule;
import com.garvotor.outsdk.modules.CouponModule;
import com.garvotor.outsdk.modules.FeedBackModule;
import com.garvotor.outsdk.modules.Pay;
import com.garvotor.outsdk.modules.PhoneBindModule;
import com.garvotor.outsdk.modules.ServiceModule;
import com.garvotor.outsdk.modules.TopFriendListModule;

import java.lang.ref.WeakReference;

public class Dispatcher {
  /**
   * Held weakly so a finished Activity can still be collected; an empty reference means there is
   * no previous Activity, so the duplicate check in startOutSDK cannot fire.
   */
  private static WeakReference lastActivityRef = new WeakReference(null);
  private static int lastFunctionCode = 0;
  /**
   * Compared with Configuration.orientation, where 2 means landscape.
   */
  private static int lastOrientation = 2;

  /**
   * Empties the reference but keeps the stored code and orientation, so the next launch finds no
   * previous Activity and is not dropped as a duplicate.
   */
  public static void clearActivityRef() {
    if (lastActivityRef == null) {
      return;
    }
    lastActivityRef.clear();
  }

  public void startOutSDK(ActivityControlInterface controlInterface, int requestCode, int functionCode, Intent intent) {
    Logger.debug("Dispatcher", "startOutSDK() called, functionCode is " + functionCode);
    // The control interface must be an Activity, otherwise this cast throws.
    Activity activity = (Activity) controlInterface;
    Logger.init(activity, OutRes.getString(OutRes.string.debug_mode_pro));
    synchronized (lastActivityRef) {
      // When the intent carries this flag as true, the duplicate check below is skipped, even for
      // the same code and orientation.
      boolean hasSavedState = intent.getBooleanExtra("has_saved_instance_state", false);
      int orientation = activity.getResources().getConfiguration().orientation;
      Activity lastActivity = (Activity) lastActivityRef.get();
      // A repeated launch of the same function in the same orientation is finished at once
      if ((lastFunctionCode == functionCode) && (lastActivity != null) && (!lastActivity.isFinishing()) && (lastOrientation == orientation) && (!hasSavedState)) {
        // Example: code 2 is accepted for Activity A; a second code 2 launch while A is alive, in
        // the same orientation and without saved state, finishes the new Activity and leaves A
        // recorded.
        activity.finish();
        return;
      }
      // Only accepted launches reach here, so a dropped duplicate never replaces the earlier
      // record.
      lastFunctionCode = functionCode;
      lastActivityRef = new WeakReference(activity);
      lastOrientation = orientation;
    }
    // A missing screen_orientation extra counts as true; the layout scale is set after this and
    // before any module builds its views.
    SdkUtils.setOrientation(intent.getBooleanExtra("screen_orientation", true), activity);
    Utils.initLayoutScale(activity);
    Object module = null;
    // Codes 1, 14 and 16 share the login bridge, and 21, 22 and 38 share the phone binding bridge.
    // Code 5 and unknown codes leave module null, so nothing runs and the Activity is not finished
    // here.
    switch (functionCode) {
      default:
        Logger.error("Dispatcher", "Unrecognized function code: " + functionCode);
        break;
      case 1:
      case 14:
      case 16:
        module = new LoginBridge();
        break;
      case 10:
        module = new RealNameRegisterBridge();
        break;
      case 6:
        module = new RegisterBridge();
        break;
      case 21:
      case 22:
      case 38:
        module = new BindPhoneNumberBridge();
        break;
      case 63:
        module = new ModifyNickLayer();
        break;
      case 2:
        module = new Pay();
        break;
      case 5:
        break;
      case 40:
        module = new PluginFunctionModule();
        break;
      case 43:
        module = new ServiceModule();
        break;
      case 8:
        module = new BbsModule();
        break;
      case 42:
        module = new AccountSettingModule();
        break;
      case 9:
        module = new CouponModule();
        break;
      case 25:
        module = new PhoneBindModule();
        break;
      case 23:
        module = new BbsModule();
        break;
      case 72:
        module = new TopFriendListModule();
        break;
      case 44:
        module = new FeedBackModule();
        break;
      case 55:
        module = new WeiBoBindLayer();
        break;
      case 56:
        module = new WeiboAuthLayer();
        break;
      case 39:
        module = new ProfileBridge();
        break;
    }
    // Each class assigned above is cast to FunctionModule here, so a new case must use a class of
    // that type or the cast throws.
    if (module != null)
      ((FunctionModule) module).run(controlInterface, requestCode, intent);
  }
}
