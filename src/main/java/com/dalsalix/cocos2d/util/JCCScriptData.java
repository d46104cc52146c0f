package com.dalsalix.cocos2d.util;

import android.app.Activity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.cocos2d.nodes.CCDirector;

/**
 * A text of the game's script by its key. The script is the asset "script.txt" (KEY=text lines,
 * UTF-8), read once when a text is first built. A text's parameters are written {0}, {1}, ...; a
 * key the script does not hold is its own text.
 */
public class JCCScriptData {
    public static final String SCRIPT_FILE = "script.txt";

    private static Properties script;

    private final String key;

    public static JCCScriptData build(String key) {
        return new JCCScriptData(key);
    }

    public JCCScriptData(String key) {
        this.key = key;
    }

    /** The text with {0}, {1}, ... replaced by the arguments in order. */
    public String buildSingle(String... args) {
        Properties s = script();
        String text = s == null ? null : s.getProperty(key);
        if (text == null) text = key;
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", args[i] == null ? "" : args[i]);
        }
        // a parameter given no value shows nothing
        return text.replaceAll("\\{\\d+\\}", "");
    }

    private static synchronized Properties script() {
        if (script == null) {
            Activity activity = CCDirector.sharedDirector().getActivity();
            if (activity == null) return null;
            Properties p = new Properties();
            try (InputStream in = activity.getAssets().open(SCRIPT_FILE)) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                System.err.println("JCCScriptData: no script " + SCRIPT_FILE + ": " + e);
            }
            script = p;
        }
        return script;
    }
}
