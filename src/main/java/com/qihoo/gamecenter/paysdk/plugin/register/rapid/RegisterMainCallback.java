package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;

import java.util.List;

/**
 * The paysdk registration screen's handler of its pages. A registered account (a list: account,
 * password, login type, qid) goes back to the screen that started this one as login_name,
 * login_pwd, login_type and qid with RESULT_OK; the title bar's back cancels.
 */
final class RegisterMainCallback implements RegisterOperationListener {
	final RegisterMainLayout mainLayout;

	RegisterMainCallback(RegisterMainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	@Override
	public final void onRegister(String account, String password, String sc, String uc, RegisterResultListener callback) {
		mainLayout.hideTip();
		mainLayout.showProgress(StringResolver.getString(StringIds.reg_btn));
		new RegisterAccountTask(this, account, password, sc, uc, callback, System.currentTimeMillis()).execute();
	}

	@Override
	public final void onOperation(String event, Object params) {
		if ("to_show_tips".equals(event)) {
			Pair tip = (Pair) params;
			mainLayout.showTip((String) tip.first, (View) tip.second);
		} else if ("to_hide_tips".equals(event)) {
			mainLayout.hideTip();
		} else if ("to_name_register".equals(event)) {
			mainLayout.selectTab(true);
		} else if ("to_back_by_titlebar".equals(event) || "to_real_name_register".equals(event)) {
			Activity activity = mainLayout.activity;
			if (params instanceof List) {
				com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout.finishWithAccount(activity, (List) params);
			} else if (!mainLayout.handleBack()) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		}
	}
}
