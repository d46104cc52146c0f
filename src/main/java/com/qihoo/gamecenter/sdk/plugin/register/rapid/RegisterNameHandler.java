/*
 * Checks the length of an account name or a password carried in a Message and shows a tip beside
 * the matching field when it is out of range. Message what 100 carries the name, allowed 2 to 100
 * characters; what 101 carries the password, allowed 6 to 20. Other what values are ignored, and
 * the screen is reached only through a weak reference.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

import java.lang.ref.WeakReference;

final class RegisterNameHandler extends Handler {

    private WeakReference<RegisterName> registerNameRef;

    public RegisterNameHandler(final RegisterName registerName) {
        this.registerNameRef = new WeakReference<RegisterName>(registerName);
    }

    @Override
    public final void handleMessage(final Message msg) {
        final RegisterName register = this.registerNameRef.get();
        // The screen may already be gone when a delayed message arrives
        if (register == null) {
            return;
        }
        if (msg.what == 100) {
            // String.valueOf turns a null obj into "null", so a missing name counts as 4
            // characters and raises no tip.
            final int length = String.valueOf(msg.obj).length();
            if (length > 100) {
                register.showTip(
                    String.format(StringResources.getString(StringIds.reg_name_too_long), 100),
                    register.getAccountLayout());
            } else if (length < 2) {
                register.showTip(
                    String.format(StringResources.getString(StringIds.reg_name_too_short), 2),
                    register.getAccountLayout());
            }
        } else if (msg.what == 101) {
            final int length = String.valueOf(msg.obj).length();
            // Each limit is also the number formatted into its tip; for example a 21-character
            // password shows the too-long tip with 20, and a 5-character one the too-short tip
            // with 6.
            if (length > 20) {
                register.showTip(
                    String.format(StringResources.getString(StringIds.reg_pwd_too_long), 20),
                    register.getPasswordLayout());
            } else if (length < 6) {
                register.showTip(
                    String.format(StringResources.getString(StringIds.reg_pwd_too_short), 6),
                    register.getPasswordLayout());
            }
        }
    }
}
