/*
 * Click handler that empties the security code input of the owning RegisterName form.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

final class ClearTextListener implements View.OnClickListener
{
    final RegisterName owner;

    ClearTextListener( RegisterName owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick( View v )
    {
        owner.securityInput.setText( "" );
    }
}
