/*
 * Callback for Matrix.init, started in mc360Helper.onCreate; it writes the returned string to the
 * log and changes no state.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import util.mcDebug;

class mc360Helper$1 implements IDispatcherCallback {
    final mc360Helper helper;

    mc360Helper$1(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onFinished(final String data) {
        mcDebug.Error("mc360", "init [" + data + "]");
    }
}
