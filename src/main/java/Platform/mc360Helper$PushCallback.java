/*
 * Receives the replies for pushChat and pushGift and ignores them.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public final class mc360Helper$PushCallback implements IDispatcherCallback {

	@Override
	public final void onFinished(String data) {
	}
}
