package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.net;

/**
 * Hears a Weibo API request's end, on the request's worker thread: the reply's body, or an error
 * (no reply, or Weibo refused the request, an expired or revoked token say).
 */
public interface SinaRequestListener {
    void onComplete(String response);

    void onError();
}
