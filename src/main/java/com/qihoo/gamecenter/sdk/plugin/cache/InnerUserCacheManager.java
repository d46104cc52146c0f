/*
 * Keeps per-user game-friend-list data in two parts. A last-time string is stored in the
 * inner_user_cache_pre preferences, keyed by user ID. The list itself is an encrypted file named
 * gamefriendlist followed by the qid, under innerusercache in the app's files directory. The file
 * is read and written through SdkUtils string encrypt and decrypt with one fixed key. Read
 * failures return null, while write failures are only printed.
 */
package com.qihoo.gamecenter.sdk.plugin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.FileUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.io.File;

public final class InnerUserCacheManager
{
  private static SharedPreferences prefs = null;

  private static SharedPreferences getPrefs(Context context)
  {
    // Lazily created from the first context passed in and shared by every later call.
    if (prefs == null)
      prefs = context.getSharedPreferences("inner_user_cache_pre", 0);

    return prefs;
  }

  public static String getGameFriendListLastTime(Context context, String userID) {
    Logger.debug("Plugin.InnerUserCacheMgr", "getGameFriendListLastTime Entry!");
    String lastTime = null;
    SharedPreferences p = getPrefs(context);
    // Returns "0" when no time has been stored for this user, so callers always get a non-null
    // string.
    lastTime = p.getString("game_friend_list_lasttime_" + userID, "0");
    return lastTime;
  }

  public static void setGameFriendListLastTime(Context context, String userID, String lastTime) {
    Logger.debug("Plugin.InnerUserCacheMgr", "setGameFriendListLastTime Entry! qid: " + userID + "lasttime: " + lastTime);
    SharedPreferences p = getPrefs(context);
    SharedPreferences.Editor e = p.edit();
    e.putString("game_friend_list_lasttime_" + userID, lastTime);
    e.commit();
  }

  private static String getCacheFolder(Context c) {
    // Creates the folder on each call if it is missing, so readers and writers always have a
    // parent directory.
    String cacheFolder = c.getFilesDir().getAbsolutePath() + File.separator + "innerusercache" + File.separator;

    File dir = new File(cacheFolder);
    if (!dir.exists()) {
      dir.mkdirs();
    }

    return cacheFolder;
  }

  public static String getGameFriendListCacheData(Context context, String qid) {
    Logger.debug("Plugin.InnerUserCacheMgr", "getGameFriendListCacheData Entry! qid: " + qid);
    String cacheFolder = getCacheFolder(context);

    String cacheData = null;
    String cacheFile = cacheFolder + File.separator + "gamefriendlist" + qid;
    try {
      File f = new File(cacheFile);
      // A missing file returns null without creating anything.
      if (!f.exists()) {
        Logger.debug("Plugin.InnerUserCacheMgr", "friendlist cache file not exist!");
        return cacheData;
      }

      cacheData = FileUtil.readFile(f, "UTF-8");
      // An empty file is returned as read, without attempting decryption.
      if (!TextUtils.isEmpty(cacheData))
        cacheData = SdkUtils.decrypt(cacheData, "CACHE_KEY_PLACEHOLDER");
    }
    catch (Exception e) {
      e.printStackTrace();
      Logger.debug("Plugin.InnerUserCacheMgr", "getGameFriendListCacheData Exception return null");
      cacheData = null;
    }
    return cacheData;
  }

  public static void setGameFriendListCacheData(Context context, String qid, String data) {
    Logger.debug("Plugin.InnerUserCacheMgr", "setGameFriendListCacheData Entry! qid: " + qid);
    String cacheFolder = getCacheFolder(context);
    String cacheFile = cacheFolder + File.separator + "gamefriendlist" + qid;
    try {
      // Encryption or write exceptions are printed and swallowed, so the caller gets no signal
      // that the save failed.
      FileUtil.writeFile(new File(cacheFile), SdkUtils.encrypt(data, "CACHE_KEY_PLACEHOLDER"), "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
