/*
 * Turns the delayed messages the input watchers post into tips: 104 shows the name hint beside the
 * name box, 105 shows the ID number hint beside the ID box, and any other code is ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.StringIds;

final class VerifyHandler extends Handler {

    private WeakReference viewRef;

    public VerifyHandler(RealNameRegisterView view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The view is held weakly, so a message that arrives after the view is collected is
        // dropped.
        RealNameRegisterView view = (RealNameRegisterView) viewRef.get();
        if (view == null) {
            return;
        }
        if (msg.what == 104) {
            view.showTip(StringResources.getString(StringIds.real_name_reg_name_input_right_name),
                    view.getNameInputBox());
        } else if (msg.what == 105) {
            view.showTip(StringResources.getString(StringIds.real_name_reg_id_number_input_right_number),
                    view.getIdInputBox());
        }
    }
}
