/*
 * Requests an SMS code on a background thread and, when asked, tries to read the code that
 * arrives. fetch stores the callback and starts SmsFetchThread. That thread uses the static
 * helpers here to register smsReceiver, wait for smsCode, scan the inbox and unregister. The
 * fields are state shared between this object, that thread and the receiver. The thread leaves its
 * reply in result and posts to handler, so the constructor must run on a thread with a Looper.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsCodeFetcher
{
  /**
   * Index 0 is the body and index 1 the date in milliseconds, matching the getString(0) and
   * getLong(1) reads in waitForSmsCode.
   */
  static final String[] SMS_PROJECTION = { "body", "date" };
  static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");
  CodeCallback callback;
  Context context;
  String mid;
  Handler handler;
  String result;
  String smsCode;
  BroadcastReceiver smsReceiver = new SmsCodeReceiver(this);

  public SmsCodeFetcher(Context paramContext, String paramString)
  {
    this.mid = paramString;
    this.context = paramContext;
    this.handler = new Handler();
  }

  static void registerSmsReceiver(SmsCodeFetcher paramSmsCodeFetcher, Context paramContext)
  {
    try
    {
      IntentFilter localIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
      // Priority 1000 places this receiver early among the receivers of the broadcast.
      localIntentFilter.setPriority(1000);
      if (paramContext.registerReceiver(paramSmsCodeFetcher.smsReceiver, localIntentFilter) == null)
        Logger.debug("SmsCodeFetcher", "register receiver return null!");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  final boolean extractCode(String paramString)
  {
    boolean bool = false;
    // The marker and the digits must sit on one line, because . does not match a line break.
    // Greedy .* settles on the last six-digit run, and the substring keeps the last six characters
    // of the match. So a marker followed by 12345678 yields 345678.
    Matcher localMatcher = Pattern.compile("校验码.*\\d{6}").matcher(paramString);
    if (localMatcher.find())
    {
      String str = localMatcher.group();
      this.smsCode = str.substring(-6 + str.length());
      bool = true;
    }
    return bool;
  }

  static void unregisterSmsReceiver(SmsCodeFetcher paramSmsCodeFetcher, Context paramContext)
  {
    try
    {
      // Exceptions are swallowed, such as the one thrown for a receiver that was never registered
      // or is already removed. SmsFetchThread relies on this by calling it more than once.
      paramContext.unregisterReceiver(paramSmsCodeFetcher.smsReceiver);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  // Waits up to 8 seconds for the receiver to catch the code, then scans the three newest inbox messages of the last 20 seconds.
  static void waitForSmsCode(SmsCodeFetcher paramSmsCodeFetcher)
  {
    long l1 = System.currentTimeMillis();
    while ((System.currentTimeMillis() - l1 <= 8000L) && (TextUtils.isEmpty(paramSmsCodeFetcher.smsCode)))
    {
      try
      {
        Thread.sleep(1000L);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    long l2 = System.currentTimeMillis();
    ContentResolver localContentResolver = paramSmsCodeFetcher.context.getContentResolver();
    if (localContentResolver != null)
    {
      Cursor localCursor = localContentResolver.query(SMS_INBOX_URI, SMS_PROJECTION, null, null, "date desc");
      if (localCursor != null)
      {
        int j = 0;
        while (localCursor.moveToNext())
        {
          // j counts the rows read, and the break fires on the fourth row, so at most three rows
          // are examined.
          int k = j + 1;
          if (j > 2)
            break;
          String str = localCursor.getString(0);
          // Rows 20 seconds old or older are skipped. A match overwrites smsCode even if the
          // receiver already set it.
          if ((l2 - localCursor.getLong(1) < 20000L) && (paramSmsCodeFetcher.extractCode(str)))
            break;
          j = k;
        }
        localCursor.close();
      }
    }
  }

  public final void fetch(String paramString, boolean paramBoolean1, boolean paramBoolean2, CodeCallback paramCodeCallback)
  {
    this.callback = paramCodeCallback;
    // The flags are swapped on the way in: fetch's first flag becomes the thread's waitForCode,
    // and its second becomes condition.
    new SmsFetchThread(this, paramString, paramBoolean2, paramBoolean1).start();
  }
}
