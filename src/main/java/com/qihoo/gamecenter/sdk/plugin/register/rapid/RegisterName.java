/*
 * Builds a registration form in code: account and password rows, a show-password checkbox, a
 * contract checkbox with its link, a hidden captcha row and a register button. Input is checked
 * locally in checkAccount and doRegister, then passed to the RegisterOperationListener together
 * with this view as the result callback. The server's reply comes back through onResult, which
 * maps errno to a tip anchored under a row, reveals the captcha row, or reports success. Only one
 * tip overlay exists at a time: showTip replaces it and hideTip removes it. needSecurityCode,
 * verifyToken and lastCheckedName/lastCheckTime carry state between these paths, and the helper
 * listener classes get this view to act on its package-private fields.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.account2.CaptchaRequestTask;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;
import com.qihoo.gamecenter.sdk.plugin.register.view.PageView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements RegisterResultCallback so doRegister can pass the view itself to onRegister and
 * receive the reply in onResult; the PageView methods let a host reset it, show it and get it as a
 * View.
 */
public class RegisterName extends FrameLayout implements RegisterResultCallback, PageView {
	
	/**
	 * Recomputed on every checkAccount call and read by onResult, so a successful result follows
	 * the kind of name that was last checked locally.
	 */
	boolean isEmailAccount = false;
	/**
	 * Set from the constructor and only logged in this class.
	 */
	private boolean isPortrait = true;
	/**
	 * The current tip overlay inside rootLayout, or null when no tip is shown.
	 */
	private View tipLayout;
	private FrameLayout rootLayout;
	/**
	 * Name the server last reported with errno 1037; together with lastCheckTime it lets
	 * checkAccount reject that name locally without another request.
	 */
	String lastCheckedName = null;
	long lastCheckTime = 0;
	private TextView statusText;
	private DrawableLoader drawableLoader;
	
	private LinearLayout contentLayout;
	EditText securityCodeEdit;
	ImageView securityCodeImage;
	private TextView securityCodeTip;
	LinearLayout securityCodeLayout;
	View accountLayout;
	View passwordLayout;
	EditText accountEdit;
	CustomCheckBox contractCheckBox;
	String sdkVersion;
	Activity activity;
	
	EditText passwordEdit;
	
	/**
	 * True only after onResult gets errno 5010 or 5011, or after requireSecurityCode; it decides
	 * whether doRegister demands and sends the captcha and token.
	 */
	boolean needSecurityCode = false;
	Handler handler = new RegisterNameHandler(this);
	/**
	 * Sent to onRegister only while needSecurityCode is true, otherwise an empty string is sent;
	 * reset clears it to an empty string.
	 */
	String verifyToken;
	/**
	 * Shared by passwordEdit and securityCodeEdit, whichever of them ends the IME sequence.
	 */
	private TextView.OnEditorActionListener editorActionListener = new NameEditorActionListener(this);
	ImageView accountClearImage;
	ImageView passwordClearImage;
	/**
	 * While null, doRegister validates but submits nothing, and a successful onResult shows a
	 * dialog instead of raising an event.
	 */
	RegisterOperationListener operationListener;

