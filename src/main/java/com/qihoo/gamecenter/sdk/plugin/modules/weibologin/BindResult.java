package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * A Weibo bind's outcome: the raw reply, whether it succeeded, the bound account with its Weibo
 * info, and the server's is_shadow_user flag.
 */
public final class BindResult {
    public String rawResult;
    public boolean success = false;
    public WeiboLoginInfo loginInfo;
    public int shadowUser = 0;
}
