package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * Hands the token check's outcome to the checker's callback on the checker's thread.
 */
final class TokenCheckResultRunnable implements Runnable {
    final WeiboTokenChecker checker;
    final boolean valid;
    final WeiboLoginInfo info;

    TokenCheckResultRunnable(WeiboTokenChecker checker, boolean valid, WeiboLoginInfo info) {
        this.checker = checker;
        this.valid = valid;
        this.info = info;
    }

    @Override
    public final void run() {
        checker.callback.onResult(valid, info);
    }
}
