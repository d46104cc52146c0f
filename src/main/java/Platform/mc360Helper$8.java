/*
 * Background thread behind mc360Helper.download. It fetches a URL with HttpURLConnection and hands
 * the body to a DownloadCallback on this thread. Only an HTTP 200 response is read: its bytes are
 * collected one at a time until end of stream and turned into a String with the platform default
 * charset. Other status codes, and any exception, go to onFaield. The streams are closed in
 * finally.
 */
package Platform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import java.net.HttpURLConnection;

import util.mcDebug;

class mc360Helper$8 extends Thread {
    private final String url;
    private final mc360Helper$DownloadCallback callback;

    mc360Helper$8(final String url, final mc360Helper$DownloadCallback callback) {
        this.url = url;
        this.callback = callback;

    }

    @Override
    public void run() {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            // The address carries tokens and the client secret, so it is not logged.
            mcDebug.Error("mc360", "start download");
            final URL httpUrl = new URL(this.url);
            final HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                out = new ByteArrayOutputStream();
                while (true) {
                    int b = in.read();
                    if (b == -1) {
                        break;
                    }
                    out.write(b);
                }
                if (this.callback != null) {
                    // The callback runs on this download thread, not the UI thread, so callbacks
                    // that touch the UI post back, as mc360Helper$3 does with runOnUiThread.
                    this.callback.onDownload(new String(out.toByteArray()));
                }
            } else if (this.callback != null) {
                this.callback.onFaield(new Exception("HTTP " + conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFaield(e);
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
