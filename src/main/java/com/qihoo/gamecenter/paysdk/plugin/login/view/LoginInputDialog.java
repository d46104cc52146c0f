package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.bridge.RealNameRegisterBridge;
import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.login.view.DeleteUserListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginMainLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The paysdk edition's login screen (function codes 1, 14 and 16 in the container started as
 * com.garvotor.insdk.activity.ContainerActivity): the account form with the saved accounts, each
 * picked by a click on its row and deleted by its delete icon, and the links to registration and
 * to finding the password. It is also the pages' LoginCallback. Once shown (PostInitRunnable), the
 * last account logs in by its saved login token, or the form shows (on a device with no saved
 * account and a SIM, first the one-key login page, OneKeyLoginDlg). The sign-in requests and the
 * saved accounts are the sdk edition's (LoginController, LoginContext); a login's result goes back
 * to the caller as the sdk edition's does.
 */
public class LoginInputDialog extends RelativeLayout implements LoginCallback, DeleteUserListener {
	final Context mContext;
	final Activity activity;
	final Intent intent;
	final String skinName;
	final LoginCallback callback;
	final LoginContext accounts;
	final LoginController controller;
	private boolean autoLogin = true;
	private boolean autoLoginStarted;
	LinearLayout form;
	EditText inputView;
	EditText passwordView;
	TextView tipView;
	LinearLayout accountList;
	Button accountsButton;
	Button loginButton;
	TextView registerLink;
	TextView findPasswordLink;
	ManualLoginProgress progress;
	FindPasswordInputDlg findPassword;
	ResetPwdWithoutSmsCode resetPassword;
	ResetPwdWithSmsCode resetWithCodeRead;
	OneKeyLoginDlg oneKey;
	UseOtherPhoneNumRegDialog useOtherPhone;
	RegWaitSmsCodeDialog regWaitSmsCode;
	SetPasswordDialog setPassword;
	PhoneRegistedDialog phoneRegisted;

	public LoginInputDialog(Activity activity, Intent intent) {
		super(activity);
		this.mContext = activity;
		this.activity = activity;
		this.intent = intent;
		this.skinName = intent.getStringExtra("insdk_version");
		this.callback = this;
		this.accounts = new LoginContext(activity, intent);
		this.controller = new LoginController(activity, intent, accounts);
		if (!intent.getBooleanExtra("login_bg_transparent", false))
			setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		post(new PostInitRunnable(this));
	}

	/** Builds the form and the progress; the last saved account, if any, fills the account field. */
	static void initViews(LoginInputDialog dialog) {
		Context context = dialog.mContext;
		int padding = SdkUtils.dipToPx(context, 16);
		dialog.form = new LinearLayout(context);
		dialog.form.setOrientation(LinearLayout.VERTICAL);
		dialog.form.setPadding(padding, padding, padding, padding);
		dialog.form.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(context, 320), LayoutParams.WRAP_CONTENT);
		formParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dialog.addView(dialog.form, formParams);

