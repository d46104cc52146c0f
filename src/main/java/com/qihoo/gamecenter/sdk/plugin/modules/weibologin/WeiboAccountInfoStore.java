/*
 * Maps a 360 account to its saved Weibo login info. Two encrypted properties files hold the data:
 * a current one under the app's files directory and a legacy "config3" file in the user cache
 * folder. Both are loaded once into static Properties by initProperties, which each public method
 * calls first. Reads use the current map and fall back to the legacy one. Saves write the full
 * entry to the current file but only account, uname and screenName to the legacy file. Each change
 * re-encrypts and rewrites the whole file for that map.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.FileUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.QtAccountStore;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

/**
 * 微博帐号信息保存
 */
public final class WeiboAccountInfoStore {
    
    /**
     * 新版微博帐号保存
     */
    private static Properties accountProperties = null;
    /**
     * 老版微博帐号是保存
     */
    private static Properties legacyProperties = null;
    
    /**
     * 根据360帐号读取对应的微博帐号信息
     * 
     * @param account
     *            360帐号
     */
    public static WeiboLoginInfo getAccountInfo(Context context, String account) {
        // An empty or absent value in the current map falls back to the legacy map, and null comes
        // back only when neither has a non-empty value. Both maps are non-null after
        // initProperties, even if nothing could be loaded.
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "getWeiboAccountInfo Entry!");
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "account: " + account);
        
        // 初始化属性
        initProperties(context);
        
        // 读取新版的账号信息
        String weiboinfo = accountProperties.getProperty(account);
        
        // Each stored value is the WeiboLoginInfo.toString text written by saveAccountInfo or
        // removeOldAccountInfos, and it is turned back into an object by fromJson.
        WeiboLoginInfo info = null;
        if (!TextUtils.isEmpty(weiboinfo)) {
            info = new WeiboLoginInfo();
            info.fromJson(weiboinfo);
            
        } else {
            
            // 如果微博信息为空，读取老版的账号信息
            weiboinfo = legacyProperties.getProperty(account);
            if (!TextUtils.isEmpty(weiboinfo)) {
                info = new WeiboLoginInfo();
                info.fromJson(weiboinfo);
            }
        }
        
        return info;
    }
    
    /**
     * 读取微博帐号文件
     */
    private static InputStream readEncryptedFile(String path) {
        
        // Returns null when the file is missing or empty, or when reading or decrypting throws,
        // and the caller then loads nothing. Otherwise the decrypted text is wrapped as bytes for
        // Properties.load.
        InputStream is = null;
        
        try {
            File file = new File(path);
            if (file.exists()) {
                String encryptStr = FileUtil.readFile(file, "UTF-8");
                if (!TextUtils.isEmpty(encryptStr)) {
                    String contents = SdkUtils.decrypt(encryptStr,
                            "PLACEHOLDER_KEY");
                    is = new ByteArrayInputStream(contents.getBytes());
                }
            }
        } catch (Exception e) {
            Logger.error("Plugin.weibo.WeiboAccountInfoStore", "loadPropertyFile Exception!", e);
        }
        
        return is;
    }
    
    /**
     * 获得微博帐号存储地址
     */
    private static String getLegacyFilePath() {
        // Creates the cache folder if needed. If getUserCacheFolder throws, this returns null, and
        // the later read or save fails inside its own catch block, so the legacy file is treated
        // as absent or unsaved.
        String filePath = null;
        try {
            String cachePath = QtAccountStore.getUserCacheFolder();
            
            File cacheFolder = new File(cachePath);
            if (!cacheFolder.exists()) {
                cacheFolder.mkdirs();
            }
            filePath = cachePath + "/config3";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }
    
    /**
     * 获得已登陆的帐号（返回第1个实现了微博登陆逻辑的帐号）
     */
    public static String getFirstAccount(Context context) {
        // Only keys of the current map are considered. Properties is a hash table, so "first"
        // follows hash iteration order, not the order accounts were saved. Returns null when there
        // are no keys.
        Set accounts = getAccountKeys(context);
        if (accounts != null && accounts.size() > 0) {
            for (Object object : accounts) {
                if (object instanceof String) {
                    return (String)object;
                }
            }
        }
        return null;
    }
    
    /**
     * 保存微博帐号
     * 
     * @param info
     *            微博帐号
     */
    public static boolean saveAccountInfo(Context context, WeiboLoginInfo info) {
        
        // info and info.qihooAccount must be non-null, because Properties rejects null keys and
        // values. Callers get true whatever saveProperties reports.
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "saveWeiboAccountInfo Entry!");
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "info: " + info);
        
        initProperties(context);
        
        // 保存新版本微博帐号
        if (accountProperties != null) {
            // The full entry, token included, goes only to the current file.
            accountProperties.setProperty(info.qihooAccount, info.toString());
            saveProperties(accountProperties, getAccountFilePath(context));
        }
        
        // 保存老版本的帐号
        if (legacyProperties != null) {
            // 更新老版本帐号保存数据
            WeiboLoginInfo tempInfo = new WeiboLoginInfo();
            // The legacy copy starts from a fresh WeiboLoginInfo, so every field besides these
            // three keeps that class's defaults.
            tempInfo.qihooAccount = info.qihooAccount;
            tempInfo.weiboInfo.uname = info.weiboInfo.uname;
            tempInfo.weiboInfo.screenName = info.weiboInfo.screenName;
            
            legacyProperties.setProperty(tempInfo.qihooAccount, tempInfo.toString());
            saveProperties(legacyProperties, getLegacyFilePath());
        }
        
        return true;
    }
    
    /**
     * 加密保存微博帐号文件信息
     * 
     * @param prop
     *            保存帐号
     * @param path
     *            保存地址
     */
    private static boolean saveProperties(Properties prop, String path) {
        boolean result = false;
        try {
            File file = new File(path);
            file.createNewFile();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            prop.save(bout, "");
            String encrptAccountsData = SdkUtils
                    .encrypt(bout.toString(), "PLACEHOLDER_KEY");
            FileUtil.writeFile(file, encrptAccountsData, "UTF-8");
            result = true;
        } catch (Exception e) {
            Logger.error("Plugin.weibo.WeiboAccountInfoStore", "saveProperties Exception!", e);
        }
        
        return result;
    }
    
    /**
     * 删除老版微博帐号的内部信息<br>
     * 老版微博帐号只保留uname和screenName，删除其他的信息
     */
    public static void removeOldAccountInfos(Context context) {
        // Keeps each legacy entry but blanks email, avatar, token and raw JSON, and sets expire
        // and uid to "0". Replacing values of existing keys leaves the key set unchanged, so the
        // entries can be updated while iterating over it.
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "removeOldWeiboInfo Entry!");
        
        boolean isSaved = false;
        
        // 初始化属性
        initProperties(context);
        
        if (legacyProperties != null) {
            Set keys = legacyProperties.keySet();
            if (keys != null && keys.size() > 0) {
                for (Object tempKey : keys) {
                    if (tempKey instanceof String) {
                        String key = (String)tempKey;
                        String weiboinfo = legacyProperties.getProperty(key);
                        WeiboLoginInfo info = new WeiboLoginInfo();
                        info.fromJson(weiboinfo);
                        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "from: " + info);
                        
                        info.weiboInfo.email = "";
                        info.weiboInfo.avatarHd = "";
                        info.weiboInfo.token = "";
                        info.weiboInfo.expire = "0";
                        info.weiboInfo.uid = "0";
                        info.weiboInfo.rawJson = "";
                        
                        legacyProperties.setProperty(key, info.toString());
                        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "to: " + info);
                    }
                }
                
                // Set as soon as the legacy map has any key, even if none of them is a String, so
                // the file is then rewritten.
                isSaved = true;
                
            }
        }
        
        // 保存信息
        if (isSaved) {
            saveProperties(legacyProperties, getLegacyFilePath());
        }
    }
    
    /**
     * 根据帐号删除微博帐号信息
     * 
     * @param account
     *            360帐号
     */
    public static void deleteAccountInfo(Context context, String account) {
        // Each file is rewritten only if its map actually held the account. An account present in
        // just one map leaves the other file untouched.
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "delWeiboAccountInfo Entry!");
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "account: " + account);
        initProperties(context);
        
        // 移除新版保存
        Object result = accountProperties.remove(account);
        if (result != null) {
            saveProperties(accountProperties, getAccountFilePath(context));
        }
        
        // 移除老版保存
        result = legacyProperties.remove(account);
        if (result != null) {
            saveProperties(legacyProperties, getLegacyFilePath());
        }
    }
    
    /**
     * 读取保存的微博帐号key值
     * 
     * @return 微博帐号key值
     */
    private static Set getAccountKeys(Context context) {
        // Returns the map's live key-set view, so later saves or deletes show up in it.
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "getWeiboAccouts");
        initProperties(context);
        
        return accountProperties.keySet();
    }
    
    /**
     * 是否是微博帐号登陆(检查qihooAccount是否存在对应的微博帐号信息)
     * 
     * @return 是否是微博登陆
     */
    public static boolean isAccountLogin(Context context, String qihooAccount) {
        // True when either the current or the legacy map has a non-empty entry for the account.
        Logger.debug("Plugin.weibo.WeiboAccountInfoStore", "isWeiboLoginAccount Entry!");
        return getAccountInfo(context, qihooAccount) != null;
    }
    
    /**
     * 初始化属性
     */
    private static void initProperties(Context context) {
        
        // Both maps are replaced together and loaded once per process. If loading throws partway,
        // the maps keep whatever was read and are not reloaded later, since they are no longer
        // null.
        if (accountProperties == null || legacyProperties == null) {
            
            accountProperties = new Properties();
            legacyProperties = new Properties();
            
            try {
                InputStream is = readEncryptedFile(getAccountFilePath(context));
                if (is != null) {
                    accountProperties.load(is);
                }
                
                is = readEncryptedFile(getLegacyFilePath());
                if (is != null) {
                    legacyProperties.load(is);
                }
                
            } catch (Exception e) {
                Logger.error("Plugin.weibo.WeiboAccountInfoStore", "initProperty Exception!", e);
            }
        }
    }
    
    /**
     * 获取存储微博信息的地址
     * 
     * @return 保存地址
     */
    private static String getAccountFilePath(Context context) {
        // Creates the "weiboinfos" folder under the app's files directory if needed. Returns null
        // if the context or its files directory fails, which later reads and saves absorb in their
        // catch blocks.
        String infoFoldPath = null;
        try {
            // 文件存储地址
            String path = context.getFilesDir().getAbsolutePath() + File.separator
                    + "weiboinfos" + File.separator;
            File accountFolder = new File(path);
            if (!accountFolder.exists()) {
                accountFolder.mkdirs();
            }
            
            infoFoldPath = path + File.separator + "weibo_infos";
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return infoFoldPath;
    }
}
