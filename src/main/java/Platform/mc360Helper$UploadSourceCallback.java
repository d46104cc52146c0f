/*
 * Receives the reply to the uploadSource request sent by mc360Helper$5 and logs it when it is not
 * null.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import util.mcDebug;

class mc360Helper$UploadSourceCallback implements IDispatcherCallback {

	final mc360Helper helper;

	public mc360Helper$UploadSourceCallback(mc360Helper helper) {
		this.helper = helper;
	}

	@Override
	public void onFinished(String data) {
		if (data != null)
			mcDebug.Error("UploadSourceCallback", data.toString());
	}
}
