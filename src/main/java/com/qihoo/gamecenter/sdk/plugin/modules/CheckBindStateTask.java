/*
 * Queries the user profile in the background, then on the UI thread decides whether a phone number
 * is already bound. It also records nickname and head-picture flags and moves the
 * BindPhoneNumberLayer to its next state. The request needs a stored access token. An empty or
 * malformed reply, or a nonzero errno, ends in BindPhoneNumberLayer.onError instead of a state
 * change. A bound account either goes straight to state 2 or reaches state 6 one second later
 * through DelayedResultRunnable.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckBindStateTask extends AsyncTask<Object, Void, String> {
	final BindPhoneNumberLayer layer;

	CheckBindStateTask(BindPhoneNumberLayer bindPhoneNumberLayer) {
		layer = bindPhoneNumberLayer;
	}

	@Override
	protected final String doInBackground(Object[] params) {
		// Runs off the UI thread. With no access token it skips the network and returns an error
		// result, which onPostExecute parses like a server reply.
		String accessToken = PrefUtils.getAccessToken(layer.activity);
		String result = "";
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
		Logger.info("BindPhoneNumberLayer", "checkBindState result is" + result);
		boolean hasBind = false;
		// Collects modify_nick and modify_head as "true"/"false" strings; the map is passed on
		// only for an unbound account or on the delayed path.
		Map<String, String> SubResultMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // getInt and getJSONObject throw JSONException when the key is missing; that lands
                // in the catch and reports code 400.
                int errno = object.getInt("errno");
                Logger.info("BindPhoneNumberLayer", "result  is " + result);
                Logger.info("BindPhoneNumberLayer", "errno  is " + errno);

                if (errno != 0) {
                    // Forwards the server's own errno and errmsg as strings; no state change
                    // follows.
                    BindPhoneNumberLayer.onError(layer, object.optString("errno"), object.optString("errmsg"));
                    return;
                } else {
                    JSONObject dataObject = object.getJSONObject("data");
                    if (dataObject != null) {
                        //secmobile中的number不为空,则已绑定手机
                        JSONObject secMobileObject = dataObject.optJSONObject("secmobile");
                        // An unbound account stores true under the refuse-bind preference key,
                        // both when secmobile is missing and when its number is empty.
                        if (secMobileObject != null) {
                            // With a null fallback, optString returns null when number is absent,
                            // and isEmpty treats that the same as an empty string.
                            String bindMobile = secMobileObject.optString("number",
                                    null);
                            if (TextUtils.isEmpty(bindMobile)) {
                                PrefUtils.putBoolean(layer.activity, "gamecenter_sdk_plugin_key_refuse_bind", true);
                            } else {
                                hasBind = true;
                            }
                        } else {
                            PrefUtils.putBoolean(layer.activity, "gamecenter_sdk_plugin_key_refuse_bind", true);
                        }
                        String nickname = dataObject.optString("nickname", "");
                        // Example: a nickname of "" or one starting with the fixed prefix gives
                        // modify_nick "true"; any other nickname gives "false".
                        if (TextUtils.isEmpty(nickname) || nickname.startsWith("360U")) {
                            SubResultMap.put("modify_nick", "true");
                        } else {
                            SubResultMap.put("modify_nick", "false");
                        }
                        // Only the exact string "0" stores a true head flag for this device and
                        // sets modify_head "true"; a missing or different value stores false.
                        if (dataObject.optString("head_flag", "").equals("0")) {
                            ProfileHelper.setHeadFlag(layer.activity,
                                    DeviceUtils.getDeviceId(), true);
                            SubResultMap.put("modify_head", "true");
                        } else {
                            ProfileHelper.setHeadFlag(layer.activity,
                                    DeviceUtils.getDeviceId(), false);
                            SubResultMap.put("modify_head", "false");
                        }
                    }
                }
            } catch (JSONException e) {
                Logger.info("BindPhoneNumberLayer",
                        "checkBindState exception  is " + e.getLocalizedMessage());
                BindPhoneNumberLayer.onError(layer, "400", "http request exception");
                return;
            }
        } else {
			BindPhoneNumberLayer.onError(layer, "400", "http request exception");
			return;
		}
		// Not bound: state 2 with the flags. Bound with returnDirectly: state 2 with no flags.
		// Bound otherwise: state 6 after 1000 ms.
		if (!hasBind) {
			layer.updateState(2, -1, SubResultMap);
		} else {
			if (layer.returnDirectly) {
				layer.updateState(2, -1, null);
			} else {
				// postDelayed on the SMS dialog runs the runnable on the UI thread. It needs
				// layer.smsDialog to exist, which BindPhoneNumberActivityControl.onCreateControl
				// sets.
				layer.smsDialog.postDelayed(new DelayedResultRunnable(this,
						SubResultMap), 1000L);
			}
		}
		Logger.info("BindPhoneNumberLayer", "checkBindState has bind is"
				+ hasBind);
	}
}
