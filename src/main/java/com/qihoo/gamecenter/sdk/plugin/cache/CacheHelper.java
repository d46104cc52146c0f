/*
 * Stores per-file string caches in offlineusercache under the app's files directory, encrypted
 * with SdkUtils and Base64-encoded. Each file is guarded by its last-modified time, recorded in
 * the sdk_user_cache_time preferences. saveUserCache zeroes the stored time, writes the file, then
 * records the file's new lastModified. getUserCache returns content only when the file exists and
 * its lastModified still equals the recorded time, so a file changed outside saveUserCache, or one
 * whose save stopped part way, is ignored. removeUserCache and clearAllUserCache drop both the
 * time entries and the files. clearAllUserCache also deletes an older cache folder derived from
 * QtAccountStore.
 */
package com.qihoo.gamecenter.sdk.plugin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.Base64Util;
import com.qihoo.gamecenter.sdk.plugin.utils.FileUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.QtAccountStore;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.io.File;

public final class CacheHelper
{
	/**
	 * Created lazily by whichever method first needs it and shared by all of them; only
	 * clearAllUserCache is synchronized.
	 */
	private static SharedPreferences prefs = null;

	public static String getUserCache(Context ctx, String filename)
	{
		Logger.debug("plugin.OfflineCacheManager", "getUserCache Entry!");
		String content = null;
		boolean valid = false;
		if (TextUtils.isEmpty(filename)) {
			Logger.debug("plugin.OfflineCacheManager", "filename is empty!");
			return content;
		}

		// the cache is only valid if the file's modification time matches the stored one
		String root = getUserCacheFolder(ctx);
		if (!TextUtils.isEmpty(root)) {
			String path = root + "/" + filename;
			File f = new File(path);
			if ((f.exists()) && (f.isFile())) {
				if (prefs == null) {
					prefs = ctx.getSharedPreferences("sdk_user_cache_time", 0);
				}
				// Example: a save records time T for the file; if the file is later rewritten and
				// its lastModified becomes T2, the mismatch leaves valid false and null is
				// returned.
				long time = prefs.getLong(filename, 0L);
				if (f.lastModified() == time)
					valid = true;
			}
		}
		if (!valid)
			return content;

		// getUserCacheFolder is called again here and recreates the folder if it is missing; its
		// result is never empty.
		root = getUserCacheFolder(ctx);
		Logger.debug("plugin.OfflineCacheManager", "root : " + root);
		Logger.debug("plugin.OfflineCacheManager", "filename: " + filename);
		if (!TextUtils.isEmpty(root)) {
			try {
				String s = FileUtil.readFile(new File(root + "/" + filename), "UTF-8");
				// Reverses saveUserCache: Base64 is decoded first, then the bytes are decrypted
				// with the same key. Any read, decode or decrypt failure yields null.
				byte[] readData = SdkUtils.decrypt(Base64Util.decode(s.getBytes(), 0), "CACHE_KEY_PLACEHOLDER".getBytes());
				// Uses the platform default charset, matching the getBytes() call in
				// saveUserCache.
				content = new String(readData);
			} catch (Exception e) {
				content = null;
				Logger.error("plugin.OfflineCacheManager", "getUserCache exception f: "
						+ filename, e);
			}
		}
		return content;
	}

	public static synchronized void clearAllUserCache(Context ctx) {
		Logger.debug("plugin.OfflineCacheManager", "clearUserCache Entry!");
		String root = getUserCacheFolder(ctx);
		if (!TextUtils.isEmpty(root)) {
			if (prefs == null) {
				prefs = ctx.getSharedPreferences("sdk_user_cache_time", 0);
			}
			SharedPreferences.Editor editor = prefs.edit();
			// Every timestamp is removed, not one, because the whole folder is deleted next.
			editor.clear();
			editor.commit();
			try {
				File rdir = new File(root);
				FileUtil.deleteDir(rdir);
			} catch (Exception e) {
				Logger.error("plugin.OfflineCacheManager", "clearUserCache exception", e);
			}

			Logger.debug("plugin.OfflineCacheManager", "clearOldUserCache Entry!");
			// Null when QtAccountStore gives an empty folder or throws, and the old-cache delete
			// is then skipped.
			root = getOldCacheFolder(ctx);
			if (!TextUtils.isEmpty(root))
				try {
					File rdir = new File(root);
					FileUtil.deleteDir(rdir);
				} catch (Exception e) {
					Logger.error("plugin.OfflineCacheManager",
							"clearOldUserCache exception", e);
				}
		}
	}

