// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): a request from an app to the
// chat app, carried in an Intent's extras.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
    /** The caller's tag for this request; the reply carries it back. */
    public String transaction;

    public abstract int getType();

    void toBundle(Bundle bundle) {
        bundle.putInt(WXApi.KEY_TYPE, getType());
        bundle.putString(WXApi.KEY_TRANSACTION, transaction);
    }
}
