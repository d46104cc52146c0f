/*
 * Downloads and decodes an image per call on one shared daemon thread, so requests run one at a
 * time in the order they were made. The outcome is posted to the main looper, so both callbacks
 * run on the UI thread. Each call takes a fresh id from a shared counter and returns it at once,
 * letting the caller match it against the id passed to onLoadImageSucceed.
 */
package com.dalsalix.cocos2d.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/** Loads images from URLs on a worker thread and hands the result back on the main thread. */
public class JCCLoader {
    public interface ImageCallback {
        void onLoadImageFailed(String url);

        void onLoadImageSucceed(Bitmap bitmap, long jcc_id);
    }

    /**
     * A single thread makes each download wait for those before it; daemon threads do not keep the
     * process alive.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "JCCLoader");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * incrementAndGet starts at 1 and is atomic, so concurrent calls never get the same id.
     */
    private static final AtomicLong ids = new AtomicLong();

    /** Starts the download and returns the id that the success callback gets. */
    public static long loadImageFormUrl(final String url, final ImageCallback callback) {
        final long id = ids.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    // A connect or read taking over 10 seconds throws, and that ends in the
                    // failure callback.
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    try (InputStream in = c.getInputStream()) {
                        // decodeStream gives null for data that is not an image, which is reported
                        // as a failure as well.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed by try-with-resources before this finally runs.
                        c.disconnect();
                    }
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a failed connection, turns into
                    // the failure callback.
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure reports the URL but not the id; a success reports the id but
                        // not the URL.
                        if (result == null) callback.onLoadImageFailed(url);
                        else callback.onLoadImageSucceed(result, id);
                    }
                });
            }
        });
        return id;
    }
}