	/**
	 * Builds no child views, so the form fields stay null; only the three-argument constructor
	 * produces a working form.
	 */
	public RegisterName(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public RegisterName(Context ctx, String ver, boolean orien) {
		super(ctx);
		// ctx must be an Activity; any other Context makes this cast throw ClassCastException.
		this.activity = (Activity) ctx;
		this.sdkVersion = ver;
		this.isPortrait = orien;
		Logger.debug("RegisterName", "current orintation is " + isPortrait);
		drawableLoader = DrawableLoader.getInstance(activity);
		rootLayout = new FrameLayout(activity);
		addView(rootLayout);
		// One LayoutParams object shared by the checkbox row and the captcha row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 5));
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setPadding(SdkUtils.dipToPx(activity, 16), SdkUtils.dipToPx(activity, 16), SdkUtils.dipToPx(activity, 16), 0);
		rootLayout.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		// Fixed 47dp height shared by the account and password rows.
		LinearLayout.LayoutParams topLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				SdkUtils.dipToPx(activity, 47));
		topLp.setMargins(0, 0, 0, SdkUtils.dipToPx(activity, 5));
		LinearLayout top = new LinearLayout(activity);
		// Zero width with weight 1 makes an edit field take whatever width the label beside it
		// leaves free.
		LinearLayout.LayoutParams topWeightLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		topWeightLp.weight = 1.0f;
		LinearLayout.LayoutParams topWrapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		accountLayout = top;
		top.setOrientation(LinearLayout.HORIZONTAL);
		// Mdpi screens get a separate asset for the same input-box background.
		if (SdkUtils.isMdpi(activity)) {
			drawableLoader.setBackground(top, "Mdpi/input_box_.9.png", this.sdkVersion);
		} else {
			drawableLoader.setBackground(top, "input_box_.9.png", this.sdkVersion);
		}
		top.setPadding(SdkUtils.dipToPx(activity, 5), SdkUtils.dipToPx(activity, 4), 0, SdkUtils.dipToPx(activity, 2));
		top.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(top, topLp);
		TextView accountTxt = new TextView(activity);
		accountTxt.setTextColor(Color.BLACK);
		accountTxt.setText(StringResources.getString(StringIds.pay_login_user_name_tip));
		accountTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		top.addView(accountTxt, topWrapLp);
		accountEdit = new EditText(activity);
		accountEdit.setTextColor(Color.BLACK);
		accountEdit.setHintTextColor(Color.LTGRAY);
		accountEdit.setHint(StringResources.getString(StringIds.reg_name_hint));
		accountEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		accountEdit.setBackgroundColor(Color.TRANSPARENT);
		accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		accountEdit.setPadding(SdkUtils.dipToPx(activity, 10), 0, 0, 0);
		accountEdit.setSingleLine();
        top.addView(accountEdit, topWeightLp);
        
        int clearPadding = SdkUtils.dipToPx(activity, 8);
        accountClearImage = new ImageView(activity);
		drawableLoader.setBackground(accountClearImage, "del.png", this.sdkVersion);
		// Hidden at first; switchClearImage and hideClearImages decide later which clear button
		// shows.
		accountClearImage.setVisibility(View.GONE);
		accountClearImage.setOnClickListener(new NameClearListener(this));
		top.addView(accountClearImage, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34), 
				SdkUtils.dipToPx(activity, 34)));
		accountClearImage.setPadding(clearPadding, clearPadding, clearPadding, clearPadding);
        
        // Length cap of 100 matches the longest email checkAccount accepts; plain names are still
        // limited to 14 by checkAccount.
        InputFilter[] filters1 = { new InputFilter.LengthFilter(100) };
        accountEdit.setFilters(filters1);
        accountEdit.addTextChangedListener(new NameAccountInputWatcher(this));
        
        LinearLayout topPwd = new LinearLayout(activity);
        passwordLayout = topPwd;
		topPwd.setOrientation(LinearLayout.HORIZONTAL);
		if (SdkUtils.isMdpi(activity)) {
			drawableLoader.setBackground(topPwd, "Mdpi/input_box_.9.png", this.sdkVersion);
		} else {
			drawableLoader.setBackground(topPwd, "input_box_.9.png", this.sdkVersion);
		}
		topPwd.setPadding(SdkUtils.dipToPx(activity, 5), SdkUtils.dipToPx(activity, 4), 0, SdkUtils.dipToPx(activity, 2));
		topPwd.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(topPwd, topLp);
		TextView pwdTxt = new TextView(activity);
		pwdTxt.setTextColor(Color.BLACK);
		pwdTxt.setText(StringResources.getString(StringIds.pay_login_user_pwd_tip));
		pwdTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		topPwd.addView(pwdTxt, topWrapLp);
		passwordEdit = new EditText(activity);
		passwordEdit.setTextColor(Color.BLACK);
		passwordEdit.setSingleLine();
		passwordEdit.setHintTextColor(Color.LTGRAY);
		// The hint is formatted with 6 and 20, the same bounds doRegister enforces on the
		// password.
		passwordEdit.setHint(String.format(StringResources.getString(StringIds.reg_pwd_hint), 
				6, 20));
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		passwordEdit.setBackgroundColor(Color.TRANSPARENT);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setPadding(SdkUtils.dipToPx(activity, 10), 0, 0, 0);
		passwordEdit.setOnEditorActionListener(editorActionListener);
		topPwd.addView(passwordEdit, topWeightLp);
		
		passwordClearImage = new ImageView(activity);
		drawableLoader.setBackground(passwordClearImage, "del.png", this.sdkVersion);
		passwordClearImage.setVisibility(View.GONE);
		passwordClearImage.setOnClickListener(new NamePasswordClearListener(this));
		topPwd.addView(passwordClearImage, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34), 
				SdkUtils.dipToPx(activity, 34)));
		passwordClearImage.setPadding(clearPadding, clearPadding, clearPadding, clearPadding);
		
        // The 20-character cap matches the upper limit checked in doRegister.
        InputFilter[] filters2 = { new InputFilter.LengthFilter(20) };
        passwordEdit.setFilters(filters2);
		passwordEdit.addTextChangedListener(new NameInputWatcher(this));

		RelativeLayout relativeLayout = new RelativeLayout(activity);
		CustomCheckBox pwdCheckBox = new CustomCheckBox(activity);
		pwdCheckBox.setText(StringResources.getString(StringIds.reg_show_pwd));
		pwdCheckBox.setInSdkVer(this.sdkVersion);
		pwdCheckBox.setChecked(false, true);
		pwdCheckBox.setTextColor(Color.BLACK);
		pwdCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		pwdCheckBox.setOnClickListener(new NamePasswordToggleListener(this));
		RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		relativeLayout.addView(pwdCheckBox, relativeLp);
		RelativeLayout.LayoutParams relativeLp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		
		LinearLayout.LayoutParams checkLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams checkLp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		checkLp2.setMargins(0, SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 5));
		LinearLayout accountContractCheckBoxLayout = new LinearLayout(activity);
		accountContractCheckBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
		contractCheckBox = new CustomCheckBox(activity);
		contractCheckBox.setInSdkVer(this.sdkVersion);
		// Checked by default; if the user unchecks it, doRegister shows a dialog instead of
		// submitting.
		contractCheckBox.setChecked(true, true);
		contractCheckBox.setTextColor(Color.BLACK);
		contractCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		accountContractCheckBoxLayout.addView(contractCheckBox, checkLp);
		TextView textView = new TextView(activity);
		textView.setText(StringResources.getString(StringIds.reg_user_contract));
		textView.setOnClickListener(new NameContractListener(activity, sdkVersion));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so this literal
		// must stay a valid color.
		textView.setTextColor(Color.parseColor("#b8680c"));
		accountContractCheckBoxLayout.addView(textView, checkLp);
		// Has no effect while statusText is null.
		setStatusColor(PrefUtils.isStatusEnabled(activity));
		relativeLayout.addView(accountContractCheckBoxLayout, relativeLp2);
		contentLayout.addView(relativeLayout, lp);
		
		// Shown only when onResult receives errno 5010 or 5011, and hidden again by reset.
		securityCodeLayout = new LinearLayout(activity);
		securityCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(securityCodeLayout, lp);
		securityCodeLayout.setVisibility(View.GONE);
		LinearLayout inputLayout = new LinearLayout(activity);
		if (SdkUtils.isMdpi(activity)) {
			drawableLoader.setBackground(inputLayout, "Mdpi/input_box_.9.png", this.sdkVersion);
		} else {
			drawableLoader.setBackground(inputLayout, "input_box_.9.png", this.sdkVersion);
		}
		inputLayout.setPadding(SdkUtils.dipToPx(activity, 5), SdkUtils.dipToPx(activity, 4), SdkUtils.dipToPx(activity, 3), 
				SdkUtils.dipToPx(activity, 2));
		securityCodeLayout.addView(inputLayout, topWeightLp);
		TextView securityCodeTxt = new TextView(activity);
		securityCodeTxt.setTextColor(Color.BLACK);
		securityCodeTxt.setText(StringResources.getString(StringIds.pay_security_code_tip));
		securityCodeTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		inputLayout.addView(securityCodeTxt, topWrapLp);
		securityCodeEdit = new EditText(activity);
		securityCodeEdit.setTextColor(Color.BLACK);
		securityCodeEdit.setSingleLine();
		securityCodeEdit.setHint(StringResources.getString(StringIds.pay_security_code_hint_tip));
		securityCodeEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		securityCodeEdit.setBackgroundColor(Color.TRANSPARENT);
		securityCodeEdit.setOnFocusChangeListener(new SecurityCodeFocusChangeListener(this));
		securityCodeEdit.setOnEditorActionListener(editorActionListener);
        securityCodeEdit.addTextChangedListener(new SecurityCodeInputWatcher(this));
        inputLayout.addView(securityCodeEdit, topWeightLp);
        
        LinearLayout secImageLayout = new LinearLayout(activity);
		secImageLayout.setOrientation(LinearLayout.VERTICAL);
		secImageLayout.setGravity(Gravity.CENTER);
		securityCodeLayout.addView(secImageLayout, topWrapLp);
		securityCodeImage = new ImageView(activity);
		// Placeholder image until loadSecurityCode delivers a captcha through RegisterNameLoader.
		drawableLoader.setBackground(securityCodeImage, "qihoo_loadingmotion.png", this.sdkVersion);
		LinearLayout.LayoutParams secImageLp = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 94), 
				SdkUtils.dipToPx(activity, 34));
		secImageLayout.setPadding(SdkUtils.dipToPx(activity, 4), 0, 0, 0);
		secImageLayout.addView(securityCodeImage, secImageLp);
		securityCodeTip = new TextView(activity);
		securityCodeTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		securityCodeTip.setText(StringResources.getString(StringIds.pay_click_security_code_tip));
		securityCodeTip.setGravity(Gravity.CENTER);
		securityCodeTip.setTextColor(Color.LTGRAY);
		// The click listener is on the whole image column, so tapping the hint text below the
		// image also triggers it.
		secImageLayout.setOnClickListener(new SecurityCodeLayoutClickListener(this));
		secImageLayout.addView(securityCodeTip, topWrapLp);
		
		LinearLayout.LayoutParams commonBtnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				SdkUtils.dipToPx(activity, 47));
		commonBtnLp.setMargins(0, SdkUtils.dipToPx(activity, 5), 0, SdkUtils.dipToPx(activity, 15));
		
		Button loginButton = new Button(activity);
		loginButton.setText(StringResources.getString(StringIds.reg_btn));
		loginButton.setOnClickListener(new NameLoginClickListener(this));
		loginButton.setTextColor(Color.WHITE);
		loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		drawableLoader.setBackground(loginButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", null, this.sdkVersion);
		loginButton.setPadding(SdkUtils.dipToPx(activity, 7), SdkUtils.dipToPx(activity, 13), SdkUtils.dipToPx(activity, 7), 
				SdkUtils.dipToPx(activity, 13));
		contentLayout.addView(loginButton, commonBtnLp);
		
		// Runs with needSecurityCode false, so at first the password field ends input with DONE.
		updateImeOptions();
		accountEdit.setOnFocusChangeListener(new NameFocusChangeListener(this));
		passwordEdit.setOnFocusChangeListener(new NameFocusListener(this));
	}
	
	/**
	 * The local check runs first and may show a tip; the server check starts only if that passes
	 * and a network is available, otherwise nothing else happens.
	 */
	static void checkAccountOnline(RegisterName name, String account, String password) {
		if (name.checkAccount(account) && SdkUtils.isNetworkAvailable(name.activity)) {
			new NameCheckTask(name, account, password).execute(new Void[0]);
		}
	}
	
	/**
	 * Shows the clear button only beside the focused row, so at most one of the two is visible.
	 */
	static void switchClearImage(RegisterName name, boolean passwordFocused) {
		if (passwordFocused) {
			name.accountClearImage.setVisibility(View.GONE);
			name.passwordClearImage.setVisibility(View.VISIBLE);
		} else {
			name.accountClearImage.setVisibility(View.VISIBLE);
			name.passwordClearImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any earlier tip is removed first, so repeated calls never stack overlays.
	 */
	final void showTip(String tip, final View parentView) {
		if (tipLayout != null) {
			hideTip();
		}
		FrameLayout layout = new FrameLayout(activity);
		// The overlay fills rootLayout, a FrameLayout, so it is drawn over contentLayout and not
		// placed into the form rows.
		rootLayout.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		// The anchor's top is read now and handed to the posted runnable, which is given the text
		// view and overlay to work on.
		int top = parentView.getTop();
		
		TextView textView = new TextView(activity);
		textView.setText(tip);
		textView.setTextColor(Color.parseColor("#e46052"));
		drawableLoader.setBackground(textView, "tip_bg.9.png", this.sdkVersion);
		textView.setPadding(4, 0, 4, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		layout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT));
		// Kept INVISIBLE until the posted runnable runs on the UI thread after this call returns.
		textView.setVisibility(View.INVISIBLE);
		textView.post(new NameTipPaddingRunnable(this, top, textView, layout));
		tipLayout = layout;
	}
	
	/**
	 * Green when flag is true, gray otherwise; nothing happens while statusText is null.
	 */
	private void setStatusColor(boolean flag) {
		if (statusText != null) {
			if (flag) {
				statusText.setTextColor(Color.parseColor("#32a124"));
			} else {
				statusText.setTextColor(Color.GRAY);
			}
		}
	}
	
	private boolean checkAccount(String inputUsername) {
		boolean checkOk = false;
		// Cleared first so a failed or non-email check never leaves an earlier email flag behind.
		isEmailAccount = false;
		Logger.debug("RegisterName", "to check username +++++++ " + inputUsername);
		// the same name was reported as taken by the server within the last three minutes
		if (!TextUtils.isEmpty(lastCheckedName) && lastCheckedName.equals(inputUsername) && 
				System.currentTimeMillis() - lastCheckTime <= 180000L) {
			showTip(StringResources.getString(StringIds.reg_account_used), accountLayout);
		} else if (TextUtils.isEmpty(inputUsername)) {
			showTip(StringResources.getString(StringIds.reg_name_empty), accountLayout);
		} else if (inputUsername.length() < 2) {
			showTip(String.format(StringResources.getString(
					StringIds.reg_name_too_short), 2), accountLayout);
		} else if (TextUtils.isDigitsOnly(inputUsername)) {
			showTip(StringResources.getString(StringIds.reg_name_only_digit), accountLayout);
		} else if (inputUsername.toUpperCase(Locale.getDefault()).startsWith("360U")) {
			showTip(StringResources.getString(StringIds.reg_name_start_360U), accountLayout);
		} else if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", inputUsername)) {
			isEmailAccount = true;
			if (inputUsername.length() > 100) {
				showTip(String.format(StringResources.getString(StringIds.reg_mail_too_long), 
						100), accountLayout);
			} else {
				checkOk = true;
			}
		} else if (inputUsername.length() > 14) {
			showTip(String.format(StringResources.getString(
					StringIds.reg_name_too_long), 14), accountLayout);
		} else if (!isEmailAccount && RegisterUrls.containsChinese(inputUsername)) {
			showTip(StringResources.getString(StringIds.reg_name_have_chinese), accountLayout);
		} else if (!isEmailAccount && !Pattern.matches("[a-z0-9A-Z_]+", inputUsername)) {
			showTip(StringResources.getString(StringIds.reg_name_with_special), accountLayout);
		} else {
			checkOk = true;
		}
		return checkOk;
	}
	
	/**
	 * Safe to call repeatedly; it does nothing when no tip is shown.
	 */
	final void hideTip() {
		if (tipLayout != null) {
			rootLayout.removeView(tipLayout);
			tipLayout = null;
		}
	}

	@Override
	public final void onResult(Map map) {
		MessageDialog alertDialog = null;
		Logger.debug("RegisterName", "++++++++++++++ register ok result received");
		try {
    		// Cleared on every reply, so only the 5010 and 5011 branches leave the captcha
    		// required.
    		needSecurityCode = false;
    		
    		String status = (String) map.get("http_error_code");
    		// Stays -1 unless http_error_code is "0", and -1 falls to the default branch with a
    		// log and a toast.
    		int errno = -1;
    		String errmsg = null;
    		JSONObject dataObj = null;
			if ("0".equalsIgnoreCase(status)) {
				JSONObject resultObj = new JSONObject((String) map.get("result"));
				errno = resultObj.getInt("errno");
				errmsg = resultObj.getString("errmsg");
				dataObj = resultObj;
			}
    		switch (errno) {
    		case 0:
    			JSONObject datSet = dataObj.getJSONObject("data");
    			String username = datSet.getString("username");
				String qid = datSet.getString("qid");
				String loginEmail = datSet.getString("loginemail");
				String password = datSet.getString("password");
				
				// The event list is ordered as account (loginemail for email sign-ups, otherwise
				// username), password, account type ("6" for email, "1" otherwise) and qid.
				List<String> list;
				if (operationListener != null) {
					list = new ArrayList<String>();
					list.add(isEmailAccount ? loginEmail : username);
					list.add(password);
					String type;
					if (isEmailAccount) {
						type = "6";
					} else {
						type = "1";
					}
					list.add(type);
					list.add(qid);
					operationListener.onEvent("to_back_by_titlebar", 
							list);
				} else {
					alertDialog = new MessageDialog(activity, sdkVersion);
					alertDialog.setConfirmButton(StringResources.getString(StringIds.confirm), null);
					alertDialog.addMessage(String.format(StringResources.getString(
							StringIds.reg_success), username));
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
				break;
    		// The captcha was wrong: its text is cleared and a new image is loaded.
    		case 5011:
    			needSecurityCode = true;
    			securityCodeEdit.setText("");
    			securityCodeLayout.setVisibility(View.VISIBLE);
    			securityCodeEdit.requestFocus();
    			loadSecurityCode();
				showTip(StringResources.getString(
						StringIds.reg_verify_error), securityCodeLayout);
    			break;
    		// A captcha is now required: updateImeOptions moves DONE from the password field to
    		// the captcha field, then a new image is loaded.
    		case 5010:
    			needSecurityCode = true;
    			securityCodeLayout.setVisibility(View.VISIBLE);
    			updateImeOptions();
    			securityCodeEdit.requestFocus();
    			loadSecurityCode();
				showTip(StringResources.getString(
						StringIds.reg_verify_need), securityCodeLayout);
    			break;
    		case 1252:
    			showTip(StringResources.getString(
						StringIds.reg_mid_invalid), accountLayout);
    			break;
    		case 1251:
    			showTip(StringResources.getString(
						StringIds.reg_encryption_invalid), accountLayout);
    			break;
    		case 1250:
    			showTip(StringResources.getString(
						StringIds.reg_req_source), accountLayout);
    			break;
    		// Both password rejections clear the password and return focus to it.
    		case 1070:
    			passwordEdit.setText("");
    			passwordEdit.requestFocus();
    			showTip(StringResources.getString(
						StringIds.reg_pwd_poor), passwordLayout);
    			break;
    		case 1060:
    			passwordEdit.setText("");
    			passwordEdit.requestFocus();
    			showTip(StringResources.getString(
						StringIds.reg_pwd_invalid), passwordLayout);
    			break;
    		case 232:
    			accountEdit.requestFocus();
				showTip(StringResources.getString(StringIds.reg_mail_format), accountLayout);
    			break;
    		case 231:
    			accountEdit.requestFocus();
				showTip(String.format(StringResources.getString(StringIds.reg_name_too_long), 14), accountLayout);
    			break;
    		case 225:
    			accountEdit.requestFocus();
				showTip(StringResources.getString(StringIds.reg_name_invalid), accountLayout);
    			break;
    		case 215:
    			accountEdit.requestFocus();
				showTip(StringResources.getString(StringIds.reg_name_vacant), accountLayout);
    			break;
    		case 213:
    			accountEdit.requestFocus();
				showTip(StringResources.getString(StringIds.reg_name_used), accountLayout);
    			break;
    		// Stores the rejected name and, if it is not empty, the time, so checkAccount rejects
    		// the same text for the next 180000 ms without asking the server.
    		case 1037:
    			lastCheckedName = accountEdit.getText().toString();
				if (!TextUtils.isEmpty(lastCheckedName)) {
					lastCheckTime = System.currentTimeMillis();
				}
				accountEdit.requestFocus();
				showTip(StringResources.getString(StringIds.reg_account_used), accountLayout);
				break;
    		case 1035:
    			accountEdit.requestFocus();
    			showTip(StringResources.getString(StringIds.reg_account_invalid), accountLayout);
    			break;
    		case 1034:
    			accountEdit.requestFocus();
    			showTip(StringResources.getString(StringIds.reg_account_length), accountLayout);
    			break;
    		case 1033:
    			accountEdit.requestFocus();
    			showTip(StringResources.getString(StringIds.reg_account_type), accountLayout);
    			break;
    		case 1030:
    			accountEdit.requestFocus();
    			showTip(StringResources.getString(StringIds.reg_account_vacant), accountLayout);
    			break;
    		default:
    			Logger.error("RegisterName", errno + " | " + errmsg);
    			ToastHelper.showToast(getContext(), this.sdkVersion, StringResources.getString(
    					StringIds.io_exception), Toast.LENGTH_SHORT, Gravity.BOTTOM);
    			break;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    		reset();
			ToastHelper.showToast(getContext(), this.sdkVersion, StringResources.getString(
					StringIds.io_exception), Toast.LENGTH_SHORT, Gravity.BOTTOM);
    	}
		if (alertDialog != null) {
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	@Override
	public final void reset() {
		hideTip();
		verifyToken = "";
		passwordEdit.setText("");
		accountEdit.setText("");
		securityCodeEdit.setText("");
		accountEdit.clearFocus();
		passwordEdit.clearFocus();
		securityCodeLayout.setVisibility(View.GONE);
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final void onShow() {
		accountEdit.requestFocus();
		setStatusColor(PrefUtils.isStatusEnabled(activity));
	}
	
	/**
	 * The captcha is requested with the activity's launch intent, and the result goes to a
	 * RegisterNameLoader bound to this view.
	 */
	final void loadSecurityCode() {
    	new CaptchaRequestTask(activity, activity.getIntent()).start(new RegisterNameLoader(this, (byte) 0));
    }
	
	/**
	 * Without a captcha, the password field ends input; with one, it moves on to the captcha
	 * field, which ends input. The captcha field's option is left unchanged in the first case.
	 */
	final void updateImeOptions() {
		if (needSecurityCode) {
			accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    		securityCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		} else {
			accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: network, account, password,
	 * captcha, contract. Only when all pass is the listener's onRegister called. For example, the
	 * password "abc" has length 3, fails the 6-character minimum, gets a tip formatted with 6, and
	 * focus returns to the password field.
	 */
	static void doRegister(RegisterName name) {
		boolean passwordOk = false;
		Logger.debug("RegisterName", "------------ register begin ------------------ ");
		// Hides the keyboard before any tip appears, so the overlay is not covered.
		SdkUtils.hideSoftInput(name.activity);
		if (SdkUtils.checkNetwork(name.getContext(), 
				StringResources.getString(StringIds.network_not_connected), name.sdkVersion)) {
			String account = name.accountEdit.getText().toString();
			if (!name.checkAccount(account)) {
				name.accountEdit.requestFocus();
			} else {
				String password = name.passwordEdit.getText().toString();
				Logger.debug("RegisterName", "to check password");
				if (TextUtils.isEmpty(password)) {
					name.showTip(StringResources.getString(StringIds.reg_pwd_empty), name.passwordLayout);
				} else if (password.length() < 6) {
					name.showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short), 
							6), name.passwordLayout);
				} else if (password.length() > 20) {
					name.showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short), 
							20), name.passwordLayout);
				} else if (!RegisterUrls.isWeakPassword(password)) {
					passwordOk = true;
				} else {
					name.showTip(StringResources.getString(StringIds.reg_pwd_poor), name.passwordLayout);
				}
				if (!passwordOk) {
					name.passwordEdit.requestFocus();
				} else {
					Logger.debug("RegisterName", "username and password check ok");
					String securityCode = name.securityCodeEdit.getText().toString();
					// An empty captcha blocks submission only when needSecurityCode is set;
					// otherwise its field is ignored.
					if (TextUtils.isEmpty(securityCode) && name.needSecurityCode) {
						name.securityCodeEdit.requestFocus();
						name.showTip(StringResources.getString(StringIds.pay_security_code_hint_tip), 
								name.securityCodeLayout);
					} else if (!name.contractCheckBox.isChecked()) {
						// An unchecked contract stops submission with a dialog whose buttons are
						// bound to the account field and the contract checkbox; the user must
						// press register again afterwards.
						MessageDialog dialog = new MessageDialog(name.activity, name.sdkVersion);
						dialog.addMessage(StringResources.getString(StringIds.reg_approve_contract));
						dialog.setCancelButton(StringResources.getString(StringIds.reg_cancle), 
								new ContractCancelListener(name.accountEdit));
						dialog.setConfirmButton(StringResources.getString(StringIds.reg_back_check), 
								new ContractBackCheckListener(name.contractCheckBox));
						dialog.setCancelable(true);
						dialog.show();
					} else if (name.operationListener != null) {
						// The captcha text and verifyToken are sent only when a captcha is
						// required, otherwise empty strings; passing the view itself routes the
						// reply to onResult.
						name.operationListener.onRegister(account, password, 
								!name.needSecurityCode ? "" : securityCode, 
								name.needSecurityCode ? name.verifyToken : "", name);
					}
				}
			}
		}
	}

	static void hideClearImages(RegisterName name) {
		name.accountClearImage.setVisibility(View.GONE);
		name.passwordClearImage.setVisibility(View.GONE);
	}

	/**
	 * Only sets the flag and always returns true; it neither shows the captcha row nor updates the
	 * IME options.
	 */
	static boolean requireSecurityCode(RegisterName name) {
		name.needSecurityCode = true;
		return true;
	}

	public final View getPasswordLayout() {
		return passwordLayout;
	}

	public final View getAccountLayout() {
		return accountLayout;
	}

	/**
	 * A null or empty account is ignored, leaving the current text in place.
	 */
	public void setAccount(String account) {
		if (!TextUtils.isEmpty(account)) accountEdit.setText(account);
	}

	/**
	 * Must be set before registering, because doRegister submits nothing while this listener is
	 * null.
	 */
	public void setOperationListener(RegisterOperationListener l) {
		operationListener = l;
	}
}
