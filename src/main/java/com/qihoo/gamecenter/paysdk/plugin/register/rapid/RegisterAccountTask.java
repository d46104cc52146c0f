/*
 * Runs a registration request off the UI thread and hands the resulting map back on the UI thread.
 * With a non-empty name it calls mainLayout.registerAccount with the name, session id, extra and
 * token. With a null or empty name it calls quickRegister with the session id and a random code
 * from RegisterUrls. onPostExecute passes the map to the optional listener, hides the progress
 * indicator and logs the elapsed whole seconds since startTime.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.Map;

final class RegisterAccountTask extends AsyncTask
{
    final RegisterMainCallback owner;
    final String name;
    final String sessionId;
    final String extra;
    final String token;
    final RegisterResultListener callback;
    final long startTime;

    RegisterAccountTask( RegisterMainCallback owner, String name, String sessionId, String extra, String token, RegisterResultListener callback, long startTime )
    {
        this.owner = owner;
        this.name = name;
        this.sessionId = sessionId;
        this.extra = extra;
        this.token = token;
        this.callback = callback;
        this.startTime = startTime;
    }

    @Override
    protected final Object doInBackground( Object[] params )
    {
        return !TextUtils.isEmpty( name ) ? owner.mainLayout.registerAccount( name, sessionId, extra, token )
                : owner.mainLayout.quickRegister( sessionId,
                        RegisterUrls.generateRandomCode() );
    }

    @Override
    protected final void onPostExecute( Object obj )
    {
        Map map = (Map)obj;
        if( callback != null )
        {
            RegisterResultListener listener = callback;
            "md5 failure".equals( map.get( "error_md5" ) );
            listener.onRegisterResult( map );
        }
        // Progress is hidden whether or not a listener was given.
        RegisterMainLayout.hideProgress( owner.mainLayout );
        Logger.debug( "RegisterMainLayout", "hideProgress" );
        // Integer division: 2500 ms elapsed is logged as 2.
        Logger.debug( "RegisterMainLayout", "used time: "
                + ( System.currentTimeMillis() - startTime ) / 1000L );
    }
}
