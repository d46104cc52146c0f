/*
 * View action callback that closes the RegisterSMS screen through RegisterSMS.finishActivity when
 * the action fires.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

final class SmsCallback implements ViewActionListener
{
    final RegisterSMS sms;

    SmsCallback( RegisterSMS sms )
    {
        this.sms = sms;
    }

    @Override
    public final void onAction()
    {
        RegisterSMS.finishActivity( sms );
    }
}
