/*
 * Wraps the caller's listener for refreshInviteReceive. A non-empty body is parsed as a JSON list
 * and stored with InviteManager.setInvites before the caller's Success runs, so the caller already
 * sees the new list. An empty or null body, a parse or cast error, or a network failure is passed
 * on as Fail. The listener may be null, in which case the invites are stored and nothing is told.
 */
package Platform;

import app.data.InviteManager;

import java.util.ArrayList;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import valsaro.json.JsonUtil2;

import util.Stringutil;

class mc360Helper$14 implements NetworkListener {
    private final NetworkListener listener;
    final mc360Helper helper;

    mc360Helper$14(final mc360Helper helper, final NetworkListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void PostDataHandle(final HttpRequest request) {
    }

    @Override
    public void Success(final HttpRequest request) {
        final String data = request.getResponse();
        if (Stringutil.IsNullOrEmpty(data)) {
            if (this.listener != null) {
                this.listener.Fail(request);
            }
        } else {
            try {
                final ArrayList list = (ArrayList) JsonUtil2.parse(data);
                InviteManager.setInvites(list);
                if (this.listener != null) {
                    this.listener.Success(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.Fail(request);
                }
            }
        }
    }

    @Override
    public void Fail(final HttpRequest request) {
        if (this.listener != null) {
            this.listener.Fail(request);
        }
    }
}
