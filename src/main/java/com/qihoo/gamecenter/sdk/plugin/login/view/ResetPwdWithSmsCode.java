/*
 * Builds a 320dp card for resetting a password with a code already received by SMS: a title, a
 * line showing that code, a new-password field with a clear icon, and a submit button. fillFromMap
 * makes the card visible, stores the code, phone number and account, and shows the code.
 * submitNewPassword checks the typed password, shows any problem in a tip bubble via showTip, and
 * otherwise starts ResetPwdWithSmsCodeSubmitTask while the progress view is showing. The panel
 * shares its fields with that task and with the listeners it creates. setManualLoginProgress must
 * be called before a submission, since submitNewPassword calls loginProgress without a null check.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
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

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * 通过短信验证码重置密码界面
 */
public class ResetPwdWithSmsCode extends RelativeLayout implements Hideable {
	/**
	 * Inner panel holding every row; the rows and the tip bubble are added to it, not to this
	 * view.
	 */
	private RelativeLayout container;

	private DrawableLoader skinManager;

	private String themeName;

	private TextView smsCodeText;

	/**
	 * Created with a reference to this view while the object is still being constructed; it is
	 * attached to the submit button near the end of the constructor.
	 */
	private OnClickListener submitListener = new ResetPwdWithSmsCodeClickListener(this);

	Activity activity;

	/**
	 * Null whenever no tip is on screen; showTip reuses it and hideTip removes it and resets it to
	 * null.
	 */
	private View tipLayout;// 短信验证码和新密码的提示框

	Intent intent;

	String phoneNumber;

	/**
	 * Set only by fillFromMap; submitNewPassword validates and submits only while this is
	 * non-null.
	 */
	String smsCode;

	EditText newPwdInput;

	String loginAccount;

	LoginCallback callback;

	Button submitButton;

	ManualLoginProgress loginProgress;

