package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import java.util.HashMap;
import java.util.Map;

/** Ends the bind with the SMS code that the server gave: the flow is done and the listeners get the reply. */
final class BindResultRunnable implements Runnable {
	final VerifyPhoneNumberDialog dialog;
	final String result;

	BindResultRunnable(VerifyPhoneNumberDialog dialog, String result) {
		this.dialog = dialog;
		this.result = result;
	}

	@Override
	public final void run() {
		dialog.progress.hide();
		dialog.stateListener.changeTo(6, 1, null);
		Map params = new HashMap();
		params.put("result", result);
		dialog.notifyListeners(params);
	}
}
