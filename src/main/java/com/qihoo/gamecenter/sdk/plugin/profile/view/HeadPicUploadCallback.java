/*
 * Handles the JSON reply of a head-picture upload for a profile dialog. An errno of 0, or no errno
 * at all, makes the dialog reload user info. Any other errno shows errmsg as a toast, and
 * unparsable data also counts as an error. The raw reply is always stored on the dialog, and on
 * error the upload progress view is hidden.
 */
package com.qihoo.gamecenter.sdk.plugin.profile.view;

import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class HeadPicUploadCallback implements IDispatcherCallback {

	public HeadPicUploadCallback(ShowProfileDialog mProfileDialog) {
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
				// This runs before callbackResult is set below, so it still sees the previous value.
				mDialog.loadUserInfo();
			} else {
				hasError = true;
				String errmsg = json.optString("errmsg", "");
				ToastHelper.showToast(mDialog.getContext(), mDialog.gameDirName, errmsg, 0, 80);
			}
		} catch (JSONException e) {
			hasError = true;
		}

		// Stored whether or not parsing succeeded, so even an unparsable reply replaces the
		// previous value.
		mDialog.callbackResult = data;
		if (hasError) {
			if (null != mDialog.uploadProgress) {
				mDialog.uploadProgress.setVisibility(View.GONE);
			}
		}
	}

	final ShowProfileDialog mDialog;
}
