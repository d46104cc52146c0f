/*
 * Turns length messages from the text watchers into tips on a RegisterName form. The form is held
 * only through a WeakReference, so a message still waiting in the queue does not keep the form
 * reachable. Each message's text is checked against fixed bounds, and the matching too-long or
 * too-short tip is shown beside the name or password row. A length inside the bounds shows
 * nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;

import java.lang.ref.WeakReference;

final class MessageHandler extends Handler
{
    private WeakReference nameRef;

    public MessageHandler( RegisterName name )
    {
        nameRef = new WeakReference( name );
    }

    // 100 checks the account name length, 101 the password length
    @Override
    public final void handleMessage( Message msg )
    {
        RegisterName name = (RegisterName)nameRef.get();
        if( msg.what == 100 )
        {
            // Example: the name "a" has length 1, which is below 2, so reg_name_too_short is
            // formatted with 2 and shown next to the name row.
            int length = String.valueOf( msg.obj ).length();
            if( length > 100 )
                name.showTips(
                        String.format( StringResolver.getString( StringIds.reg_name_too_long ),
                        new Object[] { Integer.valueOf( 100 ) } ), name.getNameRow() );
            else if( length < 2 )
                name.showTips(
                        String.format( StringResolver.getString( StringIds.reg_name_too_short ),
                        new Object[] { Integer.valueOf( 2 ) } ), name.getNameRow() );
        }
        else if( msg.what == 101 )
        {
            int length = String.valueOf( msg.obj ).length();
            // The password bounds are 6 to 20 inclusive; a 21-character password shows
            // reg_pwd_too_long formatted with 20.
            if( length > 20 )
                name.showTips(
                        String.format( StringResolver.getString( StringIds.reg_pwd_too_long ),
                        new Object[] { Integer.valueOf( 20 ) } ), name.getPwdRow() );
            else if( length < 6 )
                name.showTips(
                        String.format( StringResolver.getString( StringIds.reg_pwd_too_short ),
                        new Object[] { Integer.valueOf( 6 ) } ), name.getPwdRow() );
        }
    }
}
