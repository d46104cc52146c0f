/*
 * Click handler that starts a registration attempt on the owning RegisterSMS screen, with no
 * checks of its own.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

final class SmsClickListener implements View.OnClickListener
{
    final RegisterSMS sms;

    SmsClickListener( RegisterSMS sms )
    {
        this.sms = sms;
    }

    @Override
    public final void onClick( View view )
    {
        RegisterSMS.attemptRegister( sms );
    }
}
