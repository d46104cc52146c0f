/*
 * Builds and runs a password-reset panel that shows an SMS code already received, takes a new
 * password and starts a reset task. The constructor assembles a fixed view tree: a title, a row
 * showing the SMS code, a new-password input row with a clear icon, and a reset button. Helper
 * listener and task classes get this view and call the static helpers to submit or to show error
 * tips. Before submitting, the caller must run show(map), which loads the SMS code, phone number
 * and account, and setManualLoginProgress, which supplies the progress indicator that
 * submitNewPassword uses.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.res.ViewFactory;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.login.view.ClearClickListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.TipShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

public class ResetPwdWithSmsCode extends RelativeLayout {
	Activity activity;
	EditText newPwdEditText;
	Button startButton;
	String phoneNumber;
	/**
	 * Set only by show(map); while it is null, submitNewPassword does nothing once the password is
	 * non-empty.
	 */
	String smsCode;
	String loginAccount;
	/**
	 * Null whenever no tip is attached; showErrorTip builds it on first use and hideErrorTip
	 * detaches it.
	 */
	private View errorTipView;
	private RelativeLayout contentLayout;
	private ResourceManager resourceManager;
	
	
	/**
	 * Given to the reset button in the constructor, so a button click reaches
	 * ResetPwdClickListener with this view.
	 */
	private View.OnClickListener clickListener = new ResetPwdClickListener(this);
	/**
	 * Injected after construction; submitNewPassword calls show on it without a null check, so it
	 * must be set before a valid submit.
	 */
	ManualLoginProgress manualLoginProgress;
	LoginCallback loginCallback;
	Intent intent;
	private TextView smsCodeView;
	private String accountName;
	
	/**
	 * Builds the whole view tree at once; each row is positioned BELOW the previous one through
	 * ids taken from ViewId ordinals, so the rows must be added in this order.
	 */
	public ResetPwdWithSmsCode(Activity activity,String accountName, Intent intent,LoginCallback loginCallback) {
		super(activity);
		this.activity = activity;
		this.accountName = accountName;
		this.intent = intent;
		this.loginCallback = loginCallback;

		resourceManager = ResourceManager.getInstance(activity);
		setBackgroundDrawable(resourceManager.getDrawable(-2080374753));
		
		// Fixed 320dp width with wrap-content height; the contents are centred by gravity.
		setLayoutParams(new LayoutParams(SdkUtils.dipToPx(activity, 320.0F), LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);

		RelativeLayout viewgroup = this;
		
		int i = SdkUtils.dipToPx(activity, 16.0F);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the 16dp margin on every side insets
		// contentLayout from this panel's background.
		LayoutParams layoutparams = new LayoutParams(-1, -2);
		layoutparams.leftMargin = i;
		layoutparams.rightMargin = i;
		layoutparams.topMargin = i;
		layoutparams.bottomMargin = i;
		contentLayout = new RelativeLayout(activity);
		contentLayout.setLayoutParams(layoutparams);
		viewgroup.addView(contentLayout);

		viewgroup = contentLayout;
		TextView titleView = new TextView(activity);
		layoutparams = new LayoutParams(SdkUtils.dipToPx(activity, 74F), SdkUtils.dipToPx(activity, 16F));
		layoutparams.topMargin = SdkUtils.dipToPx(activity, 24F);
		layoutparams.bottomMargin = SdkUtils.dipToPx(activity, 18F);
		// Rule 14 is CENTER_HORIZONTAL, and -1 is its "true" anchor value.
		layoutparams.addRule(14, -1);
		titleView.setLayoutParams(layoutparams);
		// This id is the anchor for the next row's BELOW rule; without it the rows would stack at
		// the top.
		titleView.setId(ViewId.RESET_PWD_TITLE_ID.ordinal());
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(1, 18.0F);
		titleView.setTextColor(Color.parseColor("#FF7F16"));
		titleView.getPaint().setFakeBoldText(true);
		resourceManager.setBackground(titleView, 67108943);
		viewgroup.addView(titleView);
		
		viewgroup = contentLayout;
		layoutparams = new LayoutParams(-1, -2);
		// Rule 3 is BELOW, which places the SMS-code row under the title.
		layoutparams.addRule(3, ViewId.RESET_PWD_TITLE_ID.ordinal());
		LinearLayout autoGetLayout = new LinearLayout(activity);
		autoGetLayout.setLayoutParams(layoutparams);
		autoGetLayout.setOrientation(LinearLayout.HORIZONTAL);
		autoGetLayout.setId(ViewId.RESET_PWD_AUTO_GET_ID.ordinal());
		autoGetLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView textView = new TextView(activity);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(StringResolver.getString(StringIds.reset_pwd_sms_code_getted_txt));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(1, 16.0F);
		autoGetLayout.addView(textView);

		smsCodeView = new TextView(activity);
		smsCodeView.setGravity(Gravity.CENTER_VERTICAL);
		smsCodeView.setTextColor(Color.parseColor("#168fff"));
		// Stays empty until show(map) supplies a non-null code.
		smsCodeView.setText("");
		smsCodeView.setTextSize(1, 16.0F);
		autoGetLayout.addView(smsCodeView);
		viewgroup.addView(autoGetLayout);
		
		viewgroup = contentLayout;
		layoutparams = new LayoutParams(-1, SdkUtils.dipToPx(activity, 47F));
		layoutparams.addRule(3, ViewId.RESET_PWD_AUTO_GET_ID.ordinal());
		layoutparams.topMargin = SdkUtils.dipToPx(activity, 14F);
		LinearLayout autoGetLayout2 = new LinearLayout(activity);
		autoGetLayout2.setLayoutParams(layoutparams);
		autoGetLayout2.setId(ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
		autoGetLayout2.setGravity(Gravity.CENTER_VERTICAL);
		autoGetLayout2.setOrientation(LinearLayout.HORIZONTAL);
		// The inner box fills the 47dp row, and the edit text gets weight 1 with width 0 so it
		// takes the space left over by the label and the 20dp clear icon.
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(-1, -1);
		layoutparams1.weight = 1.0F;
		LinearLayout linearlayout1 = new LinearLayout(activity);
		linearlayout1.setLayoutParams(layoutparams1);
		LinearLayout.LayoutParams layoutparams2 = new LinearLayout.LayoutParams(0, -2);
		layoutparams2.weight = 1.0F;
		LinearLayout.LayoutParams layoutparams3 = new LinearLayout.LayoutParams(-2, -2);
		linearlayout1.setOrientation(LinearLayout.HORIZONTAL);
		resourceManager.setBackground(linearlayout1, -2046820326);
		linearlayout1.setPadding(SdkUtils.dipToPx(activity, 5F), 0, SdkUtils.dipToPx(activity, 8F), 0);
		linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
		TextView textView2= new TextView(activity);
		textView2.setTextColor(Color.BLACK);
		textView2.setText(StringResolver.getString(StringIds.reset_pwd_newpwd_txt));
		textView2.setTextSize(1, 16.0F);
		linearlayout1.addView(textView2, layoutparams3);

		newPwdEditText = new EditText(activity);
		newPwdEditText.setTextColor(Color.BLACK);
		newPwdEditText.setSingleLine(true);
		newPwdEditText.setHintTextColor(Color.LTGRAY);
		newPwdEditText.setHint(StringResolver.getString(StringIds.reset_pwd_newpwd_hint));
		newPwdEditText.setTextSize(1, 16.0F);
		newPwdEditText.setBackgroundColor(0);
		// Input type 1 is plain text, so the new password is shown as typed, not masked.
		newPwdEditText.setInputType(1);
		newPwdEditText.setPadding(SdkUtils.dipToPx(this.activity, 10F), 0, 0, 0);
		newPwdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		InputFilter[] arrayOfInputFilter2 = new InputFilter[1];
		// Caps input at 20 characters, the same upper bound that submitNewPassword checks.
		arrayOfInputFilter2[0] = new InputFilter.LengthFilter(20);
		newPwdEditText.setFilters(arrayOfInputFilter2);
		newPwdEditText.setOnEditorActionListener(new ResetPwdEditorActionListener(this));
		newPwdEditText.setOnFocusChangeListener(new ResetPwdFocusListener(this, activity));
		linearlayout1.addView(newPwdEditText, layoutparams2);

		ImageView imageView = new ImageView(activity);
		resourceManager.setBackground(imageView, 67108877);
		// Starts hidden; the text watcher gets this icon so it can switch its visibility as the
		// text changes.
		imageView.setVisibility(View.GONE);
		imageView.setOnClickListener(new ClearClickListener(newPwdEditText));

		android.widget.LinearLayout.LayoutParams linearlayoutparams4 = new android.widget.LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20F),
				SdkUtils.dipToPx(activity, 20F));
		linearlayout1.addView(imageView, linearlayoutparams4);
		newPwdEditText.addTextChangedListener(new ResetPwdTextWatcher(this, imageView));
		
		autoGetLayout2.addView(linearlayout1);

		viewgroup.addView(autoGetLayout2);

		activity = this.activity;
		RelativeLayout relativelayout1 = this.contentLayout;
		// 重设密码按钮
		ViewFactory.getInstance();
		Button button = ViewFactory.createButton(activity, clickListener, ViewId.RESET_PWD_START_GAME_ID.ordinal(),
				StringIds.reset_pwd_btn_txt);
		// The cast assumes createButton gives the button RelativeLayout params; other params would
		// throw ClassCastException here.
		layoutparams = (LayoutParams) button.getLayoutParams();
		// Places the button below the new-password row, which makes it the last row.
		layoutparams.addRule(3, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
		layoutparams.topMargin = SdkUtils.dipToPx(activity, 15F);
		layoutparams.bottomMargin = SdkUtils.dipToPx(activity,15F);
		button.setLayoutParams(layoutparams);
		relativelayout1.addView(button);
		startButton = button;
	}

	// Maps a server error code to a readable message, falling back to the given one
	static String getServerErrorMessage(int errorCode, String message) {
		switch (errorCode) {
			case 1030:
				message = StringResolver.getString(StringIds.serverret_account_empty);
				break;
			case 1034:
				message = StringResolver.getString(StringIds.serverret_account_length);
				break;
			case 1036:
				message = StringResolver.getString(StringIds.serverret_account_not_exist);
				break;
			case 1090:
				message = StringResolver.getString(StringIds.serverret_resetpwd_toomuch_times);
				break;
			case 1350:
				message = StringResolver.getString(StringIds.serverret_smscode_empty);
				break;
			case 1351:
				message = StringResolver.getString(StringIds.serverret_smscode_wrong);
				break;
			case 1353:
				message = StringResolver.getString(StringIds.serverret_smscode_wrong_toomuch_times);
				break;
			default:
				break;
		}
		return message;
	}

	/**
	 * Static bridge that lets helper classes holding this view reach the private showErrorTip.
	 */
	static void displayErrorTip(ResetPwdWithSmsCode view, String errorMessage) {
		view.showErrorTip(errorMessage);
	}
	
	/**
	 * Reuses the existing tip by updating the TextView with id 10001, so repeated errors replace
	 * the text and do not stack new views.
	 */
	private void showErrorTip(String errorMessage) {
		if (errorTipView != null) {
			TextView textview = (TextView) errorTipView.findViewById(10001);
			textview.setText(errorMessage);
		} else {
			RelativeLayout viewgroup = new RelativeLayout(activity);
			LayoutParams layoutparams = new LayoutParams(-2, -2);
			// Rule 2 is ABOVE the new-password row; the -14dp bottom margin pulls the tip down so
			// it overlaps the top of that row.
			layoutparams.addRule(2, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			layoutparams.bottomMargin = SdkUtils.dipToPx(mContext, -14F);
			contentLayout.addView(viewgroup, layoutparams);
			TextView textview = new TextView(activity);
			textview.setId(10001);
			textview.setText(errorMessage);
			textview.setTextColor(Color.parseColor("#e46052"));
			resourceManager.setBackground(textview, -2080374701);
			textview.setPadding(4, 0, 4, 0);
			textview.setTextSize(1, 12.0F);
			LayoutParams layoutparams1 = new LayoutParams(-2, -2);
			viewgroup.addView(textview, layoutparams1);
			// Added invisible, then handed to TipShowRunnable, which runs after the view is queued
			// for layout.
			textview.setVisibility(View.INVISIBLE);
			textview.post(new TipShowRunnable(textview));
			errorTipView = viewgroup;
		}

	}

	/**
	 * Detaching and nulling the tip means the next showErrorTip builds a fresh one.
	 */
	final void hideErrorTip() {
		if (errorTipView != null) {
			contentLayout.removeView(errorTipView);
			errorTipView = null;
		}
	}

	// Validates the new password and starts the reset request
	static void submitNewPassword(ResetPwdWithSmsCode view) {
		// Checks in this order: empty, SMS code present, length 6 to 20, then weak password; each
		// failure shows one tip and stops.
		String password = view.newPwdEditText.getText().toString();
		if (TextUtils.isEmpty(password)) {
			view.showErrorTip("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
		} else if (view.smsCode != null) {
			if (!TextUtils.isEmpty(password)) {
				// A 5-character password such as "abc12" fails here, and the too-short text is
				// formatted with 6.
				if (password.length() < 6) {
					view.showErrorTip(String.format(StringResolver.getString(StringIds.reg_pwd_too_short),
							Integer.valueOf(6)));
					return;
				}
				if (password.length() > 20) {
					view.showErrorTip(String.format(StringResolver.getString(StringIds.reg_pwd_too_long),
							Integer.valueOf(20)));
					return;
				}
				// Passwords judged weak by RegisterUrls are refused even when their length is
				// within range.
				if (RegisterUrls.isWeakPassword(password)) {
					view.showErrorTip(StringResolver.getString(StringIds.reg_pwd_poor));
					return;
				}
			}
			// Hides the keyboard and shows progress before the async task starts, so the UI
			// reflects the pending request.
			SdkUtils.hideSoftInput(view.activity);
			view.manualLoginProgress.show("\u6b63\u5728\u8bbe\u7f6e\u65b0\u5bc6\u7801...");
			Logger.debug("TRACE_ACCOUNT", "\u91cd\u8bbe\u5bc6\u7801\u5f00\u59cb");
			// The task gets the whole view, so it can read the entered fields and report back
			// through the static helpers.
			new ResetPwdWithSmsCodeTask(view).execute(new Void[0]);
		}
	}

	/**
	 * Hides the progress indicator, if one was set, and detaches any tip, so reopening the panel
	 * starts clean.
	 */
	public final void hide() {
		setVisibility(View.GONE);
		if (manualLoginProgress != null) {
			manualLoginProgress.hide();
		}
		hideErrorTip();
	}

	/**
	 * A missing "smscode" key sets smsCode to null, which blocks submission; the displayed code
	 * keeps its earlier text in that case.
	 */
	public final void show(Map map) {
		setVisibility(View.VISIBLE);
		smsCode = (String) map.get("smscode");
		if (smsCode != null) {
			smsCodeView.setText(smsCode);
		}
		phoneNumber = (String) map.get("phone_number");
		loginAccount = (String) map.get("login_account");
		// Clears any previous entry and focuses the input for the new password.
		newPwdEditText.setText("");
		newPwdEditText.requestFocus();
	}

	public void setManualLoginProgress(ManualLoginProgress manualloginprogress) {
		manualLoginProgress = manualloginprogress;
	}
}
