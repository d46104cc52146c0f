/*
 * FrameLayout that stacks a WebView under a NotOpenView and shows the error view when a load fails
 * or stalls. loadUrl first writes any cookies given to setCookies, and if some were set it posts
 * MSG_COOKIES_SYNCED to mHandler instead of loading at once. trySyncedCookie then loads when the
 * cookies are synced or the retries run out. WebViewerClient posts a 20-second MSG_LOAD_TIMEOUT on
 * each page start and removes it on finish or error. pause and clear drop pending messages and
 * record which ones, and resume posts them again. The constructor registers a connectivity
 * receiver on the activity, and destory unregisters it.
 */
package com.garvotor.outsdk.web.view;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.web.control.NetApnChangeReceiver;
import com.garvotor.outsdk.web.control.NetStateController;

public class WebViewer extends FrameLayout{
	private static final String TAG = "WebViewer";
	/**
	 * Delay in milliseconds between cookie-sync checks.
	 */
	private static final int CHECK_COOKIES_INTERNAL = 100;
	/**
	 * 20 seconds, the same delay WebViewerClient posts as 20000 ms.
	 */
	private static final long LOAD_TIMEOUT = 1000 * 20;
	/**
	 * trySyncedCookie checks the cookies while mTryTimes is 1 to 7, incrementing it and re-posting
	 * after each miss; at 8 it loads without checking.
	 */
	private static final int MAX_TRY_TIMES = 8;
	private static final int MSG_COOKIES_SYNCED = 0;
	private static final int MSG_LOAD_TIMEOUT = 1;
	private String[] mCookies;
	private String mDomain;
	private String mExpires;
	private NotOpenView mFailedOpenView;
	private NetStateController mNetController;
	private String mPath;
	private int mTryTimes = 1;
	/**
	 * Set when pause or clear drops a pending message, so that resume can post it again; resume
	 * resets it.
	 */
	private boolean mIsSynedMsgRemoved = false;
	private boolean mIsTimeoutMsgRemoved = false;
	WebChromeCallback mOnWebChromeClient;
	WebViewCallback mOnWebViewClient;
	WebView mWebView;
	/**
	 * When true, link navigations update mReqUrl, so a refresh reloads the latest page rather than
	 * the first one.
	 */
	boolean mReloadAble = true;
	Activity mContainer;
	Handler mHandler = new WebViewerHandler(this);
	String mReqUrl;
	
	/**
	 * Both clients read this viewer's package-private fields (mHandler, mReqUrl, the callbacks),
	 * so they are built with a reference back to it.
	 */
	private WebViewClient mWebViewClient = new WebViewerClient(this);
	private WebChromeClient mWebChromeClient = new WebViewerChromeClient(this);

	
	/**
	 * 
	 * @param container 包含此布局的容器
	 */
	public WebViewer(Activity container) {
		super(container);
		
		mContainer = container;
		
		// The WebView is added first, so the failed view added afterwards is drawn above it in the
		// FrameLayout.
		initWebview();
		initFailedView();
	}
	
	private void initFailedView(){
		mFailedOpenView = new NotOpenView(mContainer);
		mFailedOpenView.setVisibility(GONE);
		addView(mFailedOpenView);
		mNetController = new NetStateController(mFailedOpenView);
		// listen for connectivity changes so the failed view can refresh its toggles
		if(mContainer != null){
			mNetController.activity = mContainer;
			if(mNetController.receiver != null){
				mNetController.unregister();
			}
			mNetController.receiver = new NetApnChangeReceiver(mContainer, mNetController);
			mNetController.intentFilter = new IntentFilter();
			// The same action string as ConnectivityManager.CONNECTIVITY_ACTION, which the
			// receiver checks for.
			mNetController.intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			mContainer.registerReceiver(mNetController.receiver, mNetController.intentFilter);
		}
	}
	
	private void initWebview(){
		mWebView = new WebView(mContainer);
		// -1 is MATCH_PARENT for both width and height.
		mWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		mWebView.setScrollBarStyle(33554432);
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);
		// removeJavascriptInterface exists only from API level 11, hence the version check.
		if(Build.VERSION.SDK_INT >= 11){
			mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// Stays hidden until onProgressChanged reports at least 50 percent.
		mWebView.setVisibility(GONE);
		WebSettings localWebSettings = mWebView.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setSavePassword(false);
		localWebSettings.setSaveFormData(false);
		localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		addView(mWebView);
	}
	
	final void showTimeOutView(){
		// Shows the failed view only when progress is 40 or less. For example, at 35 the failed
		// view appears with a callback that reloads mReqUrl; at 60 nothing happens.
		if(mWebView.getProgress() <= 40){
			loadFailedView(new WebViewerRefreshCallback(this));
		}
	}
	
	/**
	 * Either loads now (retries used up, or cookies synced) or bumps the counter and re-posts
	 * MSG_COOKIES_SYNCED after 100 ms.
	 */
	final void trySyncedCookie(){
		if(mTryTimes >= MAX_TRY_TIMES){
			Logger.debug(TAG, "Try Time out, go");
			WebViewUtil.loadUrl(mWebView, mReqUrl);
		}else{
			if(WebViewUtil.isCookiesSynced(mReqUrl)){
				Logger.debug(TAG, "Cookies is synced, go");
				WebViewUtil.loadUrl(mWebView, mReqUrl);
			}else{
				mTryTimes++;
				mHandler.sendEmptyMessageDelayed(MSG_COOKIES_SYNCED,CHECK_COOKIES_INTERNAL);
				Logger.debug(TAG, "Cookies is not synced, wait");
			}
		}
	}
	
