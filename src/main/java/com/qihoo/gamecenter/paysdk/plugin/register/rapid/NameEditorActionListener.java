/*
 * Handles the keyboard action on the name field. On Done (6) or IME_NULL (0), it starts
 * registration through RegisterName.register, but only when the field needed in the current mode
 * has text.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class NameEditorActionListener implements TextView.OnEditorActionListener
{
    final RegisterName owner;

    NameEditorActionListener( RegisterName owner )
    {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction( TextView v, int actionId, KeyEvent e )
    {
        Logger.debug( "RegisterName", "actionId = " + actionId );
        boolean handled = false;
        if( ( actionId == 6 ) || ( actionId == 0 ) )
        {
            // 0 is View.VISIBLE: while the security row is shown the security code must be
            // non-empty, and otherwise the password must be.
            if( owner.securityRow.getVisibility() == 0 )
            {
                if( !TextUtils.isEmpty( owner.securityInput.getText().toString() ) )
                {
                    RegisterName.register( owner );
                    Logger.debug( "RegisterName", "验证码注册" );
                }
            }
            else if( !TextUtils.isEmpty( owner.pwdInput.getText().toString() ) )
            {
                RegisterName.register( owner );
                Logger.debug( "RegisterName", "密码注册" );
            }
            // Done and IME_NULL are reported as handled even when nothing was submitted, so the
            // editor's default handling for them does not run.
            handled = true;
        }
        return handled;
    }
}
