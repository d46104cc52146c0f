package com.qihoo.gamecenter.paysdk.plugin.login.view;

import com.qihoo.gamecenter.paysdk.plugin.utils.DensityUtil;

final class PostInitRunnable implements Runnable {
	
	final LoginInputDialog dialog;

	PostInitRunnable(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		LoginInputDialog.initViews(dialog);
		LoginInputDialog.bindListeners(dialog);
		if (LoginInputDialog.isAutoLogin(dialog))
			LoginInputDialog.setAutoLoginEnabled(dialog, false);
		else if (dialog.skipOneKeyLogin()
				|| !DensityUtil.canOneKeyLogin(dialog.mContext))
			dialog.callback.changeTo(2, null,
					"LoginInputDialog,mRunPostInit");
		else {
			DensityUtil.hideSoftInput(dialog.inputView);
			dialog.callback.changeTo(12, null,
					"LoginInputDialog,mRunPostInit");
		}
	}
}