	public static void saveUserCache(Context ctx, String filename, String content)
	{
		Logger.debug("plugin.OfflineCacheManager", "saveUserCache Entry!");
		if (TextUtils.isEmpty(filename)) {
			Logger.debug("plugin.OfflineCacheManager", "filename is empty!");
			return;
		}

		if (TextUtils.isEmpty(content)) {
			Logger.debug("plugin.OfflineCacheManager", "content null!");
			return;
		}
		String root = getUserCacheFolder(ctx);
		Logger.debug("plugin.OfflineCacheManager", "root : " + root);
		Logger.debug("plugin.OfflineCacheManager", "filename : " + filename);
		if (!TextUtils.isEmpty(root))
			try {
				// The stored time is zeroed before writing. If the write or the timestamp update
				// fails, the stale entry no longer matches, and getUserCache treats the file as
				// invalid.
				resetUserCacheTime(ctx, filename);
				byte[] byteEncrypt = SdkUtils.encrypt(content.getBytes(),
						"CACHE_KEY_PLACEHOLDER".getBytes());
				String s = new String(Base64Util.encode(byteEncrypt, 0));
				FileUtil.writeFile(new File(root + "/" + filename), s, "UTF-8");
				String path = getUserCacheFolder(ctx);
				if (!TextUtils.isEmpty(path)) {
					String temp = path + "/" + filename;
					File f = new File(temp);
					if ((f.exists()) && (f.isFile())) {
						if (prefs == null) {
							prefs = ctx.getSharedPreferences("sdk_user_cache_time", 0);
						}
						SharedPreferences.Editor editor = prefs.edit();
						// The time is taken from the written file itself, not the clock, so
						// getUserCache's equality check matches exactly.
						editor.putLong(filename, f.lastModified());
						editor.commit();
					}
				}
			} catch (Exception e) {
				Logger.error("plugin.OfflineCacheManager", "saveUserCache exception f: "
						+ filename, e);
			}
	}

	private static String getUserCacheFolder(Context ctx)
	{
		Logger.debug("plugin.OfflineCacheManager", "getUserCacheFolder Entry!");

		// The path always ends in offlineusercache, so it is never empty and callers' isEmpty
		// checks on it always pass.
		String cacheFolder = ctx.getFilesDir().getAbsolutePath()
				+ File.separator + "offlineusercache";

		File dir = new File(cacheFolder);
		if (!dir.exists()) {
			// Called from every public method, including removal and clearing, so the folder is
			// created even when it is about to be deleted.
			dir.mkdirs();
		}

		Logger.debug("plugin.OfflineCacheManager", "user cache : " + cacheFolder);

		return cacheFolder;
	}

	public static void removeUserCache(Context ctx, String filename) {
		Logger.debug("plugin.OfflineCacheManager", "clearUserCache Entry!");
		if (TextUtils.isEmpty(filename)) {
			Logger.debug("plugin.OfflineCacheManager", "filename is empty!");
			return;
		}
		String root = getUserCacheFolder(ctx);
		Logger.debug("plugin.OfflineCacheManager", "root : " + root);
		Logger.debug("plugin.OfflineCacheManager", "filename: " + filename);
		if (!TextUtils.isEmpty(root)) {
			// Resetting the time first means that if the delete fails, the leftover file still
			// reads as invalid.
			resetUserCacheTime(ctx, filename);
			FileUtil.deleteFile(new File(root + "/" + filename));
		}
	}

	private static String getOldCacheFolder(Context ctx) {
		String oldFolder = null;
		try {
			String folder = QtAccountStore.getUserCacheFolder();
			if (!TextUtils.isEmpty(folder)) {
				// Example: a folder F and the package name P give F/usercache/P.
				oldFolder = folder + "/usercache/" + ctx.getPackageName();
			}
		} catch (Exception e) {
			Logger.error("plugin.OfflineCacheManager", "getOldCacheFolder exception", e);
		}
		return oldFolder;
	}

	private static void resetUserCacheTime(Context ctx, String filename) {
		if (prefs == null) {
			prefs = ctx.getSharedPreferences("sdk_user_cache_time", 0);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(filename, 0L);
		editor.commit();
	}
}
