/*
 * Click handler that calls RegisterName.register for the owning form, with no checks of its own.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
    final RegisterName owner;

    SubmitClickListener( RegisterName owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick( View view )
    {
        RegisterName.register( owner );
    }
}
