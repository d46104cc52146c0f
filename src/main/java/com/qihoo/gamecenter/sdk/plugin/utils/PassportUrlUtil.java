/*
 * Builds and decodes encrypted passport request URLs. buildPassportUrl sorts the caller's
 * parameters by key and adds fixed fields, including res_mode=1. It signs the unencoded key=value
 * concatenation with a lowercase MD5, then encrypts the URL-encoded query and places it after
 * parad= with a plain from parameter. decryptIfResMode works in the other direction: it decrypts
 * the parad segment of such a URL and decrypts the response body too, but only when that query
 * carries res_mode=1.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.plugin.common.utils.EncryptUtil;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public final class PassportUrlUtil {
    public static String decryptIfResMode(String url, String orgRspData) {
        Logger.debug("Plugin.QucIntfUtil", "url=" + url);
        boolean result = false;
        String str = "https://account.example/api.php?parad=";
        if (!TextUtils.isEmpty(url) && url.startsWith(str)) {
            // indexBegin is the offset just past parad=, and indexEnd is the last &from=, so the
            // encrypted value is whatever lies between them.
            int indexBegin = url.indexOf(str) + str.length();
            int indexEnd = url.lastIndexOf("&from=");
            // A URL with no &from= gives -1, or an empty segment gives equal offsets; either way
            // decryption is skipped and the response is returned unchanged.
            if (indexBegin > 0 && indexEnd > 0 && indexEnd > indexBegin) {
                String params = url.substring(indexBegin, indexEnd);
                Logger.debug("Plugin.QucIntfUtil", "params=" + params);
                String decUrlParams = EncryptUtil.qucDecryptStr(params, "");
                Logger.debug("Plugin.QucIntfUtil", "params=" + decUrlParams);
                // The match needs & on both sides, so res_mode=1 at the very start or end of the
                // decrypted query is not detected.
                if (decUrlParams.contains("&res_mode=1&")) {
                    result = true;
                }
            }
        }
        // A null or empty body, or a URL without res_mode, is returned as given; otherwise the
        // body is decrypted.
        return (!result || TextUtils.isEmpty(orgRspData)) ? orgRspData : EncryptUtil.decryptStr(orgRspData, "");
    }

    public static String buildPassportUrl(Map<String, String> params, String format, String appKey) {
        String url = null;
        // A null or empty params map yields a null URL.
        if (params != null && params.size() > 0) {
            if (TextUtils.isEmpty(appKey)) {
                appKey = "189";
            }
            // Sorting by key gives the signed string and the query a fixed order, whatever order
            // the caller's map uses.
            TreeMap<String, String> sortedParams = new TreeMap(new KeyComparator());
            sortedParams.putAll(params);
            String from = LoginInfo.getFrom();

            // The fixed fields are put after putAll, so they replace any caller values that use
            // the same keys.
            sortedParams.put("from", from);
            sortedParams.put("", "Qhopensdk-" + appKey);
            sortedParams.put("res_mode", "1");
            if (!TextUtils.isEmpty(format)) {
                sortedParams.put("format", format);
            }

            StringBuilder rawParams = new StringBuilder();
            StringBuilder rawParamsWithNoEncoding = new StringBuilder();
            try {
                for (String key : sortedParams.keySet()) {
                    String value = (String) sortedParams.get(key);
                    String encodedValue;
                    // A null or empty value is sent in the query as key= with nothing after it.
                    if (TextUtils.isEmpty(value)) {
                        encodedValue = "";
                    } else {
                        encodedValue = URLEncoder.encode(value, "UTF-8");
                    }
                    // The signed string joins pairs with no separator, while the query adds & and
                    // encodes values. For example, a=1 and b=x y give a=1b=x y unsigned and
                    // a=1&b=x+y& encoded.
                    StringBuilder tempKeyValue = new StringBuilder(key).append('=');
                    rawParamsWithNoEncoding.append(new StringBuilder(tempKeyValue).append(value));
                    rawParams.append(new StringBuilder(tempKeyValue).append(encodedValue)).append('&');
                }
                rawParamsWithNoEncoding.append("");
                String sign = QiHooPayMd5Util.md5LowerCase(rawParamsWithNoEncoding.toString());
                rawParams.append("").append(sign);
                Logger.debug("Plugin.QucIntfUtil", "Unsiged=" + rawParamsWithNoEncoding.toString());
                Logger.debug("Plugin.QucIntfUtil", "RawParams=" + rawParams.toString());
                // If encryption returns null or empty, url stays null; an
                // UnsupportedEncodingException also leaves it null.
                String encryptParams = EncryptUtil.qucEncryptStr(rawParams.toString(), "");
                if (!TextUtils.isEmpty(encryptParams)) {
                    url = "https://account.example/api.php?parad=" + encryptParams + "&from=" + from;
                    Logger.debug("Plugin.QucIntfUtil", "passportUrl=" + url);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
