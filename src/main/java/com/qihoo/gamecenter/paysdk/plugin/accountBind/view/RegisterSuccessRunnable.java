package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import java.util.Map;

/** Ends the bind of this phone's own number: the flow is done and the listeners get the reply. */
final class RegisterSuccessRunnable implements Runnable {
	final RegisterResultCallback callback;
	final Map params;

	RegisterSuccessRunnable(RegisterResultCallback callback, Map params) {
		this.callback = callback;
		this.params = params;
	}

	@Override
	public final void run() {
		callback.dialog.progress.hide();
		callback.dialog.stateListener.changeTo(6, 1, null);
		callback.dialog.notifyListeners(params);
	}
}
