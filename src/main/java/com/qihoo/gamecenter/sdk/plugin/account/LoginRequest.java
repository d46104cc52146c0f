/*
 * Base class for one login attempt. A subclass implements start and onFinished, then reports
 * through deliver or fail, and both of them end in notifyLogin. deliver can hold a result back
 * through the handler until three seconds after startTime. fail adds a default errno and reports
 * at once. notifyLogin passes the JSON to the listener only when the listener is present and not
 * cancelled, and it then always calls onFinished.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest
{
  /**
   * Bound to the looper of the thread that constructs the request, so delayed results are
   * delivered on that thread; building a request on a thread without a looper throws.
   */
  private Handler handler = new Handler();
  protected LoginInfo loginInfo;
  protected AccountLoginListener listener;
  private long startTime;

  public LoginRequest(long paramLong, LoginInfo paramLoginInfo, AccountLoginListener paramAccountLoginListener)
  {
    this.startTime = paramLong;
    this.loginInfo = paramLoginInfo;
    this.listener = paramAccountLoginListener;
  }

  /**
   * true gives inner_errno 4005 and false gives 4003, each with its own fixed message.
   */
  protected static JSONObject errorJson(boolean paramBoolean)
  {
    int i = paramBoolean ? 4005 : 4003;
    String str = paramBoolean ? "login get qt failed!" : "login get token failed!";
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = new JSONObject();
      localJSONObject.put("inner_errno", i);
      localJSONObject.put("inner_errmsg", str);
    }
    catch (Exception localException)
    {
    }
    return localJSONObject;
  }

  public abstract void start();

  // Results arriving less than 3 seconds after the start are held back until 3 seconds have passed.
  protected final void deliver(JSONObject paramJSONObject)
  {
    if (this.startTime > 0L)
    {
      long l1 = System.currentTimeMillis() - this.startTime;
      Logger.debug("LoginReq", "pastedTime=" + l1);
      // Example: a start 1200 ms ago leaves l2 = 1800 ms of delay. An elapsed time of 0 or less
      // (clock moved back), or 3000 ms and more, notifies at once.
      long l2 = 3000L - l1;
      if ((l1 > 0L) && (l2 > 0L))
      {
        this.handler.postDelayed(new DelayedNotify(this, paramJSONObject), l2);
        Logger.debug("LoginReq", "lefttime=" + l2);
        return;
      }
    }
    notifyLogin(paramJSONObject);
  }

  protected abstract void onFinished();

  protected final void fail(JSONObject paramJSONObject)
  {
    // A null result passes straight through. An existing errno is kept, otherwise -1 is added.
    // Unlike deliver, this never delays.
    if ((paramJSONObject != null) && (!paramJSONObject.has("errno")))
    {
      try
      {
        paramJSONObject.put("errno", -1);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    notifyLogin(paramJSONObject);
  }

  protected final void notifyLogin(JSONObject paramJSONObject)
  {
    if ((this.listener != null) && (!this.listener.cancelled))
    {
      Logger.debug("LoginReq", new StringBuilder("notifyLogin=").append(paramJSONObject != null ? paramJSONObject.toString() : "null").toString());
      this.listener.onLoginResult(paramJSONObject);
    }
    // Runs even when the listener is missing or cancelled, so subclass cleanup follows every
    // notification.
    onFinished();
  }
}
