/*
 * Fields are package-private so that WeiboAuthActivityControl and WeiboBindCallback can read and
 * fill them on the same instance. run stores the activity, intent, SDK version and SSO login, and
 * the control later sets the layouts and the progress view. Results reach the host through
 * finishWithResult, which calls execCallback and finishes without resetting orientation. The bind
 * request runs on its own thread, and its reply arrives in WeiboBindCallback.onResult.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.BindWeiboRunnable;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAuthInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginHolder;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboProgressCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboSsoLogin;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Function code 56: binds Weibo to the signed-in account, or binds it again when its token has
 * expired (re-authorization), and replies "true" or "false". Drives Weibo SSO authorization. run wires up the host activity, the activity control builds the
 * screen and starts login, and onProgress receives the auth result and starts the bind request.
 */
public final class WeiboAuthLayer implements FunctionModule, WeiboProgressCallback {
	/**
	 * The host activity, also cast to ActivityInitInterface to receive results.
	 */
	Activity activity;
	LinearLayout contentLayout;
	/**
	 * Taken from the insdk_version extra and passed to views and toasts.
	 */
	String insdkVersion;
	private Intent intent;
	ManualLoginProgress progress;
	ResizeRelativeLayout rootLayout;
	WeiboSsoLogin ssoLogin;

	/**
	 * The cast requires the host activity to implement ActivityInitInterface.
	 */
	final void finishWithResult(String result) {
		((ActivityInitInterface) activity).execCallback(result);
		activity.finish();
	}

	@Override
	public final void onProgress(WeiboAuthInfo weiboAuthInfo) {
		// A null or invalid auth result shows a failure toast and reports "false" without any
		// network call.
		if ((weiboAuthInfo == null) || (!weiboAuthInfo.isValid())) {
			ToastHelper.showToast(activity, insdkVersion, "微博绑定失败！", Toast.LENGTH_SHORT, Gravity.BOTTOM);
			finishWithResult("false");
			return;
		}
		WeiboLoginHolder holder = new WeiboLoginHolder();
		holder.session = new WeiboBindCallback(this);
		// The bind request runs on a new thread with WeiboBindCallback as its session, so the
		// reply returns to this layer through that callback.
		new Thread(new BindWeiboRunnable(holder, activity, intent, weiboAuthInfo)).start();
	}

	@Override
	public final void run(ActivityControlInterface activityControl, int requestCode, Intent intent) {
		Logger.info("Plugin.WeiboAuthLayer", "run Entry!");
		// The control must be the Activity itself; anything else makes this cast throw.
		activity = (Activity) activityControl;
		this.intent = intent;
		insdkVersion = this.intent.getStringExtra("insdk_version");
		this.ssoLogin = new WeiboSsoLogin(activity);
		// screen_orientation defaults to true when the extra is missing; getExtras() must not be
		// null here.
		SdkUtils.setOrientation(this.intent.getExtras().getBoolean("screen_orientation", true), activity);
		// Window features are requested here, before the control's onCreateControl calls
		// setContentView, because Android rejects them after content is set.
		this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.activity.requestWindowFeature(Window.FEATURE_PROGRESS);
		try {
			// getDeclaredMethod searches only the activity's own class, not its superclasses. If
			// lookup or invocation fails, the trace is printed and this call installs no control.
			Method method = this.activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			method.invoke(this.activity, new WeiboAuthActivityControl(this, activityControl));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
