/*
 * On Done (6) or IME_NULL (0) from the keyboard, tries to register when the password field has
 * text.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class SmsEditorActionListener implements TextView.OnEditorActionListener
{
    final RegisterSMS owner;

    SmsEditorActionListener( RegisterSMS owner )
    {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction( TextView view, int actionId,
            KeyEvent event )
    {
        if( ( ( actionId == 6 ) || ( actionId == 0 ) )
                && !TextUtils.isEmpty( owner.passwordInput
                        .getText().toString() ) )
            RegisterSMS.attemptRegister( owner );
        // Returning false lets the editor's default action handling run as well.
        return false;
    }
}
