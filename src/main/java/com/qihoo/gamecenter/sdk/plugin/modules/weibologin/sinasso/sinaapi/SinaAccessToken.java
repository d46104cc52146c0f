package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi;

/**
 * A Weibo OAuth access token with its lifetime in seconds, as given at the authorization.
 */
public final class SinaAccessToken {
    private final String token;
    private final String expiresIn;

    public SinaAccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
