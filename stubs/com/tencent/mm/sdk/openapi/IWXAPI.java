// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): an app's handle on the chat
// app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Registers the app id; false when the chat app is not installed. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Whether the installed chat app can take shares (version 4.2 or later). */
    boolean isWXAppSupportAPI();

    /** Sends the request to the chat app; false when it is not installed. */
    boolean sendReq(BaseReq req);

    /** Hands the reply that an Intent carries to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
