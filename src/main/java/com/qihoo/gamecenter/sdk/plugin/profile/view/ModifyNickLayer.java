package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;

/**
 * The nickname screen in the container (function code 63): the dialog over its progress; a
 * changed nickname is the caller's reply (the server's JSON with "nick"), and the screen ends.
 */
public final class ModifyNickLayer implements FunctionModule, ResultCallback {
    private Activity activity;

    @Override
    public final void run(ActivityControlInterface control, int requestCode, Intent intent) {
        activity = (Activity) control;
        String skin = intent.getStringExtra("insdk_version");
        RelativeLayout root = new RelativeLayout(activity);
        ModifyNickDialog dialog = new ModifyNickDialog(activity, skin, intent, 0, this);
        ManualLoginProgress progress = new ManualLoginProgress(activity, "");
        progress.hide();
        dialog.setManualLoginProgress(progress);
        root.addView(dialog);
        root.addView(progress);
        activity.setContentView(root);
    }

    @Override
    public final void onResult(String result) {
        ((ActivityInitInterface) activity).execCallback(result);
        activity.finish();
    }
}
