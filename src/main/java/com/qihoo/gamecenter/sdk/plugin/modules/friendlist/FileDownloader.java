/*
 * Opens an HttpURLConnection to the URL that ServerHosts.map gives and requires status 200. It
 * then creates the target's parent folders and copies the body in 4096-byte chunks. The streams
 * and the connection are closed in finally blocks even when a step throws.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (a picture, say) to a local path, making its folder; throws when it could not.
 */
public final class FileDownloader {
    public FileDownloader(Context context) {
    }

    public void download(String url, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerHosts.map(url)).openConnection();
        try {
            // Any status other than 200 throws before the output file is opened, so a refused
            // download writes nothing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed: " + conn.getResponseCode());
            }
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
