/*
 * Receives the raw reply string of a register-and-bind request.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

public interface RegAndBindListener {
    void onRegAndBindResult(String str);
}
