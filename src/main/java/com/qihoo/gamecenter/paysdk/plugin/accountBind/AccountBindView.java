package com.qihoo.gamecenter.paysdk.plugin.accountBind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.ResultListener;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifySMSCodeDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone bind form inside another screen: the SDK's phone number step, then its SMS code step
 * (the steps as BindPhoneNumberLayer runs them). A bound phone becomes the current user's, and the
 * listener is told {"result": {"errno":0}, "bind_type": the form's type}.
 */
public final class AccountBindView implements ResultListener {
	private final Activity activity;
	private final Intent intent;
	private VerifyPhoneNumberDialog phoneDialog;
	private VerifySMSCodeDialog smsDialog;
	private AccountBindListener listener;
	private int bindType;
	private String phone;

	public AccountBindView(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public View createView(int bindType) {
		this.bindType = bindType;
		String skin = intent.getStringExtra("insdk_version");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		VerifyProgress progress = new VerifyProgress(activity, skin);
		progress.hide();
		phoneDialog = new VerifyPhoneNumberDialog(activity, skin, intent, this);
		phoneDialog.setVerifyProgress(progress);
		layout.addView(phoneDialog);
		smsDialog = new VerifySMSCodeDialog(activity, skin, intent, this);
		smsDialog.setVerifyProgress(progress);
		layout.addView(smsDialog);
		layout.addView(progress);
		smsDialog.hide();
		phoneDialog.show();
		return layout;
	}

	public void setListener(AccountBindListener listener) {
		this.listener = listener;
	}

	/** The form's phone number field. */
	private static EditText input(View view) {
		if (view instanceof EditText) return (EditText) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = input(((ViewGroup) view).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	@Override
	public void onResult(int step, int result, Map data) {
		switch (step) {
		case 2:
			smsDialog.hide();
			phoneDialog.show();
			break;
		case 3:
			// the number as checked: the dialog's own number is bound without the SMS code step
			phone = input(phoneDialog).getText().toString().trim();
			phoneDialog.submitPhoneNumber();
			break;
		case 4:
			if (data != null)
				phone = (String) data.get("phoneNumber");
			phoneDialog.hide();
			smsDialog.show(data);
			break;
		case 5:
			smsDialog.verifyPhoneNumber();
			break;
		case 6:
			if (result == 1) {
				CurrentUser.setUserPhone(phone);
				if (listener != null) {
					Map<String, String> reply = new HashMap<String, String>();
					reply.put("result", "{\"errno\":0}");
					reply.put("bind_type", String.valueOf(bindType));
					listener.onResult(reply);
				}
			}
			break;
		default:
			break;
		}
	}
}
