/*
 * Focus handler for the name field. On gaining focus it asks for the keyboard and shows it, and it
 * clears tips when the field is empty. It also switches the clear buttons with false and hides the
 * name clear button for empty text. On losing focus it hides the clear buttons.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class NameFocusListener implements View.OnFocusChangeListener
{
    final RegisterName registerName;

    NameFocusListener( RegisterName registerName )
    {
        this.registerName = registerName;
    }

    @Override
    public final void onFocusChange( View view, boolean hasFocus )
    {
        if( hasFocus )
        {
            // 4 is SOFT_INPUT_STATE_VISIBLE, so the window asks for the keyboard while the name
            // field has focus.
            registerName.activity.getWindow().setSoftInputMode( 4 );
            SdkUtils.showSoftInput( registerName.activity, registerName.nameInput );
            if( TextUtils.isEmpty( String.valueOf( registerName.nameInput.getText() ) ) )
                registerName.hideTips();
            // PasswordFocusListener makes the same call with true.
            RegisterName.switchClearButtons( registerName, false );
            if( TextUtils.isEmpty( registerName.nameInput.getText().toString() ) )
                registerName.nameClearButton.setVisibility( View.GONE );
        }
        else
            RegisterName.hideClearButtons( registerName );
    }
}
