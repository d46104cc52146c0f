/*
 * Asks the passport server, off the UI thread, whether the typed account already exists, then
 * turns the server's errno into tips on the owning RegisterName form. doInBackground builds a
 * passport URL from the account, the account type and the method name, then does an HTTP GET.
 * onPostExecute parses the JSON reply on the UI thread and writes back into owner fields such as
 * securityRow, lastCheckedName and lastCheckTime. Every step reads owner's activity, inputs and
 * rows, so these must be set up before execute is called.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountExistenceCheckTask extends AsyncTask
{
    final RegisterName owner;
    final String account;

    AccountExistenceCheckTask( RegisterName owner, String account )
    {
        this.owner = owner;
        this.account = account;
    }

    @Override
    protected final Object doInBackground( Object[] params )
    {
        String result = null;
        HashMap requestParams = new HashMap();
        requestParams.put( "account", account );
        // The type is "1" when owner.isEmailAccount is true and "4" otherwise.
        requestParams.put( "type", owner.isEmailAccount ? "1" : "4" );
        requestParams.put( "method", "CommonAccount.checkAccountExist" );
        // The passport key is read from the extras of the owner activity's current intent.
        String url = PassportUrlUtil.buildPassportUrl( requestParams, "json", IntentUtils.getPassportKey( owner.activity.getIntent() ) );
        // When buildPassportUrl returns null, no request is made and null reaches onPostExecute,
        // which then only refreshes the IME options.
        if( url != null )
            result = HttpServerAgentImpl.getInstance( owner.activity ).doGetHttpResp( url );
        return result;
    }

    @Override
    protected final void onPostExecute( Object result )
    {
        String str = (String)result;
        Logger.info( "RegisterName", "Async Check result: ++++++++++++++++ " + str );
        if( !TextUtils.isEmpty( str ) )
        {
            try
            {
                JSONObject json = new JSONObject( str );
                // optInt gives 0 when errno is missing or not numeric, and 0 matches none of the
                // branches below.
                int errno = json.optInt( "errno" );
                Logger.info( "RegisterName", "Async Check: " + errno );
                if( errno == 5010 )
                {
                    // For errno 5010, verification is switched on and the security code row is
                    // shown with the verify tip anchored to it.
                    RegisterName.enableVerify( owner );
                    owner.securityRow.setVisibility( View.VISIBLE );
                    RegisterName registerName = owner;
                    owner.showTips( StringResolver.getString( StringIds.reg_verify_need ),
                            owner.securityRow );
                }
                else
                {
                    if( errno == 225 )
                        owner.showTips( StringResolver.getString( StringIds.reg_name_invalid ), owner.nameRow );
                    if( errno == 1037 )
                    {
                        // For errno 1037, the current name is stored; the time is stored only when
                        // that name is non-empty, so other RegisterName code can tell which name
                        // this reply was about.
                        owner.lastCheckedName = owner.nameInput.getText().toString();
                        if( !TextUtils.isEmpty( owner.lastCheckedName ) )
                            owner.lastCheckTime = System.currentTimeMillis();
                        owner.showTips( StringResolver.getString( StringIds.reg_name_used ), owner.nameRow );
                    }
                }
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
        // This runs after every outcome, including an empty reply or a JSON parse failure.
        owner.updateImeOptions();
    }
}
