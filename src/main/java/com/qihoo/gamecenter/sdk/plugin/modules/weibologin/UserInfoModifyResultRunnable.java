package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * Hands the profile copy's result to the modifier's listener on its handler.
 */
final class UserInfoModifyResultRunnable implements Runnable {
    final UserInfoModifier modifier;
    final String result;

    UserInfoModifyResultRunnable(UserInfoModifier modifier, String result) {
        this.modifier = modifier;
        this.result = result;
    }

    @Override
    public final void run() {
        modifier.listener.onModifyFinish(result, modifier.authInfo);
    }
}
