/*
 * Runnable that showLocalErrorToast posts to the activity's UI thread, where it shows the network
 * error toast through Utils.netErrorToast with the captured code and message.
 */
package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

class HttpServerAgentImpl$3
  implements Runnable
{
  final HttpServerAgentImpl agent;
  final Context context;
  final int errorCode;
  final String errorMsg;

  HttpServerAgentImpl$3(HttpServerAgentImpl agent, Context context, int errorCode, String errorMsg)
  {
    this.agent = agent;
    this.context = context;
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  @Override
  public void run()
  {
    Utils.netErrorToast(context, errorCode, errorMsg, true);
  }
}
