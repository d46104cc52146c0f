/*
 * Shows a payment web page in a full-screen frame. A WebViewer loads the intent's "pay_url" with
 * cookies, beneath a translucent loading overlay that WebPayViewListener starts and stops. The
 * page calls back through a JavaScript object registered as "Android"; those calls set the success
 * and repeat-order flags and can end the activity. paySuccess puts the flags into the activity's
 * intent as "status" and "repeat", returns RESULT_OK and finishes. onPause, onResume and onDestory
 * pass the lifecycle on to the WebViewer.
 */
package com.garvotor.outsdk.pay.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.web.view.WebViewer;

public class WebPayView extends FrameLayout {
	private static final String TAG = "PayWebView";

	WebViewer mWebViewer;
	ProgressView mLoading;
	private String mReqUrl;

	private String mRemoteCookie;
	private Activity mContainer;

	/**
	 * Both flags start false and are only ever set true; paySuccess reports whatever values they
	 * hold at the moment it runs.
	 */
	boolean mIsSuccess = false;
	boolean mIsRepeatOrder = false;

	public class JSObject {
		Context context;
		WebPayView payView;

		JSObject(WebPayView payView, Context context) {
			this.payView = payView;
			this.context = context;
		}

		/** JavaScript的交互接口: 关闭UI页面 */
		@JavascriptInterface
		public void backToPayUI() {
			// Unlike paySucceed, this leaves mIsSuccess as it is, so "status" is true only if
			// onPaySuccess was called earlier.
			Logger.debug(TAG, "JS CallBack: backToPayUI()");
			payView.paySuccess();
		}

		/** 标记支付成功的接口 */
		@JavascriptInterface
		public void onPaySuccess() {
			Logger.debug(TAG, "JS CallBack: onPaySuccess()");
			payView.mIsSuccess = true;
		}

		/** 处理重复订单的接口 */
		@JavascriptInterface
		public void onRepeatOrderError() {
			Logger.debug(TAG, "JS CallBack: onRepeatOrderError()");
			payView.mIsRepeatOrder = true;
		}

		/** JavaScript的交互接口: 支付成功的逻辑处理 */
		@JavascriptInterface
		public void paySucceed() {
			Logger.debug(TAG, "JS CallBack: paySucceed()");
			payView.mIsSuccess = true;
			payView.paySuccess();
		}

		/** JavaScript的交互接口: 处理重复订单的接口 */
		@JavascriptInterface
		public void repeatOrderError() {
			Logger.debug(TAG, "JS CallBack: repeatOrderError()");
			payView.mIsRepeatOrder = true;
			payView.paySuccess();

		}
	}

	public WebPayView(Activity activity, Intent intent) {
		// The private constructor only calls super. mContainer is set right after it and before
		// initView, because both init methods build their views with it.
		this(activity);
		mContainer = activity;

		mReqUrl = intent.getStringExtra("pay_url");
		mRemoteCookie = intent.getStringExtra("remote_cookie");
		initView();
		loadView();
	}

	private WebPayView(Context context) {
		super(context);
	}

	private void initLoading() {
		mLoading = new ProgressView(mContainer, null);
		mLoading.setBackgroundColor(Color.argb(0x50, 0x28, 0x28, 0x28));
		mLoading.setViewTips(OutRes.getString(OutRes.string.loading_tip));
		mLoading.setVisibility(VISIBLE);
		addView(mLoading);
	}

	private void initView() {
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setBackgroundColor(0xFFF6F6F6);// 设置webview的背景色

		initWebViewer();
		// The loading view is added after the WebViewer, so the FrameLayout draws it on top of the
		// page.
		initLoading();
		Logger.debug(TAG, "init PayWebView complete");
	}

	private void initWebViewer() {
		mWebViewer = new WebViewer(mContainer);
		mWebViewer.setReload(false);
		mWebViewer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mWebViewer.setUserAgentString(Utils.getUserAgent(mContainer));
		mWebViewer.setOnWebViewClient(new WebPayViewListener(this));
		mWebViewer.addJavascriptInterface(new JSObject(this, mContainer), "Android");// 与js交互接口

		addView(mWebViewer);
	}

	private void loadView() { // 获取cookie
		Logger.debug(TAG, "Start to load bbs url :" + mReqUrl);
		// A non-empty "remote_cookie" extra is parsed into the cookie array; otherwise the current
		// user's cookies are used. Both cases use path "/".
		if (!TextUtils.isEmpty(mRemoteCookie)) {
			mWebViewer.setCookies(CurrentUser.getCookieArray(mRemoteCookie),
					null, "/", "");
		} else {
			mWebViewer.setCookies(CurrentUser.getCookieArray(), null, "/", "");
		}
		mWebViewer.loadUrl(mReqUrl);
	}

	public void onDestory() {
		mWebViewer.destory();
	}

	public void onPause() {
		mWebViewer.pause();
	}

	public void onResume() {
		mWebViewer.resume();
	}

	public void paySuccess() {
		// The activity's own launching intent is reused as the result data and carries both flags.
		Intent intent = mContainer.getIntent();
		intent.putExtra("status", mIsSuccess);
		intent.putExtra("repeat", mIsRepeatOrder);
		mContainer.setResult(Activity.RESULT_OK, intent);
		mWebViewer.clear();
		mContainer.finish();
	}
}
