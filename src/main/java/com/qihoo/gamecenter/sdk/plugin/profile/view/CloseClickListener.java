package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/** The close button: the caller gets no reply (null) and the screen ends. */
final class CloseClickListener implements View.OnClickListener {

    final ModifyNickDialog dialog;

    CloseClickListener(ModifyNickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SdkUtils.hideSoftInput(dialog.activity);
        ((ActivityInitInterface) dialog.activity).execCallback(null);
        dialog.activity.finish();
    }
}
