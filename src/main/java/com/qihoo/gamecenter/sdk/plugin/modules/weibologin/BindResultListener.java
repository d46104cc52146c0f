/*
 * Receives the BindResult of a bind attempt, which is null when the phone-verification path fails.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

public interface BindResultListener {
    void onBindResult(BindResult bindResult);
}
