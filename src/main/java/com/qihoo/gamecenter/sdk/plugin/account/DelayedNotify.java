/*
 * Runnable that LoginRequest.deliver posts to its handler; it hands the held-back result to
 * notifyLogin when it runs.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import org.json.JSONObject;

final class DelayedNotify
  implements Runnable
{
  final LoginRequest request;
  final JSONObject result;

  DelayedNotify(LoginRequest paramLoginRequest, JSONObject paramJSONObject)
  {
    this.request = paramLoginRequest;
    this.result = paramJSONObject;
  }

  @Override
  public final void run()
  {
    // Runs on the handler's thread, so the listener is called there and onFinished runs only after
    // the delay.
    this.request.notifyLogin(this.result);
  }
}
