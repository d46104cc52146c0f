/*
 * Asks for an SMS code for a number typed on this page. The confirm path calls submit, which
 * validates the number with the sdk edition's checker and either shows its message or starts
 * SmsCodeFetcher with this page as the callback. onCode then hides the shared progress and either
 * shows a mapped server error or switches the caller to state 11 with phone_number. The progress
 * overlay is shared with the other pages and comes from setManualLoginProgress, which must be
 * called before any submit.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.res.ViewFactory;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The paysdk page registering another phone by an SMS code (LoginCallback state 10: the login
 * form's registration link on a device with no SIM). The number typed is checked as the sdk
 * edition's page checks it and sent a code; sent, the page waiting for the code follows (state 11,
 * extras phone_number), refused, the page tells why. Back returns to the form.
 */
public class UseOtherPhoneNumRegDialog extends LinearLayout implements CodeCallback {
	final Activity activity;
	final Intent intent;
	/**
	 * The page switcher; onCode reports success through it as state 11.
	 */
	final LoginCallback resultCallback;
	final View backButton;
	final EditText phoneInput;
	final TextView tipView;
	final Button confirmButton;
	/**
	 * Set after construction. submit uses it without a null check, whereas hide tolerates null.
	 */
	ManualLoginProgress progress;

	public UseOtherPhoneNumRegDialog(Activity activity, String accountName, Intent intent, LoginCallback resultCallback) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.resultCallback = resultCallback;
		setOrientation(VERTICAL);
		ViewFactory.applyBackground(activity, this);
		// The same listener instance is given to both the back button and the confirm button.
		View.OnClickListener clickListener = new UseOtherPhoneNumRegClickListener(this);
		backButton = ViewFactory.createBackButton(activity, clickListener);
		addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView tip = new TextView(activity);
		tip.setText(StringResources.getString(StringIds.use_other_phone_tip));
		tip.setTextColor(Color.BLACK);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		addView(tip);

		phoneInput = new EditText(activity);
		phoneInput.setSingleLine(true);
		phoneInput.setHint(StringResources.getString(StringIds.use_other_phone_edit_hint));
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The done action makes the editor action listener receive the done key.
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// 11 characters, the length that the check asks
		phoneInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		phoneInput.setOnEditorActionListener(new UseOtherPhoneNumRegEditorActionListener(this));
		phoneInput.setOnFocusChangeListener(new UseOtherPhoneNumRegFocusListener(this, activity));
		addView(phoneInput);

		tipView = new TextView(activity);
		tipView.setTextColor(Color.parseColor("#e46052"));
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tipView.setVisibility(View.GONE);
		addView(tipView);

		confirmButton = new Button(activity);
		confirmButton.setText(StringResources.getString(StringIds.use_ohter_phone_btn));
		confirmButton.setOnClickListener(clickListener);
		addView(confirmButton, new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47)));
	}

	/** Checks the typed number as the sdk edition's page does and asks an SMS code for it. */
	static void submit(UseOtherPhoneNumRegDialog dialog) {
		String number = dialog.phoneInput.getText().toString();
		// The sdk edition's static check returns null for an acceptable number, otherwise the
		// message to show in the tip.
		String error = com.qihoo.gamecenter.sdk.plugin.login.view.UseOtherPhoneNumRegDialog.checkPhoneNumber(number);
		if (error != null) {
			dialog.showTip(error);
			return;
		}
		// The keyboard is hidden and the progress shown before the asynchronous request; onCode
		// hides the progress again.
		SdkUtils.hideSoftInput(dialog.activity);
		dialog.progress.show("\u6b63\u5728\u9a8c\u8bc1..");
		// CheckAccountTask passes whether the number is this phone's as the second argument and
		// true as the third; here both are false.
		new SmsCodeFetcher(dialog.activity, IntentUtils.getPassportKey(dialog.intent)).fetch(number, false, false, dialog);
	}

	/** The code request's reply. */
	@Override
	public void onCode(String json) {
		// The progress is hidden first, so success and every error leave it down.
		progress.hide();
		JSONObject reply = null;
		// A null or malformed reply leaves reply null, which ends in the generic io_exception tip.
		try {
			reply = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((reply == null) || (reply.optInt("errno", -1) != 0)) {
			// RegWaitSmsCodeDialog maps the errno and errmsg; errno is -1 when the field is
			// absent, and an empty mapped message also falls back to io_exception.
			String message = reply == null ? "" : RegWaitSmsCodeDialog.getServerErrorMessage(reply.optInt("errno", -1), reply.optString("errmsg"));
			showTip(TextUtils.isEmpty(message) ? StringResources.getString(StringIds.io_exception) : message);
			return;
		}
		Map<String, String> extras = new HashMap<String, String>();
		// The number is read from the field when the reply arrives, not kept from submit.
		extras.put("phone_number", phoneInput.getText().toString());
		resultCallback.changeTo(11, extras, "UseOtherPhoneNumRegDialog,sms code sent");
	}

	void showTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);
	}

	/**
	 * The error tip and the shared progress are dropped too, so a reopened page shows no stale
	 * tip.
	 */
	public final void hide() {
		setVisibility(View.GONE);
		if (progress != null)
			progress.hide();
		tipView.setVisibility(View.GONE);
	}

	/** Shows the page, with the number of the extras (phone_number) or none. */
	public final void show(Map extras) {
		setVisibility(View.VISIBLE);
		// Null extras or a missing phone_number key empty the field.
		String number = extras == null ? null : (String) extras.get("phone_number");
		phoneInput.setText(number == null ? "" : number);
		// Taking focus triggers the focus listener attached to the field in the constructor.
		phoneInput.requestFocus();
	}

	public void setManualLoginProgress(ManualLoginProgress progress) {
		this.progress = progress;
	}
}
