/*
 * Repeats the same profile request as the bind-state check, but uses the reply only to refresh the
 * stored head-picture flag for this device. Whatever the outcome (no token, empty reply, nonzero
 * errno or bad JSON), onPostExecute ends by moving the BindPhoneNumberLayer to state 8, so a
 * failure here does not stop the flow.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.profile.ProfileHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckModifyHeadShotTask extends AsyncTask<Object, Void, String> {
	final BindPhoneNumberLayer layer;

	CheckModifyHeadShotTask(BindPhoneNumberLayer bindPhoneNumberLayer) {
		layer = bindPhoneNumberLayer;
	}

	@Override
	protected final String doInBackground(Object[] params) {
		String result = "";
		// Without a token no request is made; the error result built instead goes through the same
		// parsing below.
		String accessToken = PrefUtils.getAccessToken(layer.activity);
		if (TextUtils.isEmpty(accessToken)) {
			result = SdkUtils.buildErrorResult(4001, "sdk user is not login");
		} else {
			String url = ProfileHelper.buildUrl(
					accessToken, "q",
					IntentUtils.getPassportKey(layer.intent));
			result = HttpClient2.getInstance(layer.activity,
					SdkUtils.getHttpConfig()).get(url);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(String result) {
		Logger.info("BindPhoneNumberLayer", "checkModifyHeadShotState result is"
				+ result);
		if (!TextUtils.isEmpty(result)) {
			try {
                JSONObject object = new JSONObject(result);
                int errno = object.getInt("errno");
                Logger.info("BindPhoneNumberLayer", "result  is " + result);
                Logger.info("BindPhoneNumberLayer", "errno  is " + errno);

                // Only errno 0 with a data object touches the flag: head_flag "0" stores true and
                // anything else stores false. Other replies leave the stored flag as it was.
                if (errno == 0) {
                    JSONObject dataObject = object.getJSONObject("data");
                    if (dataObject != null) {
                        if (dataObject.optString("head_flag", "").equals("0")) {
                            ProfileHelper.setHeadFlag(layer.activity,
                                    DeviceUtils.getDeviceId(), true);
                        } else {
                            ProfileHelper.setHeadFlag(layer.activity,
                                    DeviceUtils.getDeviceId(), false);
                        }
                    }
                }
            } catch (JSONException e) {
            }
		}
		// Reached on every path, including parse failures, which the empty catch above drops.
		layer.updateState(8, -1, null);
	}
}
