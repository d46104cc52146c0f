// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): the message that a share sends.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {
    /** What the message shows: a web page, app data. */
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    public String title;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    void toBundle(Bundle bundle) {
        bundle.putString("wxapi_title", title);
        bundle.putByteArray("wxapi_thumb", thumbData);
        if (mediaObject != null) mediaObject.toBundle(bundle);
    }
}
