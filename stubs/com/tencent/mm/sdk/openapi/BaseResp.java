// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): the chat app's reply to a
// request, read back from the Intent that it opens the app's entry screen with.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseResp {
    /** The outcomes a reply can carry. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(WXApi.KEY_ERR_CODE, ErrCode.ERR_COMM);
        errStr = bundle.getString(WXApi.KEY_ERR_STR);
        transaction = bundle.getString(WXApi.KEY_TRANSACTION);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[errCode=" + errCode + ", transaction=" + transaction + "]";
    }
}
