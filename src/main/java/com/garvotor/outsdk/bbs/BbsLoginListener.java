/*
 * Callbacks for a forum login; onLoginComplete marks the attempt as ended.
 */
package com.garvotor.outsdk.bbs;

/**
 * 论坛登录结果回调
 */
public interface BbsLoginListener {

    public void onLoginSuccess();

    public void onLoginFailure();

    public void onLoginComplete();
}
