/*
 * Callback interface that receives one code string through onCode.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

public abstract interface CodeCallback
{
  public abstract void onCode(String paramString);
}
