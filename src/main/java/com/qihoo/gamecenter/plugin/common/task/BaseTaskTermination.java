package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

import org.json.JSONObject;

/**
 * A termination that can show the error of a reply whose error_code is not 0.
 */
public abstract class BaseTaskTermination extends TaskTermination {
	/** Shows the reply's error_msg, when it has one. */
	protected void showToast(JSONObject json, Context context) {
		String message = json.optString("error_msg");
		if (!TextUtils.isEmpty(message)) {
			Utils.netErrorToast(context, json.optInt("error_code", -1), message, false);
		}
	}
}
