package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.adapter.DropDownAdapter;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAccountInfoStore;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAutoLogin;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginEntry;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The account/password login screen of function codes 1, 14 and 16: the account field with the
 * saved accounts' drop-down, the password field, the login button and the link to registration by
 * name (with no SIM, which that screen's phone tab needs to text from, first the page registering
 * another phone by an SMS code: LoginCallback's states 10, 11 and 5), and the link to finding the
 * password (its pages: states 6 to 9), the one-key login by this phone's SMS (OneKeyLoginDlg, state
 * 13, and for a phone with an account PhoneRegistedDialog, state 3), and the Weibo login (WeiboLoginEntry). When the last
 * account has a saved Weibo login (WeiboAutoLogin) or a saved login token it first logs in silently behind the
 * auto-login progress, started by its control once the container is created. A successful login goes back to the caller through the container's
 * execCallback as {"errno":0,"data":{"access_token",...}} and ends the screen.
 */
public class LoginMainLayout extends RelativeLayout implements LoginCallback, DeleteUserListener {
	/** Request code of the registration screen started from here. */
	public static final int REQUEST_REGISTER = 102;

	final Activity activity;
	final Intent intent;
	final String skinName;
	final LoginController controller;
	private final LoginContext accounts;
	private final LinearLayout form;
	final EditText accountEdit;
	final EditText passwordEdit;
	final TextView tipView;
	final ListView accountList;
	final DropDownAdapter adapter;
	final AutoLoginProgress autoLoginProgress;
	final ManualLoginProgress loginProgress;
	final FindPasswordInputDlg findPassword;
	final FindPasswordDialog findPasswordHelp;
	final ResetPwdWithSmsCode resetWithCodeRead;
	final ResetPwdWithoutSmsCode resetWithCodeTyped;
	final UseOtherPhoneNumRegDialog useOtherPhone;
	final RegWaitSmsCodeDialog regWaitSmsCode;
	final SetPasswordDialog setPassword;
	final WeiboLoginEntry weiboLogin;
	final OneKeyLoginDlg oneKey;
	final PhoneRegistedDialog phoneRegisted;

	public LoginMainLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.skinName = intent.getStringExtra("insdk_version");
		this.accounts = new LoginContext(activity, intent);
		this.controller = new LoginController(activity, intent, accounts);
		DrawableLoader loader = DrawableLoader.getInstance(activity);
		if (!intent.getBooleanExtra("login_bg_transparent", false))
			setBackgroundColor(Color.argb(0x80, 0, 0, 0));