	public void addJavascriptInterface(Object obj, String jsName) {
		mWebView.addJavascriptInterface(obj, jsName);
	}
	public void clear(){
		// Removed messages are recorded so a later resume posts them again; cookies are then
		// cleared through WebViewUtil.
		if(mHandler.hasMessages(MSG_COOKIES_SYNCED)){
			mHandler.removeMessages(MSG_COOKIES_SYNCED);
			mIsSynedMsgRemoved = true;
		}
		if(mHandler.hasMessages(MSG_LOAD_TIMEOUT)){
			mHandler.removeMessages(MSG_LOAD_TIMEOUT);
			mIsTimeoutMsgRemoved = true;
		}
		WebViewUtil.clearCookie(mContainer);
	}
	
	public void destory(){
		// Pending messages and cookies are cleared and the connectivity receiver is unregistered
		// before the WebView is destroyed.
		clear();
		if(mNetController!=null){
			this.mNetController.unregister();
		}
		WebViewUtil.destroy(mWebView);
	}
	
	/**
	 * Returns true when the WebView had history to go back through. Otherwise, or if the call
	 * throws, it clears pending messages and cookies and returns false.
	 */
	public boolean goBack(){
		try{
			if(mWebView.canGoBack()){
				mWebView.goBack();
				return true;
			}
		}catch(Exception localException){
			
		}
		clear();
		return false;
	}
	public void loadFailedView(RefreshCallback callback){
		try{
			// Failures while stopping or hiding the WebView are ignored. The refresh callback is
			// then installed and the toggles are synced before the failed view becomes visible, so
			// it first appears with current images.
			mWebView.stopLoading();
			mWebView.setVisibility(GONE);
		}catch(Exception localException){
			
		}
		mFailedOpenView.setOnRefreshWebview(callback);
		mFailedOpenView.refreshNetworkState();
		mFailedOpenView.setVisibility(VISIBLE);
	}
	
	public void loadUrl(String url){
		// Stored first because the delayed cookie path and the refresh callback read it later. If
		// setCookie reports that cookies were set, the counter is reset and a check is posted 100
		// ms later; otherwise the page loads at once.
		mReqUrl = url;
		if(WebViewUtil.setCookie(mContainer, mReqUrl, mCookies, mExpires, mPath, mDomain)){
			Logger.info(TAG, "Set Cookie, Send Message");	
			mTryTimes = 1;
			mHandler.sendEmptyMessageDelayed(MSG_COOKIES_SYNCED, CHECK_COOKIES_INTERNAL);
		}else{
			Logger.info(TAG, "No Cookie, Send Request");	
			WebViewUtil.loadUrl(mWebView, mReqUrl);
		}
	}
	
	public void pause(){
		// Platform notifications are switched off, and any pending message that is removed is
		// recorded for resume.
		WebView.disablePlatformNotifications();
		if (this.mHandler.hasMessages(MSG_COOKIES_SYNCED)) {
			this.mHandler.removeMessages(MSG_COOKIES_SYNCED);
			mIsSynedMsgRemoved = true;
		}
		if (this.mHandler.hasMessages(MSG_LOAD_TIMEOUT)) {
			this.mHandler.removeMessages(MSG_LOAD_TIMEOUT);
			this.mIsTimeoutMsgRemoved = true;
		}
	}
	
	public void resume(){
		// Each message dropped by pause or clear is posted again with no delay, so a dropped load
		// timeout arrives straight away rather than after its remaining time.
		WebView.enablePlatformNotifications();
		if (mIsSynedMsgRemoved) {
			mHandler.sendEmptyMessage(MSG_COOKIES_SYNCED);
			mIsSynedMsgRemoved = false;
		}
		if (mIsTimeoutMsgRemoved) {
			mHandler.sendEmptyMessage(MSG_LOAD_TIMEOUT);
			mIsTimeoutMsgRemoved = false;
		}
	}
	
	public void setCookies(String[] cookies){
		// Leaves expires, path and domain null for WebViewUtil.setCookie.
		setCookies(cookies, null, null , null);
	}
	
	public void setCookies(String[] cookies,String expires,String path,String domain){
		// Values are only stored here; they take effect on the next loadUrl.
		mCookies = cookies;
		mExpires = expires;
		mPath = path;
		mDomain = domain;
	}
	
	public void setOnWebChromeClient(WebChromeCallback callback){
		mOnWebChromeClient = callback;
	}
	
	public void setOnWebViewClient(WebViewCallback callback){
		mOnWebViewClient = callback;
	}
	
	public void setReload(boolean reloadAble){
		// Controls whether shouldOverrideUrlLoading overwrites mReqUrl.
		mReloadAble = reloadAble;
	}
	
	public void setUserAgentString(String agent){
		mWebView.getSettings().setUserAgentString(agent);
	}
}
