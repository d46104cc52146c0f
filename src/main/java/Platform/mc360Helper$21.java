/*
 * Maps the WeChat response from mcWechat.share to the helper's share result. ERR_OK reports a
 * success. A user cancel fails without the failure message. Any other code fails and shows the
 * message.
 */
package Platform;

import com.tencent.mm.sdk.openapi.BaseResp;

class mc360Helper$21 implements mcWechat$Callback {
    final mc360Helper helper;

    mc360Helper$21(final mc360Helper helper) {
        this.helper = helper;
    }

    @Override
    public void onWechatResp(final BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            this.helper.shareSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            this.helper.shareFailed(false);
        } else {
            this.helper.shareFailed();
        }
    }
}
