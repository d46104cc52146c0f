package com.tencent.mm.sdk.plugin;

/**
 * When run, passes the captured payload string to the captured MMPluginOAuth through handleResult.
 */
class MMPluginOAuth$Receiver$1
  implements Runnable
{
  final MMPluginOAuth.Receiver receiver;
  final MMPluginOAuth auth;
  final String payload;

  MMPluginOAuth$Receiver$1(MMPluginOAuth.Receiver paramReceiver, MMPluginOAuth paramMMPluginOAuth, String paramString)
  {
    this.receiver = paramReceiver;
    this.auth = paramMMPluginOAuth;
    this.payload = paramString;
  }

  @Override
  public void run()
  {
    this.auth.handleResult(this.payload);
  }
}
