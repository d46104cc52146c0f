/*
 * Listener for updateSqlFriends. A successful upload of the played-friend id list is only logged.
 * Failures and post-data events are ignored, so nothing is retried.
 */
package Platform;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import util.mcDebug;

class mc360Helper$6 implements NetworkListener {
    final mc360Helper helper;

    mc360Helper$6(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void PostDataHandle(final HttpRequest request) {
    }

    @Override
    public void Success(final HttpRequest request) {
        mcDebug.Error("mc360", "updateSqlFriends Success");
    }

    @Override
    public void Fail(final HttpRequest request) {
    }
}
