/*
 * Hosts a forum page as a header bar above a web view, with a translucent loading overlay on top.
 * The Activity constructor builds the layout, shows the overlay and at once starts a
 * BbsLoginManager login whose listener is a BBSLoadListener bound to this view. loadPage either
 * shows the failed view with a refresh listener, or appends a tracking parameter and loads the
 * URL. When the user is logged in but has no user name, it loads a passport login URL instead. The
 * remaining methods pass back navigation, pause, resume and destroy on to the WebViewer.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.pay.OutRes.string;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.garvotor.outsdk.bbs.BbsLoginManager;
import com.garvotor.outsdk.component.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

import java.util.HashMap;

/**
 * 纯WebView实现
 */
public class BBSView extends FrameLayout implements Lifecycle {

	Activity activity;
	Intent intent;
	/**
	 * Read from the page_url extra; nothing else in this class reads it.
	 */
	String pageUrl;
	WebViewer webViewer;
	ProgressView progressView;
	/**
	 * 存放HeaderView, WebView
	 */
	private LinearLayout container;

    /**
     * The Intent must be non-null, since its extra is read right away. Children are added in
     * stacking order, container first and progress overlay last, so the overlay draws above the
     * header and the page.
     */
    public BBSView(Activity a, Intent data) {
        // Delegates to the private constructor only for the FrameLayout super call; every field is
        // set afterwards.
        this(a);
        this.activity = a;
        this.intent = data;
        this.pageUrl = intent.getStringExtra("page_url");
        container = new LinearLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        /* HeadView */
        HeaderView headerView = new HeaderView(activity, intent, this);
        headerView.setTitleText(OutRes.getString(string.bbs_header_title));
        container.addView(headerView);
        /* WebView */
        webViewer = new WebViewer(activity);
        // Height 0 with weight 1 makes the web viewer take whatever vertical space the header
        // leaves.
        webViewer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        webViewer.setOnWebViewClient(new BBSWebListener(this));
        container.addView(webViewer);
        /* 初始状态 Login 和 Load Url  */
        progressView = new ProgressView(activity);
        progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        progressView.setTipText(OutRes.getString(string.loading_tip));
        // Shown at once, so the loading tip is visible while the login and page lookup run.
        progressView.show();
        addView(progressView);
        /* 请求页面URL*/
        requestPageUrl();
    }

    private BBSView(Context context) {
        super(context);
    }

    /** 加载页面，已登录但没有用户名时改用带登录信息的跳转地址 */
    static void loadPage(BBSView view, String url, String[] cookies) {
        // Stays null unless both the Q and T cookies exist.
        String loginUrl = null;
        if (view.webViewer != null && view.progressView != null) {
            // A null or empty URL hides the overlay and replaces the page with the failed view,
            // whose BBSRefreshListener is given this view.
            if (TextUtils.isEmpty(url)) {
                view.progressView.hide();
                view.webViewer.loadFailedView(new BBSRefreshListener(view));
            } else {
                String trimmedUrl = url.trim();
                String targetUrl;
                // The tracking parameter is joined with ? or & depending on whether a query
                // already exists: forum/index becomes forum/index?tj=zhushou, while
                // forum/list?id=3 becomes forum/list?id=3&tj=zhushou.
                if (trimmedUrl.indexOf("?") == -1) {
                    targetUrl = trimmedUrl + "?tj=zhushou";
                } else {
                    targetUrl = trimmedUrl + "&tj=zhushou";
                }
                // Only a logged-in user without a user name gets the passport redirect, with the
                // tagged URL passed as dest_url.
                if (CurrentUser.isLogin() && !CurrentUser.hasUserName()) {
                    String[] cookieArray = CurrentUser.getCookieArray();
                    Activity activity = view.activity;
                    String cookieQ = CurrentUser.getCookie("Q");
                    String cookieT = CurrentUser.getCookie("T");
                    if (cookieQ != null && cookieT != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("dest_url", targetUrl);
                        map.put("Q", cookieQ);
                        map.put("T", cookieT);
                        map.put("method", "UserIntf.loginToSe");
                        loginUrl = PassportUrlUtil.buildPassportUrl(map, null, Utils.getAppKey(activity));
                    }
                    // The passport URL and the user's cookie array replace the passed values only
                    // together; if either is missing, the plain tagged URL loads with the caller's
                    // cookies.
                    if (cookieArray != null && !TextUtils.isEmpty(loginUrl)) {
                        cookies = cookieArray;
                        targetUrl = loginUrl;
                    }
                }
                view.webViewer.setCookies(cookies);
                view.webViewer.loadUrl(targetUrl);
            }
        }
    }

    final void requestPageUrl() {
        // A new BbsLoginManager is created on each call; its listener receives the login outcome
        // for this view.
        BbsLoginManager loginHelper = new BbsLoginManager(activity, intent);
        loginHelper.listener = new BBSLoadListener(this);
        loginHelper.login();
    }

    /** 是否存在历史 */
    public final boolean goBack() {
        return webViewer.goBack();
    }

    /**
     * destroyWebView and destroy make the same call on the web viewer.
     */
    public final void destroyWebView() {
        webViewer.destory();
    }

    public final void pauseWebView() {
        webViewer.pause();
    }

    public final void resumeWebView() {
        webViewer.resume();
    }

    @Override
    public final void destroy() {
        webViewer.destory();
    }
}