		LinearLayout accountRow = new LinearLayout(context);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		dialog.inputView = new EditText(context);
		dialog.inputView.setHint(StringResolver.getString(StringIds.pay_login_user_name_tip));
		dialog.inputView.setSingleLine();
		accountRow.addView(dialog.inputView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		dialog.accountsButton = new Button(context);
		dialog.accountsButton.setText("Accounts");
		accountRow.addView(dialog.accountsButton);
		dialog.form.addView(accountRow);

		dialog.accountList = new LinearLayout(context);
		dialog.accountList.setOrientation(LinearLayout.VERTICAL);
		dialog.accountList.setVisibility(View.GONE);
		dialog.form.addView(dialog.accountList);

		dialog.passwordView = new EditText(context);
		dialog.passwordView.setHint(StringResolver.getString(StringIds.pay_login_user_pwd_tip));
		dialog.passwordView.setSingleLine();
		dialog.passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		dialog.form.addView(dialog.passwordView);

		dialog.tipView = new TextView(context);
		dialog.tipView.setTextColor(Color.RED);
		dialog.tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		dialog.tipView.setVisibility(View.GONE);
		dialog.form.addView(dialog.tipView);

		dialog.loginButton = new Button(context);
		dialog.loginButton.setText(StringResolver.getString(StringIds.confirm));
		dialog.form.addView(dialog.loginButton);

		dialog.registerLink = new TextView(context);
		dialog.registerLink.setText(StringResolver.getString(StringIds.reg_btn));
		dialog.registerLink.setTextColor(0xff51b713);
		dialog.registerLink.setPadding(0, padding / 2, 0, 0);
		dialog.form.addView(dialog.registerLink);

		dialog.findPasswordLink = new TextView(context);
		dialog.findPasswordLink.setText("Forgot-password");
		dialog.findPasswordLink.setTextColor(0xff51b713);
		dialog.findPasswordLink.setPadding(0, padding / 2, 0, 0);
		dialog.form.addView(dialog.findPasswordLink);
		dialog.form.setVisibility(View.GONE);

		dialog.findPassword = new FindPasswordInputDlg(dialog.activity, dialog.skinName, dialog.intent, dialog);
		dialog.resetPassword = new ResetPwdWithoutSmsCode(dialog.activity, null, dialog.intent, dialog);
		dialog.resetWithCodeRead = new ResetPwdWithSmsCode(dialog.activity, null, dialog.intent, dialog);
		dialog.oneKey = new OneKeyLoginDlg(dialog.activity, dialog.skinName, dialog.intent, dialog);
		dialog.useOtherPhone = new UseOtherPhoneNumRegDialog(dialog.activity, null, dialog.intent, dialog);
		dialog.regWaitSmsCode = new RegWaitSmsCodeDialog(dialog.activity, null, dialog.intent, dialog);
		dialog.setPassword = new SetPasswordDialog(dialog.activity, null, dialog.intent, dialog);
		dialog.phoneRegisted = new PhoneRegistedDialog(dialog.activity, null, dialog.intent, dialog);
		for (View page : new View[] {dialog.findPassword, dialog.resetPassword, dialog.resetWithCodeRead, dialog.oneKey,
				dialog.useOtherPhone, dialog.regWaitSmsCode, dialog.setPassword, dialog.phoneRegisted}) {
			page.setVisibility(View.GONE);
			dialog.addView(page);
		}

		dialog.progress = new ManualLoginProgress(context, dialog.skinName);
		dialog.progress.hide();
		dialog.addView(dialog.progress);
		dialog.findPassword.setManualLoginProgress(dialog.progress);
		dialog.resetPassword.setManualLoginProgress(dialog.progress);
		dialog.resetWithCodeRead.setManualLoginProgress(dialog.progress);
		dialog.oneKey.setManualLoginProgress(dialog.progress);
		dialog.useOtherPhone.setManualLoginProgress(dialog.progress);
		dialog.regWaitSmsCode.setManualLoginProgress(dialog.progress);
		dialog.setPassword.setManualLoginProgress(dialog.progress);
		dialog.phoneRegisted.setManualLoginProgress(dialog.progress);

		String[] names = dialog.accounts.getAccounts();
		if (names.length > 0)
			dialog.inputView.setText(names[0]);
	}

