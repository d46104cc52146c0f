/*
 * Receives the Weibo bind reply for WeiboAuthLayer and turns it into the activity's result. errno
 * 0 marks the bind state as bindnew, refreshes the user and reports "true". A missing errno (read
 * as -1), any other errno, or a reply that fails to parse shows a failure toast and reports
 * "false".
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginSession;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;

import org.json.JSONObject;

final class WeiboBindCallback implements WeiboLoginSession {
	final WeiboAuthLayer layer;

	WeiboBindCallback(WeiboAuthLayer weiboAuthLayer) {
		layer = weiboAuthLayer;
	}

	@Override
	public final void onResult(String result) {
		try {
			Logger.info("Plugin.WeiboAuthLayer", result);
			// A null or non-JSON reply throws here; it is logged and falls through to the failure
			// path below.
			JSONObject json = new JSONObject(result);
			int errno = json.optInt("errno", -1);
			if (errno == 0) {
				DeviceUtils.setWeiboBindState("bindnew");
				SdkUtils.refreshUser(layer.activity);
				layer.finishWithResult("true");
				return;
			}
		} catch (Exception e) {
			Logger.error("Plugin.WeiboAuthLayer", "onBindToCurUserFine Exception!", e);
		}
		ToastHelper.showToast(layer.activity, layer.insdkVersion, "微博绑定失败！", Toast.LENGTH_SHORT,
				Gravity.BOTTOM);
		layer.finishWithResult("false");
	}
}
