/*
 * Registration screen built in code: a title bar and a two-tab view (phone SMS registration and
 * name registration) sit in a centred vertical layout on a background image. The pages and the
 * title bar all report through one RegisterOperationListener bound to this layout. Static helpers
 * do the network work: registerByName calls the register URL and sorts the reply into a map,
 * pollRegisterResult sends an SMS and polls for the outcome, and finishWithAccount hands the new
 * account back to the calling activity. showProgress, dismissProgress and handleBack share
 * skipCheck to manage the progress overlay and an optional web view.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.account.aidl.AccountService;
import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMainLayout extends FrameLayout  {
	/** The tab of registration by name; the phone tab is 0. */
	static final int NAME_TAB = 1;

	private AccountService accountService;
	private Intent intent;
	Activity activity;
	WebView webView;
	private ProgressView progressView;
	/**
	 * Starts true. While it is false, a back press keeps the progress overlay open. Only
	 * showProgress changes it.
	 */
	boolean skipCheck = true;

	LinearLayout contentLayout;
	RegisterTitleBar titleBar;
	RegisterTabView tabView;
	private LinearLayout.LayoutParams tabLayoutParams;
	/**
	 * Created with the field, so the listener already exists when the constructor hands it to the
	 * title bar and pages.
	 */
	private RegisterOperationListener operationListener = new RegisterLayoutOperationListener(this);
	String insdkVersion;
	boolean screenLandscape;

	public void setAccountService(final AccountService accountService) {
		this.accountService = accountService;
	}

	public RegisterMainLayout(final Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;

		insdkVersion = this.intent.getStringExtra("insdk_version");
		screenLandscape = this.intent.getBooleanExtra("screen_orientation", false);
		// load background
		setBackgroundDrawable(DrawableLoader.getInstance(this.activity)
				.getDrawable("login_bg.9.png", insdkVersion));

		// 创建contentLayout
		contentLayout = new LinearLayout(this.activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentLayoutParams.gravity = Gravity.CENTER;
		addView(contentLayout, contentLayoutParams);

		// titleBar
		titleBar = new RegisterTitleBar(this.activity, insdkVersion);
		titleBar.setOperationListener(operationListener);
		// The title bar takes the full width and a fixed height of 39dp.
		LinearLayout.LayoutParams titleBarLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(this.activity, 39));
		contentLayout.addView(titleBar, titleBarLayoutParams);
		
		// tabView
		tabView = new RegisterTabView(this.activity, insdkVersion);
		tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The negative 11dp top margin pulls the tabs up so they overlap the bottom of the title
		// bar.
		tabLayoutParams.topMargin = -SdkUtils.dipToPx(this.activity, 11);
		contentLayout.addView(tabView, tabLayoutParams);

		// getExtras() returns null when the intent carries no extras, so this line needs at least
		// one extra. The flag is passed only to RegisterName.
		boolean verticalOrient = this.intent.getExtras().getBoolean("screen_orientation", true);
		// Index 0 is the phone page and index NAME_TAB is the name page. Each tab lists two
		// background images.
		TabItem[] tabs = new TabItem[2];
		RegisterSMS phone = new RegisterSMS(this.activity, insdkVersion, false);
		phone.setOperationListener(operationListener);
		tabs[0] = new TabItem(tabView);
		tabs[0].title = StringResources.getString(StringIds.reg_phone_account);
		tabs[0].page = phone;
		tabs[0].icons = new String[]{"reg_tab_bg_off.9.png", "reg_tab_bg_on_left.9.png"};
		RegisterName name = new RegisterName(this.activity, insdkVersion, verticalOrient);
		name.setOperationListener(operationListener);
		String account = this.intent.getStringExtra("register_name");
		tabs[NAME_TAB] = new TabItem(tabView);
		tabs[NAME_TAB].title = StringResources.getString(StringIds.reg_name_tab);
		tabs[NAME_TAB].page = name;
		tabs[NAME_TAB].icons =  new String[]{"reg_tab_bg_off.9.png", "reg_tab_bg_on_right.9.png"};
		// The name tab opens first; the phone tab is on its left.
		tabView.setTabs(tabs, NAME_TAB);
		
		// A register_name extra fills in the name page only when it is non-empty.
		if (!TextUtils.isEmpty(account)) name.setAccount(account);
		
		// Network state is checked once, when the layout is built.
		SdkUtils.checkNetwork(this.activity, StringResources.getString(StringIds.network_not_connected), insdkVersion);
	}

	/**
	 * Ends the registration with the new account (a list: account, password, login type, qid) as
	 * the result for the login screen that started it.
	 */
	public static void finishWithAccount(Activity activity, java.util.List account) {
		// The list needs at least four String entries in the order above. A shorter list or a
		// non-String entry throws before any result is set.
		Intent data = new Intent();
		data.putExtra("login_name", (String) account.get(0));
		data.putExtra("login_pwd", (String) account.get(1));
		data.putExtra("login_type", (String) account.get(2));
		data.putExtra("qid", (String) account.get(3));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	// 获得失败返回结果
	private static String buildErrorResult(String rcode) {
		// 9999 is also the code pollRegisterResult treats as still pending. The method returns
		// null only if building the JSON fails.
		String failureResult = null;
		JSONObject result = null;
		try {
			result = new JSONObject();
			result.put("isRegisterSucc", "no");
			result.put("mobile_phone_number", "");
			result.put("rand_code", rcode);
			result.put("regist_errno", 9999);
			failureResult = result.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return failureResult;
	}

	// 循环查询
	public static Map pollRegisterResult(Activity activity, Intent intent, String password, String rcode) {
		Map dataMap = new HashMap();
		String service_number = "10690000000";
		// The SMS body is built from the password and rcode.
		String content = buildSmsContent(intent, password, rcode);
		try {
			SmsManager manager = SmsManager.getDefault();
			// No sent or delivery intents are passed, so only an exception thrown here, such as a
			// SecurityException, leads straight to the error result.
			manager.sendTextMessage(service_number, null, content, null, null);
			Logger.debug("RegisterMainLayout", "SMS sent");
		} catch (Exception e) {
			e.printStackTrace();
			dataMap.put("result", buildErrorResult(rcode));
			return dataMap;
		}
		String getResultUrl = "https://openapi.gamecenter.example/internal/check_is_mobile_register_succ.json?rand_code=" + rcode;
		IntentUtils.getPassportKey(intent);
		HttpClient2 httpAgent = HttpClient2.getInstance(activity, SdkUtils.getHttpConfig());
		long currentTime = System.currentTimeMillis();
		long startTime = currentTime;
		// The 30 s budget counts from before the first request. Each non-final reply is followed
		// by a 5 s sleep, so quick requests run at about 0, 5, 10, 15, 20 and 25 s, six in all.
		// The sleeps block, so this method needs a worker thread.
		while ((currentTime - startTime) < 30 * 1000L) {
			String httpResult = httpAgent.get(getResultUrl);
			if (!TextUtils.isEmpty(httpResult)) {
				try {
					JSONObject result = new JSONObject(httpResult);
					JSONObject data = result.getJSONObject("content").getJSONObject("ret");
					int errno = data.getInt("regist_errno");
					// Any code but 9999 is final. The ret object gets the password as
					// mobile_password and goes back as a JSON string.
					if (errno != 9999) {
						data.put("mobile_password", password);
						dataMap.put("result", data.toString());
						Logger.debug("RegisterMainLayout", "轮询返回：" + errno);
						break;
					}
				} catch (JSONException e) {
					// A malformed reply is only logged. Polling goes on after the sleep.
					e.printStackTrace();
				}

				try {
					Thread.sleep(5 * 1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				currentTime = System.currentTimeMillis();
			} else {
				// 查询无返回
				dataMap.put("result", buildErrorResult(rcode));
				break;
			}
		}

		// currentTime is refreshed only after a sleep, and each break happens in a pass that began
		// under 30 s. So this is true only when time ran out, and then the error result replaces
		// any earlier value.
		if ((currentTime - startTime) >= 30 * 1000L) {
			// 超时
			dataMap.put("result", buildErrorResult(rcode));
        }
        return dataMap;
	}

	// 根据用户名注册
	public static Map registerByName(Activity activity, Intent intent, String account, String password, String sc, String uc) {
        String registerUrl;
        String result;
        Map datas = new HashMap();
        // A null URL means hashing failed. That gives http_error_code 1 with no result.
        registerUrl = RegisterUrls.buildRegisterUrl(activity, account, password, sc, uc, IntentUtils.getPassportKey(intent));
        Logger.debug("RegisterMainLayout", "nameRegister----regUrl=" + registerUrl);

        if(registerUrl == null) {
        	datas.put("error_md5", "md5 failure");
        	datas.put("http_error_code", "1");
        } else {
 	        HttpClient2 httpAgent = HttpClient2.getInstance(activity, SdkUtils.getHttpConfig());
 	        result = httpAgent.get(registerUrl);
 	        if (!TextUtils.isEmpty(result)) {
 	            try {
 	            	JSONObject HttpServerAgent = new JSONObject(result);
 	                Logger.debug("RegisterMainLayout", "nameRegister----HttpServerAgent=" + HttpServerAgent);
 	                // Only errno 0 counts as success. The listed codes return the server's raw
 	                // reply with http_error_code 0 and error_md5 set. Any other code, an empty
 	                // reply or a parse failure gives code 1 and no result.
 	                switch (HttpServerAgent.getInt("errno")) {
 	                case 0:
 	                	JSONObject data = HttpServerAgent.getJSONObject("data");
 	                	// data is nested inside HttpServerAgent, so the added password also
 	                	// appears in the string stored below.
 	                	data.put("password", password);
 	                	datas.put("result", HttpServerAgent.toString());
 	                	datas.put("http_error_code", "0");
 	                	break;
 	                case 215:
 	                case 5011:
 	                case 213:
 	                case 225:
 	                case 5010:
 	                case 1251:
 	                case 231:
 	                case 1070:
 	                case 1250:
 	                case 1034:
 	                case 1030:
 	                case 1035:
 	                case 1033:
 	                case 232:
 	                case 1060:
 	                case 1037:
 	                case 1252:
 	                	datas.put("error_md5", "md5 failure");
 	                	datas.put("http_error_code", "0");
 	                	datas.put("result", result);
 	                	break;
 	                default:
 	                	datas.put("error_md5", "md5 failure");
 	                	datas.put("http_error_code", "1");
 	                	break;
 	                }
 	            } catch (Exception e) {
 	            	datas.put("error_md5", "md5 failure");
 	            	datas.put("http_error_code", "1");
 	            	e.printStackTrace();
 	            }
 	        } else {
 	        	datas.put("error_md5", "md5 failure");
	        	datas.put("http_error_code", "1");
 	        }
		}
		return datas;
	}

	private static String buildSmsContent(Intent intent, String account, String rcode) {
		String appkey = IntentUtils.getPassportKey(intent);
		// Body: the lowercase MD5 of the given text, then rcode, then the passport key, joined by
		// "##".
		String content = QiHooPayMd5Util.md5LowerCase(account).toLowerCase() + "##" + rcode + "##" + appkey;
		try {
			// The UTF-8 bytes are read back as GB2312. ASCII is the same in both, so only
			// non-ASCII text changes. If this fails, the body stays as built.
			content = new String(content.getBytes("UTF-8"), "GB2312");
			Logger.debug("RegisterMainLayout", "转码 -> UTF-8 -> GB2312");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return content;
	}

	public final void showProgress(String text, String msg, boolean status) {
		// false makes later back presses keep the overlay (see dismissProgress).
		skipCheck = status;

		progressView = new ProgressView(activity, msg);
		progressView.setViewTips(text);
		progressView.start();
		addView(progressView);
	}

	public final boolean handleBack() {
		// The progress overlay comes first. When dismissProgress reports back as handled, nothing
		// else happens, even if the overlay stayed.
		if (dismissProgress(true)) {
			return true;
		} else if (webView != null) {
			contentLayout.removeView(webView);
			if (webLayout != null) contentLayout.removeView(webLayout);
			tabView.setVisibility(View.VISIBLE);
			// Clearing it lets the next back press fall through to the activity.
			webView = null;
			titleBar.setTitle(StringIds.page_title_reg);
			return true;
		}
		return false;
	}
	
	// allow为true且skipCheck为false时，不关闭进度框但视为已处理
	public final boolean dismissProgress(boolean allow) {
		// With allow false, the overlay is removed whatever skipCheck is. The method returns false
		// only when there is no overlay.
		if (allow && !skipCheck) {
			return true;
		} else if (progressView != null) {
			progressView.stop();
			removeView(progressView);
			progressView = null;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Removed together with webView in handleBack, and null-checked there.
	 */
	LinearLayout webLayout;

}
