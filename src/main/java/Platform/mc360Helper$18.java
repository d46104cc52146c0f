/*
 * Handles the findSqlUsers response for findFriends. Unlike the recommend handler, it empties the
 * static findCache at the start of every Success and every Fail. Rows converted by parseSqlData
 * are appended, and then the caller's Success runs. An empty body or a parse error reports Fail,
 * and a null listener is allowed.
 */
package Platform;

import java.util.ArrayList;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import valsaro.json.JsonUtil2;

import util.Stringutil;

class mc360Helper$18 implements NetworkListener {
    private final NetworkListener listener;
    final mc360Helper helper;

    mc360Helper$18(final mc360Helper helper, final NetworkListener listener) {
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
        // The clear comes before the body is checked, so an empty or failed search leaves
        // findCache empty instead of holding the previous page.
        mc360Helper.findCache.clear();
        final String data = request.getResponse();
        if (Stringutil.IsNullOrEmpty(data)) {
            if (this.listener != null) {
                this.listener.Fail(request);
            }
        } else {
            try {
                final ArrayList list = (ArrayList) JsonUtil2.parse(data);
                mc360Helper.findCache.addAll(mc360Helper.parseSqlData(list));
            } catch (Exception e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.Fail(request);
                }
                return;
            }
            if (this.listener != null) {
                this.listener.Success(request);
            }
        }
    }

    @Override
    public void Fail(final HttpRequest request) {
        mc360Helper.findCache.clear();
        if (this.listener != null) {
            this.listener.Fail(request);
        }
    }
}
