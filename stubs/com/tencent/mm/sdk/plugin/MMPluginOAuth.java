// Stand-in for the old WeChat SDK's plugin OAuth (com.tencent.mm.sdk.plugin.MMPluginOAuth): its
// Receiver hands the chat app's answer over (MMPluginOAuth$Receiver$1), and it keeps it.
package com.tencent.mm.sdk.plugin;

public class MMPluginOAuth {
    /** Takes the chat app's answer to an OAuth request. */
    public static class Receiver {
    }

    private String result;

    /** The last answer handed over, or null. */
    public String getResult() {
        return result;
    }

    void handleResult(String payload) {
        result = payload;
    }
}
