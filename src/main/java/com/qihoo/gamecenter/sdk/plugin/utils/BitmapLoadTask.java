/*
 * Fetches a bitmap through RemoteBitmapLoader and posts the result, which may be null, to the
 * given Handler as a message with what 0 and the bitmap as obj.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

public final class BitmapLoadTask implements Runnable {
    final Context context;
    final Handler handler;
    final String url;
    final int what;

    public BitmapLoadTask(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
        this.what = 0;
    }

    @Override
    public final void run() {
        Bitmap bitmap = RemoteBitmapLoader.loadBitmap(this.context, this.url);
        // The loader does disk and network I/O, so the handler is how the result reaches its own
        // thread.
        this.handler.obtainMessage(this.what, bitmap).sendToTarget();
    }
}
