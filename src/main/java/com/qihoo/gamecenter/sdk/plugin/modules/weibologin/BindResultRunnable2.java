/*
 * Runs on the bind task's handler so that the task's WeiboBindCallback gets the raw bind response
 * together with the task's mobile value on that handler's thread.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

final class BindResultRunnable2 implements Runnable {
    final BindUserByWeiboTokenTask helper;
    final String result;
    
    BindResultRunnable2(BindUserByWeiboTokenTask helper, String result) {
        this.helper = helper;
        this.result = result;
    }
    
    @Override
    public void run() {
        helper.listener.onBindResult(result, helper.mobile);
    }
}
