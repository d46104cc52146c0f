package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.login.LoginConfig;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginInfo;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Runs the logins of one login screen: by account and password, or silently by the login token
 * saved for an account. A login is the passport login (which sets the session cookies and issues
 * the login token) followed by the OAuth authorize call, whose access token goes back to the game.
 */
public final class LoginController {
	private final Context context;
	private final Intent intent;
	private final LoginContext loginContext;
	private LoginRequest loginRequest;
	private String loginAccount;
	/** how the account came to log in (6: a Weibo login), and whether the caller gave it */
	private int accountSource;
	private boolean customLogin;
	/** the name and kind of the last login, as the progress shows them */
	private String lastUserName;
	private String lastLoginType;
	/** whether a login of the one-key page runs, and the token it signs in with */
	private boolean loggingIn;
	private String accessToken;
	/** the login info of the request now running; the others save nothing */
	private volatile LoginInfo currentLoginInfo;

	public LoginController(Context context, Intent intent, LoginContext loginContext) {
		this.context = context;
		this.intent = intent;
		this.loginContext = loginContext;
		LoginInfo.setFrom(intent.getStringExtra("login_from"));
	}

	public LoginContext getLoginContext() {
		return loginContext;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	/** Logs in with the password as typed; it is sent encoded as registration sends it. */
	public void startLogin(String account, String password, AccountLoginListener listener) {
		login(listener, new LoginInfo(LoginInfo.METHOD_PASSWORD, account, encodePassword(password), null), false);
	}

	/**
	 * Logs in with the token saved for the account. Returns false, starting nothing, when none is
	 * saved.
	 */
	public boolean startTokenLogin(String account, AccountLoginListener listener) {
		String token = loginContext.getToken(account);
		if (TextUtils.isEmpty(token))
			return false;
		login(listener, new LoginInfo(LoginInfo.METHOD_TOKEN, account, null, token), true);
		return true;
	}

	/**
	 * Starts the request; with hold set its result is held back until three seconds have passed, so
	 * a progress screen does not flash.
	 */
	public void login(AccountLoginListener listener, LoginInfo loginInfo, boolean hold) {
		clearLoginRequest();
		loginAccount = loginInfo.getAccount();
		loginRequest = createRequest(loginInfo, listener, hold ? System.currentTimeMillis() : 0L);
		loginRequest.start();
	}

	LoginRequest createRequest(LoginInfo loginInfo, AccountLoginListener listener, long startTime) {
		currentLoginInfo = loginInfo;
		return new AccountLoginRequest(startTime, loginInfo, listener, this);
	}

	/** Cancels the running request, if any: its result is dropped. */
	public void clearLoginRequest() {
		if ((loginRequest != null) && (loginRequest.listener != null))
			loginRequest.listener.cancelled = true;
		loginRequest = null;
		currentLoginInfo = null;
		loggingIn = false;
	}

	/**
	 * The network part of a login, run off the main thread. Returns the reply for the game,
	 * {"errno":0,"data":{"access_token",...},"user":{...}}, or the failing reply with its errno.
	 */
	JSONObject requestLogin(LoginInfo loginInfo) {
		try {
			String url = LoginUrls.getLoginUrl(loginInfo, intent);
			HttpServerAgent agent = HttpServerAgentImpl.getInstance(context);
			// The login sets the session cookies, which the authorize call then sends.
			String res = url == null ? null : agent.doGetLoginInfo(url, HttpServerAgentImpl.MODEL_LOGIN);
			Logger.debug("LoginController", "login res = " + res);
			if (TextUtils.isEmpty(res))
				return LoginRequest.errorJson(true);
			JSONObject login = new JSONObject(res);
			if (login.optInt("errno", -1) != 0)
				return login;
			DeviceUtils.saveQt(login.optString("qt"), ";");
			String auth = agent.doGetLoginInfo(LoginUrls.buildAuthUrl(context, intent), HttpServerAgentImpl.MODEL_LOGIN);
			JSONObject data = TextUtils.isEmpty(auth) ? null : new JSONObject(auth);
			if ((data == null) || TextUtils.isEmpty(data.optString("access_token")))
				return LoginRequest.errorJson(false);
			if (loginInfo != currentLoginInfo)
				return LoginRequest.errorJson(false);
			loginContext.saveAccount(loginInfo.getAccount(), login.optString("token"));
			PrefUtils.putString(context, PrefUtils.KEY_ACCESS_TOKEN, data.optString("access_token"));
			PrefUtils.putString(context, PrefUtils.KEY_LAST_ACCOUNT, loginInfo.getAccount());
			JSONObject user = login.optJSONObject("user");
			if (user != null) {
				DeviceUtils.saveQid(context, user.optString("qid"));
				CurrentUser.login(user.optString("qid"), user.optString("username"), user.optString("nickname"));
			}
			JSONObject result = new JSONObject();
			result.put("errno", 0);
			result.put("data", data);
			result.put("user", user);
			return result;
		} catch (Exception e) {
			Logger.error("LoginController", "login failed", e);
			return LoginRequest.errorJson(true);
		}
	}

	/** Drops the running request, if any. */
	public void reset() {
		clearLoginRequest();
	}

	/** The account of the last login started. */
	public String getCurrentAccount() {
		return loginAccount;
	}

	/** The saved account names, empty ones left out, in order. */
	public LinkedList<String> parseAccountList(String[] accounts) {
		LinkedList<String> list = new LinkedList<String>();
		for (String account : accounts == null ? new String[0] : accounts) {
			if (!TextUtils.isEmpty(account))
				list.add(account);
		}
		return list;
	}

	public LoginConfig buildLoginConfig(LinkedList<String> accounts) {
		return new LoginConfig(accounts);
	}

	/**
	 * The login of a Weibo account: the account bound to its uid, by the Weibo token (its access
	 * JSON). The Weibo logins pass no account or password; the login keeps its session alive.
	 * Without Weibo info it is the token login of the last user name, by the access token set.
	 */
	public LoginInfo createLoginInfo(boolean keepAlive, String account, String password, WeiboLoginInfo weibo) {
		if (weibo == null)
			return new LoginInfo(LoginInfo.METHOD_TOKEN, lastUserName, null, accessToken);
		return new LoginInfo(weibo.qihooAccount, weibo.weiboInfo.uid, weibo.weiboInfo.toAccessJson());
	}

	public void setQihooAccount(String account) {
		loginAccount = account;
	}

	public void setAccountSource(int source) {
		accountSource = source;
	}

	public void setCustomLogin(boolean custom) {
		customLogin = custom;
	}

	public void setLastUserName(String name) {
		lastUserName = name;
	}

	public void setLastLoginType(String type) {
		lastLoginType = type;
	}

	public String getLastUserName() {
		return lastUserName;
	}

	public void setLoggingIn(boolean loggingIn) {
		this.loggingIn = loggingIn;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** No Weibo secret is kept: the Weibo logins sign in by the token alone. */
	public String getAccessSecret() {
		return null;
	}

	/** The saved accounts, as a login may sign in with them. */
	public LoginConfig getLoginConfig() {
		return buildLoginConfig(parseAccountList(loginContext.getAccounts()));
	}

	/** Whether an account is remembered as the last one logged in. */
	public boolean hasLoginAccount() {
		return !TextUtils.isEmpty(PrefUtils.getLastLoginAccount(context));
	}

	public void saveLoginAccount(Context context, String account) {
		PrefUtils.putString(context, PrefUtils.KEY_LAST_ACCOUNT, account);
	}

	/** The screen always checks the network before it tells a failed login. */
	public boolean isNetworkCheckSkipped() {
		return false;
	}

	/** Nothing is reported after a login here: requestLogin has saved the account and its token. */
	public void reportLoginFinished(String account, String insdkVersion) {
	}

	/** Keeps a finished login: its account as the last one, and how it was made (the login type). */
	public void saveLoginResult(JSONObject result, String account, String loginType, boolean manual) {
		PrefUtils.putString(context, PrefUtils.KEY_LAST_ACCOUNT, account);
		LoginInfo.setLoginType(loginType);
	}

	static String encodePassword(String password) {
		try {
			return URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(password), "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
