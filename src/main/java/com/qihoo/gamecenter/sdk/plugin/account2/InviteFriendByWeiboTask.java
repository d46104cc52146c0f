/*
 * Starts an invite flow on the weibo path. handle() stores the intent, callback and function code
 * in fields that the helper runnables and callbacks read, then runs WeiboInviteRunnable on a new
 * thread. Every outcome reaches the caller through postResult, which posts WeiboResultRunnable to
 * the handler created along with this object.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;

public final class InviteFriendByWeiboTask
        implements ModuleHandler {
    Context context;

    public InviteFriendByWeiboTask(Context context) {
        this.context = context;
    }

    String shareContent;

    String weiboUid;

    Intent intent;

    IDispatcherCallback callback;

    int functionCode;

    private Handler handler = new Handler();

    void postResult(String result) {
        this.handler.post(new WeiboResultRunnable(this, result));
    }

    @Override
    public final void handle(Context paramContext, int functionCode, Intent intent, IDispatcherCallback callback) {
        this.intent = intent;
        this.callback = callback;
        this.functionCode = functionCode;
        new Thread(new WeiboInviteRunnable(this)).start();
    }

}
