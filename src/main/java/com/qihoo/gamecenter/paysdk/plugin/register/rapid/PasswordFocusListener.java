/*
 * Focus handler for the password field. Gaining focus starts an availability check of whatever the
 * name field holds and switches the clear buttons with true. It also hides the password clear
 * button while the field is empty. Losing focus hides the clear buttons.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener
{
    final RegisterName registerName;

    PasswordFocusListener( RegisterName registerName )
    {
        this.registerName = registerName;
    }

    @Override
    public final void onFocusChange( android.view.View view, boolean hasFocus )
    {
        if( hasFocus )
        {
            String s = String.valueOf( registerName.nameInput.getText() );
            // The check runs every time this field gains focus, whether or not the name has
            // changed since the last check.
            RegisterName.checkUsernameAvailable( registerName, s );
            RegisterName.switchClearButtons( registerName, true );
            if( TextUtils.isEmpty( registerName.pwdInput.getText().toString() ) )
                registerName.pwdClearButton.setVisibility( 8 );
        }
        else
            RegisterName.hideClearButtons( registerName );
    }
}
