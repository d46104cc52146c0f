/*
 * Builds, entirely in code, the panel shown after a local phone account has registered and logged
 * in. It displays that account and its temporary password, and lets the user choose a permanent
 * password. show() reads the phone number and temporary password from a received map into
 * loginName and loginPassword, and resets every label and the error tip. submitPassword then
 * either validates the typed password and starts a ModifyPasswordTask, or, when the box is empty,
 * relaunches login with the temporary password through restartLoginWithPassword. Errors go into
 * one lazily created tip view, which showTip reuses and removeTip discards.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.qihoo.gamecenter.sdk.plugin.login.view.ClearClickListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.TipShowRunnable;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

public class SetPasswordDialog extends RelativeLayout {

	/**
	 * Both fields are cleared and refilled by each show(), and each stays null if the map lacks
	 * its key. loginPassword is the temporary password that submitPassword falls back to when the
	 * box is left empty.
	 */
	String loginName = null;
	String loginPassword = null;
	static String[] hintTexts = new String[] {
			String.format(
					StringResolver
							.getString(StringIds.reg_pwd_too_long),
					20),
			String.format(StringResolver
					.getString(StringIds.reg_pwd_too_short),
					6), };
	/**
	 * Serves as the context for every view built here, and is also the activity that
	 * restartLoginWithPassword relaunches and the keyboard is hidden from.
	 */
	Activity activity;
	EditText passwordInput;
	Button confirmButton;

	private TextView accountView;
	private TextView passwordHintView;
	private RelativeLayout contentLayout;
	/**
	 * Backgrounds and compound drawables are looked up by integer ids through this manager rather
	 * than through generated resource classes.
	 */
	private ResourceManager resources;
	private LoginCallback resultCallback;
	private String pageSource;
	/**
	 * Template for the relaunch. restartLoginWithPassword clones it, so extras added on one
	 * relaunch never stay on this instance.
	 */
	Intent baseIntent;

	/**
	 * 本地安全手机账号登录完成后负责显示设置密码界面
	 */

	public SetPasswordDialog(Activity activity, String pageSource,
			Intent baseIntent, LoginCallback resultCallback) {
		super(activity);
		this.activity = activity;
		this.pageSource = pageSource;
		this.baseIntent = baseIntent;
		this.resultCallback = resultCallback;
		// Must be fetched before the background and drawable calls below, which all go through it.
		resources = ResourceManager.getInstance(this.activity);
		this.setBackgroundDrawable(resources.getDrawable(-2080374753));
		// The panel's width is fixed at 320dp and its height follows its content.
		this.setLayoutParams(new RelativeLayout.LayoutParams(SdkUtils.dipToPx(
				activity, 320), LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);

		Activity context = activity;
		RelativeLayout parent = this;
		// 取16dp的像素
		int margin = SdkUtils.dipToPx(context, 16);

		// Insets the content by 16dp on every side of the panel.
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rparams.leftMargin = margin;
		rparams.rightMargin = margin;
		rparams.topMargin = margin;
		rparams.bottomMargin = margin;

		contentLayout = new RelativeLayout(context);
		contentLayout.setLayoutParams(rparams);
		parent.addView(contentLayout);

		// 标题
		TextView accountTipView = new TextView(context);
		RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The value -1 is RelativeLayout.TRUE, which switches the centering rule on.
		textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		accountTipView.setLayoutParams(textViewParams);
		accountTipView.setId(ViewId.SET_PWD_TITLE_ID.ordinal());
		accountTipView.setGravity(Gravity.CENTER);
		accountTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		accountTipView.setTextColor(Color.parseColor("#FF7F16"));
		accountTipView.getPaint().setFakeBoldText(true);
		accountTipView.setText(StringResolver
				.getString(StringIds.reg_phone_success));
		accountTipView
				.setCompoundDrawablePadding(SdkUtils.dipToPx(context, 5));
		resources.setCompoundDrawables(accountTipView, 67108932, 0);
		contentLayout.addView(accountTipView);

		// 账号信息
		accountView = new TextView(context);
		textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewParams.topMargin = SdkUtils.dipToPx(context, 16);
		// Starts the vertical chain built from ViewId ordinals: title, account, temporary
		// password, tip text, password row, button row.
		textViewParams.addRule(RelativeLayout.BELOW,
				ViewId.SET_PWD_TITLE_ID.ordinal());
		accountView.setLayoutParams(textViewParams);
		accountView.setId(ViewId.SET_PWD_ACCOUNT_ID.ordinal());
		accountView.setGravity(Gravity.CENTER_VERTICAL);
		accountView
				.setText(StringResolver.getString(StringIds.reg_phone_account));
		accountView.setTextColor(Color.BLACK);

		contentLayout.addView(accountView);

		// 密码信息
		passwordHintView = new TextView(context);
		textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewParams.topMargin = SdkUtils.dipToPx(context, 16);
		textViewParams.addRule(RelativeLayout.BELOW,
				ViewId.SET_PWD_ACCOUNT_ID.ordinal());
		passwordHintView.setLayoutParams(textViewParams);
		passwordHintView.setId(ViewId.SET_PWD_TEMP_PWD_ID.ordinal());
		passwordHintView.setGravity(Gravity.CENTER_VERTICAL);
		passwordHintView
				.setText(StringResolver.getString(StringIds.reg_phone_pwd));
		passwordHintView.setTextColor(Color.BLACK);
		contentLayout.addView(passwordHintView);

		// Explanatory text under the temporary password. Its 8dp bottom margin separates it from
		// the input row.
		TextView passwordTip = new TextView(context);
		textViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewParams.topMargin = SdkUtils.dipToPx(context, 16);
		textViewParams.bottomMargin = SdkUtils.dipToPx(context, 8);
		textViewParams.addRule(RelativeLayout.BELOW,
				ViewId.SET_PWD_TEMP_PWD_ID.ordinal());
		passwordTip.setLayoutParams(textViewParams);
		passwordTip.setId(ViewId.SET_PWD_TIPS_ID.ordinal());
		passwordTip.setGravity(Gravity.CENTER_VERTICAL);

		passwordTip
				.setText(StringResolver.getString(StringIds.reg_phone_set_pwd_tip));
		passwordTip.setTextColor(Color.parseColor("#666666"));

		contentLayout.addView(passwordTip);

		// 密码文本框
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(context, 47));
		rlp.addRule(RelativeLayout.BELOW, ViewId.SET_PWD_TIPS_ID.ordinal());
		LinearLayout passwordView = new LinearLayout(context);
		passwordView.setLayoutParams(rlp);
		passwordView.setId(ViewId.SET_PWD_VIEW_ID.ordinal());
		// A zero width with weight 1 makes the EditText take whatever width the label and the
		// clear button leave.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		lp.weight = 1.0f;
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		passwordView.setOrientation(LinearLayout.HORIZONTAL);
		resources.setBackground(passwordView, -2046820326);
		passwordView.setPadding(SdkUtils.dipToPx(context, 5),
				0, SdkUtils.dipToPx(context, 8), 0);
		passwordView.setGravity(Gravity.CENTER_VERTICAL);
		// 密码TextView
		TextView passwordTipView = new TextView(context);
		passwordTipView.setTextColor(Color.BLACK);
		passwordTipView.setText(StringResolver
				.getString(StringIds.pay_login_user_pwd_tip));
		passwordTipView.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		passwordView.addView(passwordTipView, lp2);
		// 密码EditText
		passwordInput = new EditText(context);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setSingleLine(true);
		passwordInput.setHintTextColor(Color.LTGRAY);
		passwordInput.setHint(String.format(StringResolver
				.getString(StringIds.reg_pwd_hint), 6,
				20));
		passwordInput.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		// The password variation masks the typed characters.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);// 密文输入模式
		passwordInput.setPadding(SdkUtils.dipToPx(activity, 10), 0, 0, 0);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE); // 软键盘IME_ACTION_DONE
		passwordInput.setOnEditorActionListener(new SetPasswordEditorActionListener(this));
		passwordInput.setOnFocusChangeListener(new SetPasswordFocusListener(this, context));

		passwordView.addView(passwordInput, lp);

		// 清除按钮
		ImageView clearButton = new ImageView(context);
		resources.setBackground(clearButton, 67108877);
		// The clear button starts hidden. Apart from its click listener, only the text watcher
		// below keeps a reference to it after construction.
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ClearClickListener(passwordInput));
		passwordView.addView(clearButton, new LinearLayout.LayoutParams(
				SdkUtils.dipToPx(context, 20),
				SdkUtils.dipToPx(context, 20)));

		// The length filter caps typed or pasted input at 20 characters, the same upper bound used
		// in the hint and in submitPassword.
		InputFilter[] fp = new InputFilter[1];
		fp[0] = new InputFilter.LengthFilter(20);
		passwordInput.setFilters(fp);
		passwordInput
				.addTextChangedListener(new SetPasswordInputWatcher(this,
						clearButton));// 对密码框进行监听

		contentLayout.addView(passwordView);

		// 按钮
		LinearLayout buttonLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW,
				ViewId.SET_PWD_VIEW_ID.ordinal());
		layoutParams.topMargin = SdkUtils.dipToPx(context, 16);
		buttonLayout.setLayoutParams(layoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);

		confirmButton = new Button(context);
		confirmButton.setId(ViewId.I_KNOW_VIEW_ID.ordinal());
		confirmButton.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47)));
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setText(StringResolver.getString(StringIds
				.reg_start_game));// 立刻游戏
		// confirmClickListener is declared below the constructor, but as an instance field
		// initializer it is assigned after super() and before this body runs, so it is already set
		// here.
		confirmButton.setOnClickListener(confirmClickListener);
		resources
				.setBackground(confirmButton,
						-2046820266,
						-2046820265,
						-2046820265);
		buttonLayout.addView(confirmButton);

		contentLayout.addView(buttonLayout);
	}

	private View.OnClickListener confirmClickListener = new SetPasswordClickListener(this);

	/**
	 * Like the click listener, the handler is built once per dialog during construction and keeps
	 * a reference back to it.
	 */
	Handler handler = new SetPasswordHandler(this);

	/**
	 * Static entry point that lets code holding only a dialog reference reach the private showTip.
	 */
	static void showErrorTip(SetPasswordDialog dialog, String tip) {
		dialog.showTip(tip);
	}

	/**
	 * Only one tip exists at a time. If it is already shown, only the text of child 10001 changes;
	 * otherwise a new tip is built, anchored above the password row, and remembered in tipLayout.
	 */
	private void showTip(String tip) {
		if (null != tipLayout) {
			TextView tipText = (TextView) tipLayout.findViewById(10001);
			tipText.setText(tip);
		} else {
			RelativeLayout tipLayout = new RelativeLayout(activity);
			RelativeLayout.LayoutParams lp;
			lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ABOVE,
					ViewId.SET_PWD_VIEW_ID.ordinal());
			contentLayout.addView(tipLayout, lp);
			TextView tipsView = new TextView(activity);
			// This fixed id is the key the reuse branch above uses to find the text view again.
			tipsView.setId(10001);
			tipsView.setText(tip);
			tipsView.setTextColor(Color.parseColor("#e46052"));
			resources.setBackground(tipsView, -2080374701);
			tipsView.setPadding(4, 0, 4, 0);
			tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			tipLayout.addView(tipsView, new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// 先设为不可见，获得其宽高后再显示
			tipsView.setVisibility(View.INVISIBLE);
			// The posted runnable runs after the current message, by which time the new view has
			// been laid out.
			tipsView.post(new TipShowRunnable(tipsView));
			// Assigned last because the local variable of the same name shadows the field inside
			// this branch.
			this.tipLayout = tipLayout;
		}
	}

	/**
	 * 校验输入的密码并提交；未输入时使用临时密码登录
	 */
	static void submitPassword(SetPasswordDialog dialog) {
		// Checks run in this order: empty, then too short, then too long, then weak. For example,
		// "abc12" has length 5 and gets the too-short tip with 6 filled in, while "abcdef12"
		// passes both length checks and then goes to isWeakPassword. Each failure refocuses the
		// box and leaves the dialog open.
		String password = dialog.passwordInput.getText().toString();
		if (!TextUtils.isEmpty(password)) {
			if (password.length() < 6) {
				dialog.passwordInput.requestFocus();
				dialog.showTip(String.format(
						StringResolver.getString(StringIds.reg_pwd_too_short), 6));
			} else if (password.length() > 20) {
				dialog.passwordInput.requestFocus();
				dialog.showTip(String.format(
						StringResolver.getString(StringIds.reg_pwd_too_long), 20));
			} else if (RegisterUrls.isWeakPassword(password)) {
				dialog.passwordInput.requestFocus();
				dialog.showTip(StringResolver.getString(StringIds.reg_pwd_poor));
			} else {
				// The success path needs progress to have been set through setManualLoginProgress
				// beforehand.
				SdkUtils.hideSoftInput(dialog.activity);
				dialog.progress.show(StringResolver
						.getString(StringIds.reg_set_pwd_process));
				Logger.debug("TRACE_ACCOUNT", "\u4fee\u6539\u5bc6\u7801\u5f00\u59cb");
				// Only the accepted password and the dialog are handed to the task; any follow-up
				// after the change happens there, not in this method.
				new ModifyPasswordTask(dialog, password).execute(new Void[0]);
			}
		} else {
			// An empty box means keeping the temporary password. If show() found no password in
			// the map, null is passed on.
			dialog.restartLoginWithPassword(dialog.loginPassword);
		}
	}

	private View tipLayout;
	ManualLoginProgress progress;

	final void restartLoginWithPassword(String secPwd) {
		// Cloning leaves baseIntent untouched, so each relaunch starts from the same set of
		// extras.
		Intent intent = (Intent) baseIntent.clone();
		intent.putExtra("login_name", loginName);
		intent.putExtra("login_pwd", secPwd);
		// login_type and is_local_phone_account are put as strings, while is_internal_invoke below
		// is a boolean extra.
		intent.putExtra("login_type", "4");
		intent.putExtra("is_local_phone_account", "true");
		// The caller's callback stays with the login screen, which answers it after the login.
		intent.removeExtra("callback_id");
		// This relaunches the container under the name it was started by (the paysdk screens show
		// under the outer SDK's name). Request code 103 is what the caller sees in onActivityResult.
		intent.setComponent(activity.getComponentName());
		intent.putExtra("function_code", 10);
		intent.putExtra("is_internal_invoke", true);
		activity.startActivityForResult(intent, 103);
	}

	/**
	 * Does nothing when no tip is shown. Clearing the field makes the next showTip build a fresh
	 * tip rather than look up a detached one.
	 */
	final void removeTip() {
		if (tipLayout != null) {
			contentLayout.removeView(tipLayout);
			tipLayout = null;
		}
	}

	/**
	 * hide the dialog, and stop the login progress.
	 * 
	 */

	public final void hide() {
		// progress is only present after setManualLoginProgress, so hide() also works on a dialog
		// that never got one.
		this.setVisibility(View.GONE);
		if (progress != null) {
			progress.hide();
		}
	}

	/**
	 * show the dialog;
	 * 
	 */

	public final void show(Map receivedLoginInfo) {
		// Each show() restores the button text, removes any old tip and resets both labels before
		// the new login data is applied, so nothing from an earlier showing remains.
		SdkUtils.hideSoftInput(activity);
		this.setVisibility(View.VISIBLE);
		confirmButton
				.setText(StringResolver.getString(StringIds.reg_start_game));
		removeTip();
		accountView.setText(StringResolver
				.getString(StringIds.reg_phone_account));
		passwordHintView.setText(StringResolver
				.getString(StringIds.reg_phone_pwd));
		loginName = null;
		loginPassword = null;
		// A null map leaves both fields null and the labels without values. A map whose number is
		// "X" makes the account label read the base text followed by "X", and the password label
		// works the same way.
		if (null != receivedLoginInfo) {
			loginName = (String) receivedLoginInfo.get("mobile_phone_number");
			loginPassword = (String) receivedLoginInfo
					.get("mobile_password");
			if (null != loginName) {
				accountView.setText(StringResolver
						.getString(StringIds.reg_phone_account)
						+ loginName);
			}
			if (null != loginPassword) {
				passwordHintView
						.setText(StringResolver
								.getString(StringIds.reg_phone_pwd)
								+ loginPassword);
			}
		}
	}


	/**
	 * Must be called before a valid password is submitted, because submitPassword calls show on
	 * this object without checking it.
	 */
	public void setManualLoginProgress(ManualLoginProgress loginProgress) {
		this.progress = loginProgress;
	}

}
