package com.qihoo.gamecenter.sdk.plugin.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.ResultListener;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.profile.ProfileHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone binding flow in the container (function codes 21, 22 and 38). Its states, which the
 * dialogs report as steps: 1 checks whether the user has a phone bound; 2 asks for a phone number;
 * 3 sends it an SMS code; 4 asks for the code; 5 binds the phone with it; 6 is done (after a fresh
 * bind the head picture flag is read again, state 8). The reply is the profile flags the check
 * found: {modify_nickname, modify_headshot}.
 */
public final class BindPhoneNumberLayer implements FunctionModule, ResultListener {
	Activity activity;
	Intent intent;
	String insdkVersion;
	ResizeRelativeLayout rootLayout;
	LinearLayout contentLayout;
	VerifyProgress verifyProgress;
	VerifyPhoneNumberDialog phoneDialog;
	VerifySMSCodeDialog smsDialog;
	int state;
	/** A user with a phone bound is still asked for one, to bind another. */
	boolean returnDirectly;
	/** The nickname CheckModifyNickTask answers with. */
	String nickname;
	/** modify_nick and modify_head as the bind check found them. */
	private Map flags;

	@Override
	public final void run(ActivityControlInterface control, int requestCode, Intent intent) {
		activity = (Activity) control;
		this.intent = intent;
		insdkVersion = intent.getStringExtra("insdk_version");
		// The game hands its access token with its calls; the profile checks read the stored one.
		String token = intent.getStringExtra("access_token");
		if (!TextUtils.isEmpty(token))
			PrefUtils.putString(activity, PrefUtils.KEY_ACCESS_TOKEN, token);
		try {
			Method method = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			method.invoke(activity, new BindPhoneNumberActivityControl(this, control));
		} catch (ReflectiveOperationException e) {
			Logger.error("BindPhoneNumberLayer", "no container control", e);
		}
	}

	@Override
	public final void onResult(int step, int result, Map data) {
		updateState(step, result, data);
	}

	final void updateState(int newState, int result, Map data) {
		Logger.info("BindPhoneNumberLayer", "state " + state + " -> " + newState);
		state = newState;
		switch (newState) {
		case 1:
			phoneDialog.hide();
			smsDialog.hide();
			verifyProgress.show(StringResources.getString(StringIds.loading_tip));
			new CheckBindStateTask(this).execute();
			break;
		case 2:
			if (data != null)
				flags = data;
			smsDialog.hide();
			phoneDialog.show();
			break;
		case 3:
			phoneDialog.submitPhoneNumber();
			break;
		case 4:
			phoneDialog.hide();
			smsDialog.show(data);
			break;
		case 5:
			smsDialog.verifyPhoneNumber();
			break;
		case 6:
			if (data != null)
				flags = data;
			if (result == 1)
				new CheckModifyHeadShotTask(this).execute();
			else
				finishWithResult(reply());
			break;
		case 8:
			finishWithResult(reply());
			break;
		default:
			break;
		}
	}

	private String reply() {
		JSONObject json = new JSONObject();
		try {
			json.put("modify_nickname", flags != null && "true".equals(flags.get("modify_nick")));
			json.put("modify_headshot", ProfileHelper.getHeadFlag(activity, DeviceUtils.getDeviceId()));
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	static void onError(BindPhoneNumberLayer layer, String errno, String errmsg) {
		int code;
		try {
			code = Integer.parseInt(errno);
		} catch (NumberFormatException e) {
			code = 400;
		}
		layer.finishWithResult(SdkUtils.buildErrorResult(code, errmsg));
	}

	final void onFailure() {
		finishWithResult(null);
	}

	private void finishWithResult(String result) {
		SdkUtils.resetOrientation(activity);
		((ActivityInitInterface) activity).execCallback(result);
		activity.finish();
	}
}
