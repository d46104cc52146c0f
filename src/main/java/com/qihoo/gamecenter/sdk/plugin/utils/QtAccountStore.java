/*
 * Persists an encoded login account so that a later login can be compared with it. saveAccount
 * writes the encoded value as a one-field JSON object to a config file at the external storage
 * root. It falls back to shared preferences when storage is not mounted or the write fails, then
 * sets the in-memory cache. matchesAccount encodes its input the same way and compares it,
 * ignoring case, with readAccount's result; readAccount checks the cache first, then the file,
 * then preferences. clearAccount removes the file and the cache but leaves the preference entry.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.CharBuffer;

import org.json.JSONObject;

public final class QtAccountStore {
    /**
     * Holds the encoded account last saved or read; while it is non-empty, readAccount returns it
     * without touching storage.
     */
    private static String cachedAccount = null;

    public static void saveAccount(Context context, String qtAccount) {
        boolean result = false;
        Logger.debug("", "saveQTLoginAccount Entry account : " + qtAccount);
        // Empty or null accounts skip encoding and are stored as given.
        if (!TextUtils.isEmpty(qtAccount)) {
            qtAccount = AccountCodec.encode(qtAccount);
            Logger.debug("", "encode: " + qtAccount);
        }
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals("mounted")) {
                String dir = Environment.getExternalStorageDirectory() + "";
                File configDir = new File(dir);
                if (!configDir.exists() || configDir.isFile()) {
                    configDir.mkdirs();
                }
                File file = new File(dir + "/config");
                // The file is deleted and recreated, and the stream opens in overwrite mode, so no
                // earlier content is left behind.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                if (file.exists()) {
                    JSONObject accountJson = new JSONObject();
                    accountJson.put("", qtAccount);
                    FileOutputStream fis = new FileOutputStream(file, false);
                    fis.write(accountJson.toString().getBytes());
                    fis.close();
                    result = true;
                    Logger.debug("", "save qt account in sdcard ok!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preference fallback runs only when the file write did not finish, for example on
        // unmounted storage or an IOException.
        if (!result) {
            Logger.debug("", "save qt account in sdcard failed, save at preference!");
            PrefUtils.putString(context, "qt_login_account", qtAccount);
        }
        cachedAccount = qtAccount;
    }

    public static boolean matchesAccount(Context context, String inUser) {
        boolean result = false;
        if (!TextUtils.isEmpty(inUser)) {
            inUser = AccountCodec.encode(inUser);
            // The stored value is already encoded, so both sides are compared in encoded form.
            String prevLoginAccount = readAccount(context);
            if (!TextUtils.isEmpty(prevLoginAccount)) {
                // When nothing is stored, the result stays false.
                result = inUser.equalsIgnoreCase(prevLoginAccount);
            }
        }
        return result;
    }

    public static JSONObject getAccountJson() {
        return null;
    }

    public static void clearAccount() {
        Logger.debug("", "clear infos");
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                File file = new File(Environment.getExternalStorageDirectory() + "/config");
                if (file.exists()) {
                    file.delete();
                }
            }
            // The preference copy stays, so a later readAccount with no file falls back to it.
            cachedAccount = null;
        } catch (Exception e) {
            Logger.error("", "clear info exception", e);
        }
    }

    public static void clearMemoryCache() {
    }

    private static String readAccount(Context context) {
        String ret = null;
        Logger.debug("", "get QT account entry");
        // The cache takes priority over storage, so a file changed elsewhere is not seen until
        // clearAccount resets the cache.
        if (!TextUtils.isEmpty(cachedAccount)) {
            Logger.debug("", "get qt account from cache: " + cachedAccount);
            return cachedAccount;
        }
        FileReader fl = null;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals("mounted")) {
                String dir = Environment.getExternalStorageDirectory() + "";
                File file = new File(dir + "/config");
                if (file.exists()) {
                    long len = file.length();
                    Logger.debug("", "file len: " + Long.toString(len));
                    // A file over 50 bytes is skipped, which leads to the preference fallback.
                    if (len > 50) {
                        Logger.debug("", "file too long!");
                    } else {
                        fl = new FileReader(file);
                        // The buffer is sized from the file's byte length, and a single read call
                        // fills it.
                        CharBuffer buffer = CharBuffer.allocate((int) file.length());
                        fl.read(buffer);
                        // A missing field yields an empty string, which also triggers the
                        // preference fallback.
                        ret = new JSONObject(new String(buffer.array())).optString("", "");
                        Logger.debug("", "read qt account: " + ret);
                    }
                } else {
                    Logger.debug("", "qt account not exist in sdcard");
                }
            }
            if (fl != null) {
                try {
                    fl.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (fl != null) {
                try {
                    fl.close();
                } catch (Exception e3) {
                }
            }
        } catch (Throwable th) {
            if (fl != null) {
                try {
                    fl.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
        if (!TextUtils.isEmpty(ret)) {
            cachedAccount = ret;
            return ret;
        }
        // This is reached when storage is unmounted or the file is missing, oversized, unreadable
        // or empty; the preference value, possibly null, becomes the cache.
        ret = PrefUtils.getString(context, "qt_login_account");
        Logger.debug("", "get from sdcard read preference: " + ret);
        cachedAccount = ret;
        return ret;
    }

    /**
     * Returns the external storage root path when storage is mounted, and null otherwise or on
     * error.
     */
    public static String getUserCacheFolder() {
        Logger.debug("", "getUserCacheFolder Entry!");
        try {
            if (Environment.getExternalStorageState().equals("mounted")) {
                return Environment.getExternalStorageDirectory() + "";
            }
            return null;
        } catch (Exception e) {
            Logger.error("", "getUserCacheFolder exception", e);
            return null;
        }
    }
}
