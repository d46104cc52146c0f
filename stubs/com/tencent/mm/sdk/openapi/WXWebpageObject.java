// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): a web page as a message's content.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("wxapi_webpage_url", webpageUrl);
    }
}
