package com.qihoo.gamecenter.sdk.plugin.account;

/** Hands the fetch thread's reply to the fetcher's callback, on the fetcher's handler. */
final class SmsResultNotifier implements Runnable {
  final SmsFetchThread thread;

  SmsResultNotifier(SmsFetchThread thread) {
    this.thread = thread;
  }

  @Override
  public final void run() {
    if (thread.fetcher.callback != null)
      thread.fetcher.callback.onCode(thread.fetcher.result);
  }
}
