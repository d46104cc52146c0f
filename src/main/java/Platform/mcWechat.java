package Platform;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valsaro.restaurantfor360.wxapi.mcWechatActivity;
import com.valsaro.restaurantforkakao.PRActivity;

import util.mcDebug;

/**
 * The game's WeChat share. share opens mcWechatActivity, which sends the message; the chat app's
 * reply comes back through WXEntryActivity (handleIntent, onResp) to the share's callback.
 */
public class mcWechat {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private static mcWechat instance;

	private final IWXAPI api;
	private boolean registed;
	private mcWechat$Callback callback;

	private mcWechat(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, APP_ID, false);
	}

	public static final mcWechat getInstance() {
		if (instance == null)
			instance = new mcWechat(PRActivity.getInstance());
		return instance;
	}

	/** Registers the app with the chat app the first time it can. */
	public static final boolean isRegisted() {
		mcWechat wechat = getInstance();
		if (!wechat.registed)
			wechat.registed = wechat.api.registerApp(APP_ID);
		return wechat.registed;
	}

	/** The installed chat app can take shares. */
	public static final boolean isSupport() {
		return getInstance().api.isWXAppSupportAPI();
	}

	public static final void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		getInstance().api.handleIntent(intent, handler);
	}

	public static final void share(String message, String url, byte[] data, mcWechat$Callback callback) {
		getInstance().callback = callback;
		Activity activity = PRActivity.getInstance();
		Intent intent = new Intent(activity, mcWechatActivity.class);
		intent.putExtra("msg", message);
		intent.putExtra("url", url);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	public void onReq(BaseReq req) {
		mcDebug.Error("mcWechat", "onReq " + req);
	}

	public void onResp(BaseResp resp) {
		mcWechat$Callback cb = callback;
		callback = null;
		if (cb != null)
			cb.onWechatResp(resp);
	}
}
