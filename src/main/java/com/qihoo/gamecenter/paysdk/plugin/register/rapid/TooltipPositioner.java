/*
 * Runs once the tip TextView has been laid out. It pads the overlay by 30 dp on the left and right
 * and sets the top padding so the tip's bottom lands at offset, then makes the tip visible.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class TooltipPositioner implements Runnable
{
    final FrameLayout layout;
    final int offset;
    final TextView tipView;
    final RegisterSMS sms;

    TooltipPositioner( RegisterSMS sms, FrameLayout layout, int offset, TextView tipView )
    {
        this.sms = sms;
        this.layout = layout;
        this.offset = offset;
        this.tipView = tipView;
    }

    @Override
    public final void run()
    {
        // Example: offset 200 and tip height 48 give a top padding of 152; unlike PaddingAdjuster,
        // the result is not clamped at 0.
        layout.setPadding( SdkUtils.dipToPx( sms.activity, 30.0F ), offset
                - tipView.getHeight(),
                SdkUtils.dipToPx( sms.activity, 30.0F ), 0 );
        tipView.setVisibility( 0 );
    }
}
