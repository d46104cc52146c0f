package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.os.Handler;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;

/**
 * Sends the dialog's new nickname for the signed-in user (the request carries the login's
 * cookies) off the UI thread; the reply goes back to the dialog on the handler's thread.
 */
final class ModifyNickTask implements Runnable {

    final ModifyNickDialog dialog;
    final Handler handler;

    ModifyNickTask(ModifyNickDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String url = ModifyNickDialog.genModifyNickUrl(dialog.nickName, IntentUtils.getPassportKey(dialog.loginIntent));
        final String result = HttpServerAgentImpl.getInstance(dialog.activity).doGetHttpResp(url);
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.progress.hide();
                ModifyNickDialog.onNickModifyResult(dialog, result);
            }
        });
    }
}
