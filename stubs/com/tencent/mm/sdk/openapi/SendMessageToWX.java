// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): the share request and its reply.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendMessageToWX {
    static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        /** Where the message goes: 0 a chat, 1 the timeline. */
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("wxapi_scene", scene);
            if (message != null) message.toBundle(bundle);
        }
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
