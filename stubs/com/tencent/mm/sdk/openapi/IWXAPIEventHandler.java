// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): what IWXAPI.handleIntent
// hands a request or a reply to.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
