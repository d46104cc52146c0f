package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

import java.util.List;

/**
 * Joins the registration pages to their screen. A register request runs in a RegisterLoginTask
 * behind the progress overlay. "to_name_register" opens the name tab. "to_back_by_titlebar" ends
 * the screen: with the registered account ([login name, password, type, qid]) as the result
 * login_name/login_pwd/login_type/qid for the login screen that started it, or cancelled when
 * there is none.
 */
final class RegisterLayoutOperationListener implements RegisterOperationListener {
	final RegisterMainLayout layout;

	RegisterLayoutOperationListener(RegisterMainLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onRegister(String account, String password, String sc, String uc, RegisterResultCallback callback) {
		layout.showProgress(StringResources.getString(StringIds.reg_btn), layout.insdkVersion, true);
		new RegisterLoginTask(this, account, password, sc, uc, callback, System.currentTimeMillis()).execute();
	}

	@Override
	public final void onEvent(String msgId, Object params) {
		if ("to_name_register".equals(msgId))
			layout.tabView.selectTab(RegisterMainLayout.NAME_TAB, false);
		if (!"to_back_by_titlebar".equals(msgId))
			return;
		Activity activity = layout.activity;
		if (params instanceof List) {
			RegisterMainLayout.finishWithAccount(activity, (List) params);
		} else if (!layout.handleBack()) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
