/*
 * Pass-through listener for rejectInvite. Each of the three events reaches the caller's listener
 * unchanged when one was given. Nothing is parsed or cached.
 */
package Platform;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

class mc360Helper$20 implements NetworkListener {
    private final NetworkListener listener;
    final mc360Helper helper;

    mc360Helper$20(final mc360Helper helper, final NetworkListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void PostDataHandle(final HttpRequest request) {
        if (this.listener != null) {
            this.listener.PostDataHandle(request);
        }
    }

    @Override
    public void Success(final HttpRequest request) {
        if (this.listener != null) {
            this.listener.Success(request);
        }
    }

    @Override
    public void Fail(final HttpRequest request) {
        if (this.listener != null) {
            this.listener.Fail(request);
        }
    }
}