	static void bindListeners(final LoginInputDialog dialog) {
		dialog.accountsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.accountList.setVisibility(dialog.accountList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		dialog.loginButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.login();
			}
		});
		dialog.registerLink.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.startRegister();
			}
		});
		dialog.findPasswordLink.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Map extras = new HashMap();
				extras.put("find_pwd_account", dialog.inputView.getText().toString().trim());
				dialog.changeTo(6, extras, "LoginInputDialog,findPassword");
			}
		});
	}

	/**
	 * Whether the last account is logging in by its saved login token, which starts here while
	 * auto-login is enabled.
	 */
	static boolean isAutoLogin(final LoginInputDialog dialog) {
		String[] names = dialog.accounts.getAccounts();
		if (dialog.autoLogin && (names.length > 0) && dialog.controller.startTokenLogin(names[0], dialog.new ResultListener())) {
			dialog.autoLoginStarted = true;
			dialog.progress.show("\u6b63\u5728\u767b\u5f55 " + names[0] + "...");
		}
		return dialog.autoLoginStarted;
	}

	static void setAutoLoginEnabled(LoginInputDialog dialog, boolean enabled) {
		dialog.autoLogin = enabled;
	}

	/**
	 * A device with a saved account opens on the form (the last account filled in); one with none
	 * on the one-key login page (OneKeyLoginDlg), which signs in or registers this phone by SMS.
	 */
	boolean skipOneKeyLogin() {
		return accounts.getAccounts().length > 0;
	}

	@Override
	public void changeTo(int state, Map extras, String from) {
		Logger.debug("LoginInputDialog", "changeTo " + state + " from " + from);
		findPassword.hide();
		resetPassword.hide();
		resetWithCodeRead.hide();
		oneKey.hide();
		useOtherPhone.hide();
		regWaitSmsCode.hide();
		setPassword.hide();
		phoneRegisted.hide();
		if ((state == 3) || (state == 5) || (state == 6) || ((state >= 8) && (state <= 12))) {
			form.setVisibility(View.GONE);
			if (state == 12)
				oneKey.show();
			else if (state == 3)
				phoneRegisted.show(extras);
			else if (state == 5)
				setPassword.show(extras);
			else if (state == 10)
				useOtherPhone.show(extras);
			else if (state == 11)
				regWaitSmsCode.show(extras);
			else if (state == 6)
				findPassword.show(extras);
			else if (state == 8)
				resetWithCodeRead.show(extras);
			else
				resetPassword.show(extras);
			return;
		}
		controller.clearLoginRequest();
		progress.hide();
		form.setVisibility(View.VISIBLE);
		showAccounts();
		if ((extras != null) && !TextUtils.isEmpty((String) extras.get("login_name"))) {
			inputView.setText((String) extras.get("login_name"));
			passwordView.setText((String) extras.get("login_pwd"));
			login();
		} else if ((extras != null) && !TextUtils.isEmpty((String) extras.get("token_login_token"))) {
			String account = (String) extras.get("token_login_account");
			inputView.setText(account);
			progress.show("\u6b63\u5728\u767b\u5f55 " + account + "...");
			controller.login(new ResultListener(), new LoginInfo(LoginInfo.METHOD_TOKEN, account, null, (String) extras.get("token_login_token")), false);
		} else if ((extras != null) && !TextUtils.isEmpty((String) extras.get("show_error_msg"))) {
			showTip((String) extras.get("show_error_msg"));
		}
	}

	/** The saved accounts' rows, the one in the account field checked. */
	void showAccounts() {
		accountList.removeAllViews();
		for (String name : accounts.getAccounts()) {
			DropDownItemView row = new DropDownItemView(mContext, skinName);
			row.bind(name, inputView.getText().toString(), this);
			row.setTag(name);
			row.setOnClickListener(new DropDownItemClickListener(this));
			accountList.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DropDownItemView.getItemHeight(mContext)));
		}
	}

	/** The saved account picked in the drop-down fills the account field. */
	void onItemSelected(String name) {
		inputView.setText(name);
		passwordView.setText("");
		accountList.setVisibility(View.GONE);
		showAccounts();
	}

	@Override
	public void onDelete(String userName) {
		accounts.removeUser(null, userName);
		if (userName.equals(inputView.getText().toString()))
			inputView.setText("");
		showAccounts();
	}

	/** Logs in with the typed account and password, or shows what is missing. */
	void login() {
		String account = inputView.getText().toString().trim();
		String password = passwordView.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showTip(StringResolver.getString(StringIds.reg_name_empty));
		} else if (TextUtils.isEmpty(password)) {
			showTip(StringResolver.getString(StringIds.reg_pwd_empty));
		} else {
			tipView.setVisibility(View.GONE);
			accountList.setVisibility(View.GONE);
			progress.show("\u6b63\u5728\u767b\u5f55...");
			controller.startLogin(account, password, new ResultListener());
		}
	}

	void showTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);
	}

	/** A login's result: success goes back to the caller; a failure shows the form and why. */
	void onLoginResult(JSONObject data) {
		int errno = data == null ? -1 : data.optInt("errno", -1);
		if (errno == 0) {
			((ActivityInitInterface) activity).execCallback(data.toString());
			activity.finish();
			return;
		}
		changeTo(2, null, "LoginInputDialog,onLoginResult=" + errno);
		if (errno == 1036)
			showTip(StringResolver.getString(StringIds.serverret_account_not_exist));
		else if ((errno == 105000) || (errno == 105001) || (data != null && data.has("inner_errno")))
			showTip(StringResolver.getString(StringIds.serverret_login_failed));
		else
			showTip(StringResolver.getString(StringIds.io_exception));
	}

	/**
	 * Opens the paysdk registration in a new container under the same name; its account comes
	 * back in onActivityResult.
	 */
	void startRegister() {
		// with no SIM, first the page registering another phone by an SMS code, as the sdk form does
		if (!SdkUtils.hasSimCard(activity)) {
			changeTo(10, null, "LoginInputDialog,startRegister");
			return;
		}
		LoginMainLayout.startRegister(activity, new Intent().setClassName(activity, RealNameRegisterBridge.INSDK_CONTAINER), intent, inputView.getText().toString().trim());
	}

	/**
	 * The registration screen's result logs the new account in, and so does the one-key page's
	 * relaunch (code 10, request 103) with this phone's new account.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Map extras = LoginMainLayout.registeredAccount(requestCode, resultCode, data);
		if ((requestCode == 103) && (resultCode == 103) && (data != null)) {
			extras = new HashMap();
			extras.put("login_name", data.getStringExtra("login_name"));
			extras.put("login_pwd", data.getStringExtra("login_pwd"));
		}
		if (extras != null)
			changeTo(2, extras, "LoginInputDialog,onActivityResult");
	}

	/** Back closes the open drop-down first; returns whether it did. */
	public final boolean onBackPressed() {
		if (accountList.getVisibility() == View.VISIBLE) {
			accountList.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	final class ResultListener extends AccountLoginListener {
		@Override
		public void onLoginResult(JSONObject data) {
			LoginInputDialog.this.onLoginResult(data);
		}
	}
}
