package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.bridge.RealNameRegisterBridge;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.AccountBindListener;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.UnbindPhoneNavigator;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.UnbindPhoneView;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.view.ViewStateListener;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * Module of function code 25 (and of 21 and 22 under the outer SDK's container name): the paysdk
 * edition's phone binding. The dialogs report its states: 2 asks for a number (this phone's own is
 * offered first), 3 sends it an SMS code, 4 asks for the code, 5 binds with it, 6 is done; the
 * caller gets the server's reply to the bind. Code 25 for a user whose phone is bound (in this
 * session) shows UnbindPhoneView instead. Under another container name the caller gets the error
 * reply.
 */
public class PhoneBindModule extends UnavailableModule implements ViewStateListener, AccountBindListener, UnbindPhoneNavigator {
	Activity activity;
	VerifyPhoneNumberDialog phoneDialog;
	VerifySMSCodeDialog smsDialog;
	/** the last reply that the dialogs told */
	String result;

	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getComponent() == null || !RealNameRegisterBridge.INSDK_CONTAINER.equals(intent.getComponent().getClassName())) {
			super.run(control, requestCode, intent);
			return;
		}
		activity = (Activity) control;
		if (intent.getIntExtra("function_code", 0) == 25 && CurrentUser.isBindPhone()) {
			activity.setContentView(new UnbindPhoneView(activity, intent, this));
			return;
		}
		RelativeLayout root = new RelativeLayout(activity);
		root.setBackgroundColor(Color.WHITE);
		int padding = SdkUtils.dipToPx(activity, 16);
		root.setPadding(padding, padding, padding, padding);
		VerifyProgress progress = new VerifyProgress(activity, "");
		progress.hide();
		phoneDialog = new VerifyPhoneNumberDialog(activity, null, intent, this);
		phoneDialog.setVerifyProgress(progress);
		phoneDialog.addListener(this);
		smsDialog = new VerifySMSCodeDialog(activity, null, intent, this);
		smsDialog.setVerifyProgress(progress);
		smsDialog.addListener(this);
		smsDialog.setVisibility(View.GONE);
		root.addView(phoneDialog);
		root.addView(smsDialog);
		root.addView(progress);
		activity.setContentView(root);
	}

	@Override
	public void changeTo(int view, int nextAction, Map params) {
		switch (view) {
		case 2:
			smsDialog.hide();
			phoneDialog.show();
			break;
		case 3:
			phoneDialog.submitPhoneNumber();
			break;
		case 4:
			phoneDialog.hide();
			smsDialog.show(params);
			break;
		case 5:
			smsDialog.requestSmsCode();
			break;
		case 6:
			// the dialogs tell their listeners the reply after this state
			phoneDialog.post(new Runnable() {
				@Override
				public void run() {
					SdkUtils.resetOrientation(activity);
					((ActivityInitInterface) activity).execCallback(result);
					activity.finish();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void close() {
		activity.finish();
	}

	@Override
	public void onResult(Map params) {
		result = (String) params.get("result");
	}
}
