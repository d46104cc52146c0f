package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.request.PhoneVerifier;
import com.qihoo.gamecenter.paysdk.plugin.request.RequestCallback;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Unbinds the signed-in account's phone: the bound number, the SMS code sent to it (read from the
 * SMS when it is this phone's own number), and the unbind and cancel buttons. The unbind reads the
 * user info first (UnbindUserInfoCallback): an account with no name but the phone keeps it;
 * otherwise the server checks the code and removes the phone (UnbindPhoneCallback).
 */
public class UnbindPhoneView extends LinearLayout implements RequestCallback {
	final Activity activity;
	final Intent intent;
	UnbindPhoneNavigator navigator;
	final String phone;
	final EditText codeEdit;
	final TextView tipView;
	final Button sendButton;
	final Button unbindButton;
	final Button cancelButton;

	public UnbindPhoneView(Activity activity, Intent intent, UnbindPhoneNavigator navigator) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.navigator = navigator;
		phone = CurrentUser.getUserPhone();
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = SdkUtils.dipToPx(activity, 16);
		setPadding(padding, padding, padding, padding);
		TextView message = new TextView(activity);
		message.setTextColor(Color.BLACK);
		message.setText(phone);
		addView(message);
		LinearLayout row = new LinearLayout(activity);
		codeEdit = new EditText(activity);
		codeEdit.setHint(StringResolver.getString(StringIds.verify_sms_code_hint));
		codeEdit.setInputType(2);
		codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		codeEdit.setImeOptions(6);
		codeEdit.setOnEditorActionListener(new UnbindEditorActionListener(this));
		row.addView(codeEdit, new LinearLayout.LayoutParams(0, -2, 1.0f));
		sendButton = new Button(activity);
		sendButton.setText(StringResolver.getString(StringIds.verify_sms_code_refresh));
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendButton.setEnabled(false);
				new PhoneVerifier(getContext()).verify(phone, phone.equals(SdkUtils.getLocalPhoneNumber(getContext())), false, UnbindPhoneView.this);
			}
		});
		row.addView(sendButton);
		addView(row);
		tipView = new TextView(activity);
		tipView.setTextColor(Color.parseColor("#e46052"));
		tipView.setVisibility(GONE);
		addView(tipView);
		unbindButton = new Button(activity);
		unbindButton.setText(OutRes.getString(OutRes.string.unbind_btn));
		unbindButton.setOnClickListener(new UnbindClickListener(this));
		addView(unbindButton);
		cancelButton = new Button(activity);
		cancelButton.setText(OutRes.getString(OutRes.string.cancel));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnbindPhoneView.this.navigator.close();
			}
		});
		addView(cancelButton);
	}

	/** The SMS code request's reply: a code read from the SMS fills the field. */
	@Override
	public void onResult(int errNo, String errMsg, JSONObject data) {
		sendButton.setEnabled(true);
		if (errNo != 0 || data.optInt("errno", -1) != 0)
			showTip(data == null ? StringResolver.getString(StringIds.error_timeout) : data.optString("errmsg"));
		else if (!TextUtils.isEmpty(data.optString("smscode")))
			codeEdit.setText(data.optString("smscode"));
	}

	final void showTip(String text) {
		tipView.setText(text);
		tipView.setVisibility(VISIBLE);
	}

	/** The unbind button: checks the code typed, then reads the user info. */
	static void submit(UnbindPhoneView view) {
		String code = view.codeEdit.getText().toString();
		if (TextUtils.isEmpty(code)) {
			view.showTip(StringResolver.getString(StringIds.error_empty_sms_code));
		} else if (code.length() != 6 || !SdkUtils.isNumeric(code)) {
			view.showTip(StringResolver.getString(StringIds.error_invaid_sms_code_len));
		} else {
			view.tipView.setVisibility(GONE);
			view.unbindButton.setEnabled(false);
			view.cancelButton.setEnabled(false);
			new UnbindUserInfoCallback(view).get(view.activity, LoginUrls.getAutoLoginUrl(IntentUtils.getPassportKey(view.intent)));
		}
	}

	/** Asks the server to remove the phone with the code typed. */
	static void requestUnbind(UnbindPhoneView view) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "CommonAccount.delAccountBind");
		params.put("smscode", view.codeEdit.getText().toString());
		params.put("des", "0");
		new UnbindPhoneCallback(view).get(view.activity, PassportUrlUtil.buildPassportUrl(params, "json", IntentUtils.getPassportKey(view.intent)));
	}

	/** The phone is the account's only name: it stays until the account has a user name. */
	static void needUserName(UnbindPhoneView view) {
		view.cancelButton.setEnabled(true);
		ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.name_setting_tips));
	}
}
