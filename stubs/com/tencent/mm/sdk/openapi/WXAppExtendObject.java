// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi): app data as a message's content.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
    public byte[] fileData;
}
