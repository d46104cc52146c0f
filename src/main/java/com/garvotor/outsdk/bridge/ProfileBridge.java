package com.garvotor.outsdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.paysdk.plugin.profile.view.UploadProgress;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Bridge of function code 39: the head picture screen (its replies taken by the callbacks of the
 * edition that the container's name tells: the outer SDK's name, RealNameRegisterBridge.INSDK_CONTAINER,
 * or the SDK's own, which the profile check after code 110 starts), with its upload overlay hidden
 * until an upload starts, and the picture that the album or camera returns uploaded; the screen
 * answers the caller when it closes.
 */
public class ProfileBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		Activity activity = (Activity) control;
		final ShowProfileDialog dialog = new ShowProfileDialog(activity, activity.getPackageName(), intent, requestCode);
		UploadProgress progress = new UploadProgress(activity, null, intent, requestCode);
		progress.setVisibility(View.GONE);
		dialog.addView(progress, new RelativeLayout.LayoutParams(-1, -1));
		dialog.setProgress(progress);
		activity.setContentView(dialog);
		((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
			@Override
			public void onActivityResultControl(int code, int resultCode, Intent data) {
				// the album's pick (1) or the camera's shot (2, written to headPicFile) is uploaded
				if (resultCode == Activity.RESULT_OK && code == 1 && data != null && data.getData() != null)
					dialog.uploadHeadPic(picturePath(dialog.getContext(), data.getData()));
				else if (resultCode == Activity.RESULT_OK && code == 2)
					dialog.uploadHeadPic(dialog.headPicFile.getAbsolutePath());
				else
					super.onActivityResultControl(code, resultCode, data);
			}
		});
	}

	/** The file of a picked picture: a file URI's path, else the media store's file of it. */
	static String picturePath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null)
			return uri.getPath();
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}
}
