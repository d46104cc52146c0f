/*
 * Loads the bundled pinyin data as one string through an eagerly created singleton.
 * getPinyin4AndroidContent reads the resource pinyin4android.txt, found relative to this class's
 * package, line by line and returns the lines joined together.
 */
package com.qihoo.gamecenter.sdk.plugin.rawdata;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawDataMgr {
    private static RawDataMgr instance = new RawDataMgr();
    private static String TAG = "Plugin.RawDataMgr";

    public static RawDataMgr getInstance() {
        return instance;
    }

    /**
     * 读取pinyin文件
     */
    public String getPinyin4AndroidContent() {
        BufferedReader reader = null;
        try {
            // If the resource is missing, is is null and building the reader throws, which lands
            // in the catch.
            InputStream is = this.getClass().getResourceAsStream(
                    "pinyin4android.txt");
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so lines "ab" and "cd"
                // give "abcd".
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            Logger.error(TAG, "getPinyin4AndroidContent Exception!", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after an exception, so callers get null instead of partial text.
        return null;
    }// end getPinyin4AndroidContent

}