	public ResetPwdWithSmsCode(Activity activity, String themeName, Intent intent, LoginCallback callback) {
		super(activity);

		this.activity = activity;
		this.themeName = themeName;
		this.intent = intent;
		this.callback = callback;
		skinManager = DrawableLoader.getInstance(this.activity);

		this.setBackgroundDrawable(skinManager.getDrawable("login_bg.9.png", themeName));
		// -2 is WRAP_CONTENT, so the width is fixed at 320dp and the height follows the content.
		this.setLayoutParams(new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320.0F),
				-2));
		this.setGravity(Gravity.CENTER);

		int margin = SdkUtils.dipToPx(activity, 16);
		LayoutParams params = new LayoutParams(-1, -2);
		params.leftMargin = margin;
		params.rightMargin = margin;
		params.topMargin = margin;
		params.bottomMargin = margin;
		this.container = new RelativeLayout(this.activity);
		this.container.setLayoutParams(params);
		this.addView(this.container);

		RelativeLayout container = this.container;
		{
			// 重置密码标题"重置密码"
			TextView t = new TextView(this.activity);
			LayoutParams params1 = new LayoutParams(
					SdkUtils.dipToPx(this.activity, 74), SdkUtils.dipToPx(activity, 16));
			params1.topMargin = SdkUtils.dipToPx(activity, 24);
			params1.bottomMargin = SdkUtils.dipToPx(activity, 18);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			t.setLayoutParams(params1);
			// The RelativeLayout BELOW and ABOVE rules further down find rows through these ViewId
			// ordinals, so each row must get its id before the rules that name it are used.
			t.setId(ViewId.RESET_PWD_TITLE_ID.ordinal());
			t.setGravity(Gravity.CENTER);
			t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
			t.setTextColor(Color.parseColor("#FF7F16"));
			t.getPaint().setFakeBoldText(true);

			skinManager.setBackground(t, "reset_pwd_title.png", themeName);

			container.addView(t);
		}
		{
			// 自动获取了6位数字文字
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Places this row under the title. If the title id changed, the row would fall back to
			// the top of the container.
			params1.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_TITLE_ID.ordinal());

			LinearLayout autoGetLayout = new LinearLayout(this.activity);
			autoGetLayout.setLayoutParams(params1);
			autoGetLayout.setOrientation(LinearLayout.HORIZONTAL);
			autoGetLayout.setId(ViewId.RESET_PWD_AUTO_GET_ID.ordinal());
			autoGetLayout.setGravity(Gravity.CENTER_VERTICAL);
			{
				// "自动获取了6位数字"文字
				TextView autoGetBefore = new TextView(this.activity);
				autoGetBefore.setGravity(Gravity.CENTER_VERTICAL);
				autoGetBefore.setText(StringResources.getString(StringIds.reset_pwd_sms_code_getted_txt));
				autoGetBefore.setTextColor(Color.BLACK);
				autoGetBefore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
				autoGetLayout.addView(autoGetBefore);
			}
			{
				// Starts empty and is filled only when fillFromMap receives a non-null code.
				this.smsCodeText = new TextView(this.activity);
				this.smsCodeText.setGravity(Gravity.CENTER_VERTICAL);
				this.smsCodeText.setTextColor(Color.parseColor("#168fff"));
				this.smsCodeText.setText("");
				this.smsCodeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
				autoGetLayout.addView(this.smsCodeText);
			}
			container.addView(autoGetLayout);
		}
		{
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47));
			params1.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_AUTO_GET_ID.ordinal());
			// The 14dp gap above this row is the space the tip bubble from showTip is drawn into.
			params1.topMargin = SdkUtils.dipToPx(activity, 14);

			LinearLayout newPwdLayout = new LinearLayout(this.activity);
			newPwdLayout.setLayoutParams(params1);
			newPwdLayout.setId(ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			newPwdLayout.setGravity(Gravity.CENTER_VERTICAL);
			newPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
			{
				// 模仿登录界面密码输入框，添加样式to新密码框框
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params2.weight = 1;
				LinearLayout bg = new LinearLayout(this.activity);
				bg.setLayoutParams(params2);

				// "新密码"输入框左侧的文字
				final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				// With width 0 and weight 1, the input takes whatever space remains after the
				// label and the 20dp clear icon.
				params3.weight = 1;

				TextView txt = new TextView(activity);
				LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				bg.setOrientation(LinearLayout.HORIZONTAL);
				if (SdkUtils.isMdpi(activity)) {
					skinManager.setBackground(bg, "Mdpi/input_box_.9.png", themeName);
				} else {
					skinManager.setBackground(bg, "input_box_.9.png", themeName);
				}
				bg.setPadding(SdkUtils.dipToPx(activity, 5), 0,
						SdkUtils.dipToPx(activity, 8), 0);
				bg.setGravity(Gravity.CENTER_VERTICAL);
				txt.setTextColor(Color.BLACK);
				txt.setText(StringResources.getString(StringIds.reset_pwd_newpwd_txt));
				txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				bg.addView(txt, params4);

				// "新密码"输入框
				newPwdInput = new EditText(activity);
				newPwdInput.setTextColor(Color.BLACK);
				newPwdInput.setSingleLine(true);
				newPwdInput.setHintTextColor(Color.LTGRAY);
				newPwdInput.setHint(StringResources.getString(StringIds.reset_pwd_newpwd_hint));
				newPwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
				newPwdInput.setBackgroundColor(Color.TRANSPARENT);
				// 1 is the InputType text class, so the new password is shown in plain text rather
				// than masked.
				newPwdInput.setInputType(1);
				newPwdInput.setPadding(
						SdkUtils.dipToPx(activity, 10), 0, 0, 0);
				/**
				 * EditorInfo.IME_ACTION_GO 按钮功能：加入某个地址 EditorInfo.IME_ACTION_NEXT
				 * 按钮功能：下一步 EditorInfo.IME_ACTION_SEARCH 按钮功能：查找关键字
				 * EditorInfo.IME_ACTION_DONE 按钮功能：表明数据输入结束 EditorInfo.IME_ACTION_SEND
				 * 按钮功能：发传送
				 */
				newPwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

				// Typed input is capped at 20 characters, the same upper bound that
				// submitNewPassword checks.
				InputFilter[] filters = {new InputFilter.LengthFilter(20) };
				newPwdInput.setFilters(filters);

				newPwdInput.setOnEditorActionListener(new ResetPwdWithSmsCodeEditorActionListener(this));
				newPwdInput.setOnFocusChangeListener(new ResetPwdWithSmsCodeFocusListener(this, activity));
				bg.addView(newPwdInput, params3);

				// 删除Imageview
				ImageView clearImageView = new ImageView(activity);
				skinManager.setBackground(clearImageView, "del.png", themeName);
				clearImageView.setVisibility(GONE);
				// The icon starts GONE; the text watcher added below receives the same ImageView
				// and is given the job of showing or hiding it.
				clearImageView.setOnClickListener(new ClearClickListener(newPwdInput));
				LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 20),
						SdkUtils.dipToPx(activity, 20));
				bg.addView(clearImageView, params6);

				newPwdInput.addTextChangedListener(new ResetPwdWithSmsCodeTextWatcher(this, clearImageView));

				newPwdLayout.addView(bg);
			}
			container.addView(newPwdLayout);
		}
		{
			LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.BELOW, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			params1.topMargin = SdkUtils.dipToPx(activity, 16);

			LinearLayout submitLayout = new LinearLayout(this.activity);
			submitLayout.setLayoutParams(params1);
			submitLayout.setOrientation(LinearLayout.HORIZONTAL);
			submitLayout.setGravity(Gravity.CENTER);
			submitLayout.setId(ViewId.RESET_PWD_START_GAME_ID.ordinal());
			{
				// 确定按钮
				this.submitButton = new Button(this.activity);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						SdkUtils.dipToPx(this.activity, 47));
				this.submitButton.setLayoutParams(params2);
				this.submitButton.setGravity(Gravity.CENTER);
				this.submitButton.setTextColor(Color.WHITE);
				this.submitButton.setText(StringResources.getString(StringIds.reset_pwd_btn_txt));
				this.submitButton.setOnClickListener(this.submitListener);
				this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);

				// Three drawables are passed to setBackground with the theme name.
				skinManager.setBackground(this.submitButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png", themeName);

				submitLayout.addView(this.submitButton);
			}
			submitLayout.setPadding(0, 0, 0, SdkUtils.dipToPx(activity, 10));
			container.addView(submitLayout);
		}
	}

	// 将服务器返回的错误码转换为提示文字，未知错误码时返回原提示
	static String getServerErrorMessage(int errorCode, String message) {
		switch (errorCode) {
			case 1030:
				message = StringResources.getString(StringIds.serverret_account_empty);
				break;
			case 1034:
				message = StringResources.getString(StringIds.serverret_account_length);
				break;
			case 1036:
				message = StringResources.getString(StringIds.serverret_account_not_exist);
				break;
			case 1090:
				message = StringResources.getString(StringIds.serverret_resetpwd_toomuch_times);
				break;
			case 1350:
				message = StringResources.getString(StringIds.serverret_smscode_empty);
				break;
			case 1351:
				message = StringResources.getString(StringIds.serverret_smscode_wrong);
				break;
			case 1353:
				message = StringResources.getString(StringIds.serverret_smscode_wrong_toomuch_times);
				break;
			default:
				break;
		}
		return message;
	}

	/**
	 * Static entry point so that helper classes holding the view can show a tip.
	 */
	static void showTipOn(ResetPwdWithSmsCode view, String errorMessage) {
		view.showTip(errorMessage);
	}

	final void showTip(String errorMessage) {
		if (this.tipLayout != null) {
			// Id 10001 finds the TextView created in the else branch. It must not clash with the
			// ViewId ordinals used in the same container.
			TextView error = (TextView) this.tipLayout.findViewById(10001);
			error.setText(errorMessage);
		} else {
			final RelativeLayout layout = new RelativeLayout(this.activity);
			LayoutParams l = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Sets the tip's bottom edge at the top of the password row plus 14dp, so it overlaps
			// the top 14dp of that row.
			l.addRule(RelativeLayout.ABOVE, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			l.bottomMargin = SdkUtils.dipToPx(mContext, -14);
			this.container.addView(layout, l);
			TextView error = new TextView(this.activity);
			error.setId(10001);
			error.setText(errorMessage);
			error.setTextColor(Color.parseColor("#e46052"));
			skinManager.setBackground(error, "tip_bg.9.png", themeName);
			error.setPadding(4, 0, 4, 0);
			error.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
			layout.addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// The tip is added invisible, and TipShowRunnable is queued on the view so that it
			// runs on the UI thread after this call returns.
			error.setVisibility(View.INVISIBLE);
			final TextView errorTmp = error;

			errorTmp.post(new TipShowRunnable(errorTmp));

			this.tipLayout = layout;
		}
	}

	final void hideTip() {
		if (this.tipLayout != null) {
			// Removing the view, rather than hiding it, makes the next showTip build a fresh
			// bubble.
			this.container.removeView(this.tipLayout);
			this.tipLayout = null;
		}
	}

	// 校验新密码后提交重置请求
	static void submitNewPassword(ResetPwdWithSmsCode view) {
		String newPwd = view.newPwdInput.getText().toString();
		// An empty field gets a tip even when no SMS code has been stored; all later checks and
		// the submission are skipped.
		if (TextUtils.isEmpty(newPwd)) {
			view.showTip("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
		} else if (view.smsCode != null) {
			if (!TextUtils.isEmpty(newPwd)) {
				// Checks run in this order: too short (under 6), too long (over 20), then
				// RegisterUrls.isWeakPassword. The first one that fails shows its tip and returns.
				// For example, a 5-character password gets only the too-short tip.
				if (newPwd.length() < 6) {
					view.showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_short),
							Integer.valueOf(6)));
					return;
				}
				if (newPwd.length() > 20) {
					view.showTip(String.format(StringResources.getString(StringIds.reg_pwd_too_long),
							Integer.valueOf(20)));
					return;
				}
				if (RegisterUrls.isWeakPassword(newPwd)) {
					view.showTip(StringResources.getString(StringIds.reg_pwd_poor));
					return;
				}
			}
			// The keyboard is hidden and the progress view shown before the asynchronous task
			// starts, so the task runs with the form covered.
			SdkUtils.hideSoftInput(view.activity);
			view.loginProgress.show("\u6b63\u5728\u8bbe\u7f6e\u65b0\u5bc6\u7801...");
			new ResetPwdWithSmsCodeSubmitTask(view).execute(new Void[0]);
		}
	}

	@Override
	public final void hide() {
		this.setVisibility(View.GONE);
		// A null check here lets hide() run safely before setManualLoginProgress has been called.
		if (this.loginProgress != null) {
			this.loginProgress.hide();
		}
		// The tip is cleared as well, so a stale error does not show when fillFromMap reopens the
		// panel.
		this.hideTip();
	}

	public final void fillFromMap(Map m) {
		this.setVisibility(View.VISIBLE);
		// Values are cast to String, so a non-String value under "smscode", "phone_number" or
		// "login_account" throws ClassCastException. A missing key yields null.
		this.smsCode = ((String) m.get("smscode"));
		if (smsCode != null) {
			// When the map has no code, the label keeps whatever text it showed before.
			this.smsCodeText.setText(this.smsCode);
		}
		this.phoneNumber = ((String) m.get("phone_number"));
		this.loginAccount = ((String) m.get("login_account"));
		// Any previous input is cleared and focus moves to the password field on each fill; this
		// may bring up the focus listener attached in the constructor.
		this.newPwdInput.setText("");
		this.newPwdInput.requestFocus();
	}

	public void setManualLoginProgress(ManualLoginProgress l) {
		this.loginProgress = l;
	}
}
