package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

/**
 * The paysdk edition's registration screen (function code 6 in the container started as
 * com.garvotor.insdk.activity.ContainerActivity): the title bar, the phone and name tabs with
 * their pages (RegisterSMS, RegisterName; the name tab opens first, with the extra register_name
 * filled in), the pages' tips over the form, and a progress overlay while a registration runs. The
 * requests are the sdk edition's (its RegisterMainLayout's registerByName and
 * pollRegisterResult); a new account goes back to the caller as the sdk edition's does
 * (RegisterMainCallback).
 */
public class RegisterMainLayout extends FrameLayout {
	final Activity activity;
	final Intent intent;
	final String insdkVersion;
	final RegisterOperationListener operationListener = new RegisterMainCallback(this);
	final RegisterTitleBar titleBar;
	final RegisterSMS phonePage;
	final RegisterName namePage;
	/** The tip shown over the form (ErrorTipRunnable), or null. */
	View tipLayout;
	private ProgressView progressView;

	public RegisterMainLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.insdkVersion = intent.getStringExtra("insdk_version");
		setBackgroundColor(Color.argb(0x80, 0, 0, 0));

		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(SdkUtils.dipToPx(activity, 320), LayoutParams.WRAP_CONTENT);
		contentParams.gravity = Gravity.CENTER;
		addView(contentLayout, contentParams);

		titleBar = new RegisterTitleBar(activity, StringResolver.getString(StringIds.page_title_reg));
		titleBar.setOperationListener(operationListener);
		contentLayout.addView(titleBar);

		LinearLayout tabs = new LinearLayout(activity);
		contentLayout.addView(tabs);
		phonePage = new RegisterSMS(activity, insdkVersion, false);
		phonePage.setOperationListener(operationListener);
		namePage = new RegisterName(activity, insdkVersion, intent.getBooleanExtra("screen_orientation", true));
		namePage.setOperationListener(operationListener);
		tabs.addView(tab(StringResolver.getString(StringIds.reg_phone_account), false), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		tabs.addView(tab(StringResolver.getString(StringIds.reg_name_tab), true), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		contentLayout.addView(phonePage);
		contentLayout.addView(namePage);
		selectTab(true);
		String account = intent.getStringExtra("register_name");
		if (!TextUtils.isEmpty(account))
			namePage.setAccount(account);
	}

	private Button tab(String title, final boolean name) {
		Button tab = new Button(activity);
		tab.setText(title);
		tab.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				selectTab(name);
			}
		});
		return tab;
	}

	/** Shows the name page, or the phone page; the other page's tip goes. */
	final void selectTab(boolean name) {
		hideTip();
		namePage.setVisibility(name ? View.VISIBLE : View.GONE);
		phonePage.setVisibility(name ? View.GONE : View.VISIBLE);
	}

	/** Registers the name (RegisterName's submission); the reply as RegisterName reads it. */
	final Map registerAccount(String name, String password, String sc, String uc) {
		return com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout.registerByName(activity, intent, name, password, sc, uc);
	}

	/**
	 * Registers this phone by SMS with the password (RegisterSMS's submission); the result as
	 * RegisterSMS reads it.
	 */
	final Map quickRegister(String password, String rcode) {
		return com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout.pollRegisterResult(activity, intent, password, rcode);
	}

	/** The anchor's place within the layout, for the tip placed above it. */
	static void locate(RegisterMainLayout owner, View anchor, int[] location) {
		int[] own = new int[2];
		owner.getLocationInWindow(own);
		anchor.getLocationInWindow(location);
		location[0] -= own[0];
		location[1] -= own[1];
	}

	final void showTip(String text, View anchor) {
		hideTip();
		post(new ErrorTipRunnable(this, anchor, text));
	}

	final void hideTip() {
		if (tipLayout != null) {
			removeView(tipLayout);
			tipLayout = null;
		}
	}

	final void showProgress(String text) {
		hideProgress(this);
		progressView = new ProgressView(activity, insdkVersion);
		progressView.setViewTips(text);
		progressView.start();
		addView(progressView);
	}

	static void hideProgress(RegisterMainLayout layout) {
		if (layout.progressView != null) {
			layout.progressView.stop();
			layout.removeView(layout.progressView);
			layout.progressView = null;
		}
	}

	/** Back while a registration runs is taken (the overlay stays); returns whether it was. */
	public final boolean handleBack() {
		return progressView != null;
	}
}
