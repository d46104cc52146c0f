package com.garvotor.outsdk.cservice;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.BaseTaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import org.json.JSONObject;

/**
 * The end of a send: the overlay goes; a sent text leaves the field empty and is told, an error
 * is shown and the text stays to send again.
 */
final class SendFeedbackCallback extends BaseTaskTermination {
	final CServiceMainLayout mainLayout;

	SendFeedbackCallback(CServiceMainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	@Override
	public void callBack(String result, Context context) {
		mainLayout.removeProgress();
		mainLayout.idle = true;
		JSONObject json = JsonUtil.toJSONObject(result);
		if (json == null) {
			ToastUtil.show2Bottom(context, "发送失败,请稍后再试");
		} else if (json.optInt("error_code", -1) != 0) {
			showToast(json, context);
		} else {
			mainLayout.setFeedbackDraft("");
			ToastUtil.show2Bottom(context, "发送成功");
		}
	}
}
