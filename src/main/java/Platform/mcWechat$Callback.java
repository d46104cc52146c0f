package Platform;

import com.tencent.mm.sdk.openapi.BaseResp;

/**
 * Told how a WeChat share ended (the reply the chat app sent back).
 */
public interface mcWechat$Callback {
	void onWechatResp(BaseResp resp);
}
