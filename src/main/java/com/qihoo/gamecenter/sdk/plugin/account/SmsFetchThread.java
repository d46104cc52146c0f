/*
 * Background worker for SmsCodeFetcher.fetch. It builds the send-SMS-code URL and does a blocking
 * HTTP GET. When waitForCode is set and a callback exists, it then waits for the code and folds it
 * into the reply. The final string goes into fetcher.result, and SmsResultNotifier is posted to
 * the fetcher's handler. Nothing is posted when the context is null or the URL cannot be built.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONObject;

final class SmsFetchThread extends Thread
{
  final boolean condition;
  final SmsCodeFetcher fetcher;
  final String phone;
  final boolean waitForCode;

  SmsFetchThread(SmsCodeFetcher paramSmsCodeFetcher, String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.fetcher = paramSmsCodeFetcher;
    this.phone = paramString;
    this.condition = paramBoolean1;
    this.waitForCode = paramBoolean2;
  }

  @Override
  public final void run()
  {
    if (this.fetcher.context != null)
    {
      String url = LoginUrls.getSendSmsCodeUrl(this.phone, this.condition, this.fetcher.mid);
      if (url != null)
      {
        // Registered before the request goes out, so an SMS that arrives while the GET is in
        // flight can still be caught.
        if ((this.waitForCode) && (this.fetcher.callback != null))
          SmsCodeFetcher.registerSmsReceiver(this.fetcher, this.fetcher.context);
        String response = HttpClient2.getInstance(this.fetcher.context, SdkUtils.getSdkVersion()).get(url);
        // The raw reply is stored first, so an unparsable reply or an unhandled errno leaves it as
        // the result, null included.
        this.fetcher.result = response;
        if ((this.waitForCode) && (this.fetcher.callback != null) && (response != null))
        {
          try
          {
            JSONObject localJSONObject = new JSONObject(response);
            // A missing errno reads as -1 and matches no branch, leaving the raw reply as the
            // result.
            int i = localJSONObject.optInt("errno", -1);
            if (i == 0)
            {
              // Blocks this thread for up to about eight seconds, plus the inbox query.
              SmsCodeFetcher.waitForSmsCode(this.fetcher);
              SmsCodeFetcher.unregisterSmsReceiver(this.fetcher, this.fetcher.context);
              if (!TextUtils.isEmpty(this.fetcher.smsCode))
              {
                localJSONObject.put("smscode", this.fetcher.smsCode);
                // Cleared so that the next fetch's wait loop does not stop on a stale code.
                this.fetcher.smsCode = "";
              }
              this.fetcher.result = localJSONObject.toString();
            }
            else if (1353 == i)
            {
              // These two errno values keep the reply but replace errmsg with a string resource.
              localJSONObject.put("errmsg", StringResources.getString(StringIds.serverret_smscode_wrong_toomuch_times));
              this.fetcher.result = localJSONObject.toString();
            }
            else if (1403 == i)
            {
              localJSONObject.put("errmsg", StringResources.getString(StringIds.serverret_sms_send_toomuch_times));
              this.fetcher.result = localJSONObject.toString();
            }
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
          finally
          {
            // Unregisters again on every path through the try. The second call is harmless because
            // unregisterSmsReceiver swallows the exception.
            SmsCodeFetcher.unregisterSmsReceiver(this.fetcher, this.fetcher.context);
          }
        }
        else
        {
          SmsCodeFetcher.unregisterSmsReceiver(this.fetcher, this.fetcher.context);
        }
        // A zero delay still moves the notification onto the handler's thread.
        this.fetcher.handler.postDelayed(new SmsResultNotifier(this), 0L);
      }
    }
  }
}
