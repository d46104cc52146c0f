/*
 * Callback that takes a success flag and a string through onResult.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

public abstract interface ResultCallback
{
  public abstract void onResult(boolean paramBoolean, String paramString);
}
