package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the head picture upload reply. A missing "errno" counts as success.
 */
final class HeadPicUploadCallback implements IDispatcherCallback {

	HeadPicUploadCallback(ShowProfileDialog mProfileDialog) {
		mDialog = mProfileDialog;
	}

	@Override
	public final void onFinished(String data) {
		boolean hasError = false;

		Logger.debug("Plugin.ShowProfileDialog", "uploadHeadPic  onFinished : " + data);

		try {
			JSONObject json = new JSONObject(data);
			int errno = json.optInt("errno", 0);
			if (errno == 0) {
				// This runs before uploadResult is set below, so it still sees the previous value.
				mDialog.onHeadPicUploaded();
			} else {
				hasError = true;
				String errmsg = json.optString("errmsg", "");
				ToastHelper.showToast(mDialog.mContext, mDialog.title, errmsg, 0, 80);
			}
		} catch (JSONException e) {
			hasError = true;
		}

		// The raw reply is kept in every case, even when it could not be parsed.
		mDialog.uploadResult = data;
		// The loading view is hidden only on failure.
		if (hasError) {
			if (null != mDialog.loadingView) {
				mDialog.loadingView.setVisibility(View.GONE);
			}
		}
	}

	final ShowProfileDialog mDialog;
}
