package com.qihoo.gamecenter.sdk.plugin.account;

import java.util.Map;

/**
 * Hears a phone verification's end, on the main thread: the map's "result" is the JSON
 * {"errno", "mobile", "tmptoken", "randpwd"}; errno 0 (the phone was registered now) and 1037 (it had an
 * account) give the phone's number and a token of its account; errno 0 also the new account's
 * password.
 */
public interface PhoneVerifyCallback {
    void onResult(Map result);
}
