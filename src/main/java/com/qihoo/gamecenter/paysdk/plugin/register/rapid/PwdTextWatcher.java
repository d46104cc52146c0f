/*
 * Watches the RegisterName page's password field: each edit queues the text to the page's handler
 * as message 101 and toggles the clear button, while an empty field or a length from 6 to 19
 * withdraws that message and the tips.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class PwdTextWatcher implements TextWatcher
{
    final RegisterName owner;

    PwdTextWatcher( RegisterName owner )
    {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public final void onTextChanged( CharSequence s, int start, int before, int count )
    {
        // Drops a 101 still pending from an earlier edit, so only the latest text is queued.
        owner.handler.removeMessages( 101 );
        if( !TextUtils.isEmpty( s ) )
        {
            Message msg = owner.handler.obtainMessage( 101, s );
            owner.handler.sendMessage( msg );
            // 0 is View.VISIBLE; the else branch's 8 is View.GONE.
            owner.pwdClearButton.setVisibility( 0 );
        }
        else
            owner.pwdClearButton.setVisibility( 8 );
    }

    @Override
    public final void afterTextChanged( Editable s )
    {
        // Example: "abc" keeps the queued 101, "abcdef" withdraws it, and 20 characters keep it.
        if( ( TextUtils.isEmpty( s ) )
                || ( ( s.length() < 20 ) && ( s.length() >= 6 ) ) )
        {
            owner.handler.removeMessages( 101 );
            owner.hideTips();
        }
        if( !TextUtils.isEmpty( s ) )
        {
            Editable filtered = RegisterUrls.truncateAtNonAscii( s );
            if( filtered != null )
            {
                // setText runs this watcher again; the caret then goes to the end.
                owner.pwdInput.setText( filtered );
                owner.pwdInput.setSelection( filtered.length() );
            }
        }
    }
}