		form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		int padding = SdkUtils.dipToPx(activity, 16);
		form.setPadding(padding, padding, padding, padding);
		form.setBackgroundDrawable(loader.getDrawable("login_bg.9.png", skinName));
		RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320), LayoutParams.WRAP_CONTENT);
		formParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(form, formParams);

		LinearLayout accountRow = new LinearLayout(activity);
		accountRow.setGravity(Gravity.CENTER_VERTICAL);
		accountRow.setBackgroundDrawable(loader.getDrawable("input_box_.9.png", skinName));
		accountEdit = new EditText(activity);
		accountEdit.setHint(StringResources.getString(StringIds.pay_login_user_name_tip));
		accountEdit.setSingleLine();
		accountRow.addView(accountEdit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		ImageView arrow = new ImageView(activity);
		arrow.setImageDrawable(loader.getDrawable("arrow_down.png", skinName));
		arrow.setOnClickListener(new LoginClickListener(this, LoginClickListener.TOGGLE_ACCOUNTS));
		accountRow.addView(arrow, new LinearLayout.LayoutParams(SdkUtils.dipToPx(activity, 34), SdkUtils.dipToPx(activity, 34)));
		form.addView(accountRow);

		adapter = new DropDownAdapter(activity, skinName, this);
		accountList = new ListView(activity);
		accountList.setAdapter(adapter);
		accountList.setOnItemClickListener(new AccountItemClickListener(this));
		accountList.setVisibility(View.GONE);
		form.addView(accountList);

		passwordEdit = new EditText(activity);
		passwordEdit.setHint(StringResources.getString(StringIds.pay_login_user_pwd_tip));
		passwordEdit.setSingleLine();
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEdit.setBackgroundDrawable(loader.getDrawable("input_box_.9.png", skinName));
		form.addView(passwordEdit);

		tipView = new TextView(activity);
		tipView.setTextColor(Color.RED);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		tipView.setVisibility(View.GONE);
		form.addView(tipView);

		Button loginButton = new Button(activity);
		loginButton.setText(StringResources.getString(StringIds.confirm));
		loginButton.setOnClickListener(new LoginClickListener(this, LoginClickListener.LOGIN));
		form.addView(loginButton);

		TextView registerLink = new TextView(activity);
		registerLink.setText(StringResources.getString(StringIds.reg_btn));
		registerLink.setTextColor(0xff51b713);
		registerLink.setGravity(Gravity.RIGHT);
		registerLink.setPadding(0, padding / 2, 0, 0);
		registerLink.setOnClickListener(new LoginClickListener(this, LoginClickListener.REGISTER));
		form.addView(registerLink);

		TextView findPasswordLink = new TextView(activity);
		findPasswordLink.setText("Forgot-password");
		findPasswordLink.setTextColor(0xff51b713);
		findPasswordLink.setPadding(0, padding / 2, 0, 0);
		findPasswordLink.setOnClickListener(new LoginClickListener(this, LoginClickListener.FIND_PASSWORD));
		form.addView(findPasswordLink);

		weiboLogin = new WeiboLoginEntry(activity, intent, this, controller);
		TextView weiboLink = new TextView(activity);
		weiboLink.setText(StringResources.getString(StringIds.login_onekey_weibo_account));
		weiboLink.setTextColor(0xffe6162d);
		weiboLink.setPadding(0, padding / 2, 0, 0);
		weiboLink.setOnClickListener(new LoginClickListener(this, LoginClickListener.WEIBO));
		form.addView(weiboLink);

		TextView oneKeyLink = new TextView(activity);
		oneKeyLink.setText(StringResources.getString(StringIds.login_onekey_first_title));
		oneKeyLink.setTextColor(0xff51b713);
		oneKeyLink.setPadding(0, padding / 2, 0, 0);
		oneKeyLink.setOnClickListener(new LoginClickListener(this, LoginClickListener.ONE_KEY));
		form.addView(oneKeyLink);

		findPassword = new FindPasswordInputDlg(activity, skinName, intent, this);
		findPasswordHelp = new FindPasswordDialog(activity, skinName, intent, this);
		resetWithCodeRead = new ResetPwdWithSmsCode(activity, skinName, intent, this);
		resetWithCodeTyped = new ResetPwdWithoutSmsCode(activity, skinName, intent, this);
		useOtherPhone = new UseOtherPhoneNumRegDialog(activity, skinName, intent, this, "nosim");
		regWaitSmsCode = new RegWaitSmsCodeDialog(activity, skinName, intent, this);
		setPassword = new SetPasswordDialog(activity, skinName, intent, this);
		oneKey = new OneKeyLoginDlg(activity, skinName, intent, this);
		oneKey.controller = controller;
		phoneRegisted = new PhoneRegistedDialog(activity, skinName, intent, this);
		for (View page : pages()) {
			((RelativeLayout.LayoutParams) page.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
			page.setVisibility(View.GONE);
			addView(page);
		}

		autoLoginProgress = new AutoLoginProgress(activity, intent, skinName, this);
		autoLoginProgress.hide();
		addView(autoLoginProgress);
		loginProgress = new ManualLoginProgress(activity, skinName);
		loginProgress.hide();
		addView(loginProgress);
		findPassword.setManualLoginProgress(loginProgress);
		resetWithCodeRead.setManualLoginProgress(loginProgress);
		resetWithCodeTyped.setManualLoginProgress(loginProgress);
		useOtherPhone.setManualLoginProgress(loginProgress);
		regWaitSmsCode.setManualLoginProgress(loginProgress);
		setPassword.setManualLoginProgress(loginProgress);
		oneKey.setManualLoginProgress(loginProgress);
		phoneRegisted.setManualLoginProgress(loginProgress);
		// The container, found by name, gives the control its lifecycle; the control starts this
		// screen.
		try {
			Method method = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			method.invoke(activity, new LoginActivityControl(this, (ActivityControlInterface) activity));
		} catch (ReflectiveOperationException e) {
			Logger.error("LoginMainLayout", "no container control", e);
		}
	}

	/**
	 * Shows the screen's first state: the last account logs in silently when a login token is
	 * saved for it; otherwise the form shows, with the saved accounts in its drop-down.
	 */
	public final void start() {
		String[] names = accounts.getAccounts();
		if ((names.length > 0) && WeiboAccountInfoStore.isAccountLogin(activity, names[0])) {
			new WeiboAutoLogin(activity, intent, this, controller).autoLogin(names[0]);
		} else if ((names.length > 0) && controller.startTokenLogin(names[0], new LoginResultListener(this))) {
			Map extras = new HashMap();
			extras.put("login_progress_username", names[0]);
			updateState(4, extras);
		} else {
			updateState(2, null);
		}
	}

	@Override
	public final void updateState(int state, Map extras) {
		if (state == 0) {
			autoLoginProgress.hide();
			loginProgress.hide();
			return;
		}
		if ((state >= SET_PASSWORD) && (state <= REG_WAIT_SMS_CODE)) {
			form.setVisibility(View.GONE);
			hidePages();
			if (state == SET_PASSWORD)
				setPassword.fillAccountInfo(extras);
			else if (state == USE_OTHER_PHONE)
				useOtherPhone.show(extras);
			else if (state == REG_WAIT_SMS_CODE)
				regWaitSmsCode.show(extras);
			else if (state == FIND_PASSWORD)
				findPassword.show(extras);
			else if (state == FIND_PASSWORD_HELP)
				findPasswordHelp.show();
			else if (state == RESET_WITH_CODE_READ)
				resetWithCodeRead.fillFromMap(extras);
			else
				resetWithCodeTyped.show(extras);
			return;
		}
		if ((state == ONE_KEY_LOGIN) || (state == PHONE_REGISTERED)) {
			form.setVisibility(View.GONE);
			hidePages();
			if (state == ONE_KEY_LOGIN)
				oneKey.show();
			else
				phoneRegisted.show(extras);
			return;
		}
		if (state == 4) {
			form.setVisibility(View.GONE);
			autoLoginProgress.updateMessage(extras);
			return;
		}
		// 2, 12 and any other state: the form, filled from the extras when they carry an account.
		controller.clearLoginRequest();
		hidePages();
		autoLoginProgress.hide();
		loginProgress.hide();
		form.setVisibility(View.VISIBLE);
		String[] names = accounts.getAccounts();
		adapter.setUserNames(names, names.length > 0 ? names[0] : null);
		if (TextUtils.isEmpty(accountEdit.getText()) && (names.length > 0))
			accountEdit.setText(names[0]);
		if ((extras != null) && !TextUtils.isEmpty((String) extras.get("login_name"))) {
			accountEdit.setText((String) extras.get("login_name"));
			passwordEdit.setText((String) extras.get("login_pwd"));
			login();
		} else if ((extras != null) && !TextUtils.isEmpty((String) extras.get("token_login_account"))) {
			String account = (String) extras.get("token_login_account");
			accountEdit.setText(account);
			loginProgress.show(StringResources.getString(StringIds.login_ongoing));
			controller.login(new LoginResultListener(this), new LoginInfo(LoginInfo.METHOD_TOKEN, account, null,
					(String) extras.get("token_login_token")), true);
		}
	}

	private View[] pages() {
		return new View[] {findPassword, findPasswordHelp, resetWithCodeRead, resetWithCodeTyped, useOtherPhone, regWaitSmsCode, setPassword, oneKey, phoneRegisted};
	}

	private void hidePages() {
		for (View page : pages())
			((Hideable) page).hide();
	}

	/** The find-password page, for the typed account. */
	final void findPassword() {
		Map extras = new HashMap();
		extras.put("find_pwd_account", accountEdit.getText().toString().trim());
		updateState(FIND_PASSWORD, extras);
	}

	/** Logs in with the typed account and password, or shows what is missing. */
	final void login() {
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showTip(StringResources.getString(StringIds.reg_name_empty));
		} else if (TextUtils.isEmpty(password)) {
			showTip(StringResources.getString(StringIds.reg_pwd_empty));
		} else {
			tipView.setVisibility(View.GONE);
			accountList.setVisibility(View.GONE);
			loginProgress.show(StringResources.getString(StringIds.login_ongoing));
			controller.startLogin(account, password, new LoginResultListener(this));
		}
	}

	final void showTip(String tip) {
		tipView.setText(tip);
		tipView.setVisibility(View.VISIBLE);
	}

	/** A login's result: success goes back to the caller; a failure shows the form and why. */
	final void onLoginResult(JSONObject data) {
		int errno = data == null ? -1 : data.optInt("errno", -1);
		if (errno == 0) {
			((ActivityInitInterface) activity).execCallback(data.toString());
			activity.finish();
			return;
		}
		updateState(2, null);
		String message;
		if (errno == 1036)
			message = StringResources.getString(StringIds.serverret_account_not_exist);
		else if ((errno == 105000) || (errno == 105001) || (data != null && data.has("inner_errno")))
			message = StringResources.getString(StringIds.serverret_login_failed);
		else
			message = StringResources.getString(StringIds.io_exception);
		showTip(message);
	}

	/**
	 * Opens registration in a new container screen; its account comes back in onActivityResult.
	 * With no SIM, first the page registering another phone, which leads there too.
	 */
	final void startRegister() {
		if (!SdkUtils.hasSimCard(activity)) {
			updateState(USE_OTHER_PHONE, null);
			return;
		}
		startRegister(activity, new Intent(activity, activity.getClass()), intent, accountEdit.getText().toString().trim());
	}

	/**
	 * Starts registration (code 6, by the given Intent's container) with the login's extras and
	 * the typed name, for its result.
	 */
	public static void startRegister(Activity activity, Intent registerIntent, Intent intent, String name) {
		registerIntent.putExtras(intent.getExtras());
		// The caller's callback stays with this screen, which answers it after the login.
		registerIntent.removeExtra("callback_id");
		registerIntent.putExtra("function_code", 6);
		registerIntent.putExtra("register_name", name);
		activity.startActivityForResult(registerIntent, REQUEST_REGISTER);
	}

	/** The registration screen's result logs the new account in. */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		weiboLogin.onActivityResult(requestCode, resultCode, data);
		oneKey.onActivityResult(requestCode, resultCode, data);
		Map extras = registeredAccount(requestCode, resultCode, data);
		if (extras != null)
			updateState(2, extras);
	}

	/** The new account (login_name, login_pwd) of a registration's result, or null. */
	public static Map registeredAccount(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_REGISTER) || (resultCode != Activity.RESULT_OK) || (data == null))
			return null;
		Map extras = new HashMap();
		extras.put("login_name", data.getStringExtra("login_name"));
		extras.put("login_pwd", data.getStringExtra("login_pwd"));
		return extras;
	}

	/** Back closes the open drop-down first; returns whether it did. */
	public final boolean onBackPressed() {
		if (accountList.getVisibility() == View.VISIBLE) {
			accountList.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public final void onDelete(String userName) {
		accounts.removeUser(null, userName);
		adapter.removeUserName(userName);
		if (userName.equals(accountEdit.getText().toString()))
			accountEdit.setText("");
	}
}
