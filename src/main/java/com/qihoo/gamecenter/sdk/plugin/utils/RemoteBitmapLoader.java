/*
 * Loads an image by URL through a disk cache in the app cache directory's remote_pic folder. Each
 * call first purges cache files older than a week. It then decodes the cached file named from the
 * URL. If there is no such file or it fails to decode, the image is downloaded into a _temp
 * sibling, copied over the cache file, and decoded from there. The result is null when neither the
 * cache nor the download gives a decodable image.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.gamecenter.sdk.plugin.profile.UrlFileNameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class RemoteBitmapLoader {
    public static Bitmap loadBitmap(Context context, String url) {
        Bitmap result = null;
        File cachePath = new File(context.getCacheDir(), "remote_pic");
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        // Purging runs on every call, before the lookup, so an expired entry is removed before it
        // could be decoded.
        deleteExpiredFiles(cachePath);
        String name = UrlFileNameUtil.toFileName(url);
        File cacheFile = new File(cachePath, name);
        String cacheFileName = cacheFile.getAbsolutePath();
        // A cached file that fails to decode leaves result null and falls through to a fresh
        // download.
        if (cacheFile.exists()) {
            result = BitmapFactory.decodeFile(cacheFileName);
            Logger.debug("Utils.RemoteBitmap", "loadPic from cache : " + cacheFileName);
        }
        if (result == null) {
            Logger.debug("Utils.RemoteBitmap", "loadPic from url begin : " + url);
            // Downloading into a separate temp file keeps a partial download from being read as
            // the cache file.
            File tempFile = new File(cacheFile.getAbsolutePath() + "_temp");
            try {
                URLConnection conn = new URL(url).openConnection();
                conn.connect();
                FileUtil.copyStreamToFile(conn.getInputStream(), tempFile);
            } catch (Exception e) {
                Logger.error("Utils.RemoteBitmap", "loadPic from url error : " + e.getMessage(), e);
                // The partial temp file is removed on failure, so the exists check below skips the
                // copy.
                tempFile.delete();
            }
            if (tempFile.exists()) {
                if (cacheFile.exists()) {
                    Logger.debug("Utils.RemoteBitmap", "delete org cache file");
                    cacheFile.deleteOnExit();
                }
                try {
                    Logger.debug("Utils.RemoteBitmap", "copy tempFile to cacheFile");
                    // Any failed precondition lands in the catch, which falls back to renaming the
                    // temp file onto the cache file.
                    if (!tempFile.exists()) {
                        throw new FileNotFoundException("Source '" + tempFile + "' does not exist");
                    } else if (tempFile.isDirectory()) {
                        throw new IOException("Source '" + tempFile + "' exists but is a directory");
                    } else if (tempFile.getCanonicalPath().equals(cacheFile.getCanonicalPath())) {
                        throw new IOException("Source '" + tempFile + "' and destination '" + cacheFile + "' are the same");
                    } else {
                        if (cacheFile.getParentFile() != null && !cacheFile.getParentFile().exists() && !cacheFile.getParentFile().mkdirs()) {
                            throw new IOException("Destination '" + cacheFile + "' directory cannot be created");
                        } else if (cacheFile.exists() && !cacheFile.canWrite()) {
                            throw new IOException("Destination '" + cacheFile + "' exists but is read-only");
                        } else {
                            FileUtil.copyFile(tempFile, cacheFile);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    tempFile.renameTo(cacheFile);
                }
                // The temp file is only scheduled for deletion at VM exit, so it can stay on disk
                // until then.
                tempFile.deleteOnExit();
                // Decodes from the cache path, not the temp file; the result is null if neither
                // the copy nor the rename produced a decodable image.
                result = BitmapFactory.decodeFile(cacheFileName);
            }
        }
        return result;
    }

    /**
     * Deletes regular files last modified more than 604800000 ms ago, which is 7 days
     * (7*24*3600*1000).
     */
    private static void deleteExpiredFiles(File path) {
        File[] files = path.listFiles();
        long now = System.currentTimeMillis();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // For example, a file modified 8 days ago has lastModified plus 7 days earlier than
            // now, so it is deleted; a file from 6 days ago stays.
            if (file.isFile() && file.exists() && file.lastModified() + 604800000 < now) {
                Logger.debug("Utils.RemoteBitmap", "delete  cache : " + file);
                file.delete();
            }
        }
    }
}
