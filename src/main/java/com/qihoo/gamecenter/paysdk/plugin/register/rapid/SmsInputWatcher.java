/*
 * Watches the RegisterSMS password field. Each change replaces any pending message 101 with a new
 * one that carries the text, so uiHandler sees only the latest text, and the clear icon is shown
 * or hidden. After the change, an empty value or one of 6 to 20 characters cancels that message
 * and hides the error. Text from the first non-ASCII character on is cut by
 * RegisterUrls.truncateAtNonAscii and written back with the cursor at the end.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class SmsInputWatcher implements TextWatcher
{
    final RegisterSMS sms;
    final ImageView clearView;

    SmsInputWatcher( RegisterSMS sms, ImageView clearView )
    {
        this.sms = sms;
        this.clearView = clearView;
    }

    @Override
    public final void onTextChanged( CharSequence s, int start, int before,
            int count )
    {
        // Removing first keeps at most one message 101 from this watcher in the queue.
        sms.uiHandler.removeMessages( 101 );
        if( !TextUtils.isEmpty( s ) )
        {
            Message msg = sms.uiHandler.obtainMessage( 101, s );
            sms.uiHandler.sendMessage( msg );
            clearView.setVisibility( 0 );
        }
        else
            clearView.setVisibility( 8 );
    }

    @Override
    public final void beforeTextChanged( CharSequence s, int start, int count,
            int after )
    {
    }

    @Override
    public final void afterTextChanged( Editable s )
    {
        // Example: a 4-character value is outside 6 to 20, so message 101 stays queued for
        // uiHandler and the error stays visible.
        if( TextUtils.isEmpty( s )
                || ( ( s.length() <= 20 ) && ( s.length() >= 6 ) ) )
        {
            sms.uiHandler.removeMessages( 101 );
            RegisterSMS.hideError( sms );
        }
        if( !TextUtils.isEmpty( s ) )
        {
            Editable editable = RegisterUrls.truncateAtNonAscii( s );
            if( editable != null )
            {
                // setText runs this watcher again with the cut text.
                sms.passwordInput.setText( editable );
                sms.passwordInput.setSelection( editable.length() );
            }
        }
    }
}
