/*
 * Hosts the phone-binding screen. On create it checks for a signed-in user, then builds a centered
 * column that holds the phone-number dialog and the SMS-code dialog, plus one shared progress
 * overlay. It stores all of these views on the BindPhoneNumberLayer and puts the layer into state
 * 1. After that, the dialogs and tasks move the flow on through layer.updateState. This control
 * only decides when back may close the screen, and both of its exits go through finishWithResult.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyPhoneNumberDialog;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifyProgress;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.VerifySMSCodeDialog;
import com.qihoo.gamecenter.sdk.plugin.accountBind.view.ViewId;
import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class BindPhoneNumberActivityControl extends BaseActivityControl {
	/**
	 * Set at the end of a successful onCreateControl and cleared by the first onResumeControl;
	 * nothing else here reads it.
	 */
	private boolean pendingResume;
	final BindPhoneNumberLayer layer;

	public BindPhoneNumberActivityControl(BindPhoneNumberLayer bindPhoneNumberLayer, ActivityControlInterface activityControl) {
		super(activityControl);
		layer = bindPhoneNumberLayer;
	}

	/**
	 * Order matters: orientation is restored, then the callback gets the result, then the activity
	 * finishes. The cast requires the host activity to implement ActivityInitInterface, or a
	 * ClassCastException is thrown.
	 */
	private void finishWithResult(String result) {
		SdkUtils.resetOrientation(layer.activity);
		((ActivityInitInterface) layer.activity).execCallback(result);
		layer.activity.finish();
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		Logger.info("BindPhoneNumberLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
	}

	@Override
	public final void onBackPressedControl() {
		// In states 3, 5 and 6 the back press is swallowed and the screen stays. Any other state,
		// including the initial state 1, reports a null result and then lets the base class handle
		// back.
		switch (layer.state) {
		case 3:
		case 5:
		case 6:
			break;
		default:
			finishWithResult(null);
			super.onBackPressedControl();
		}
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		// Without a qid the screen finishes at once with error 4001, and none of the layer's view
		// fields are created, so later code must not assume they exist.
		if (TextUtils.isEmpty(DeviceUtils.getQid())) {
			finishWithResult(SdkUtils.buildErrorResult(4001, "sdk user is not login"));
		} else {
			layer.rootLayout = new ResizeRelativeLayout(layer.activity);
			layer.rootLayout.setId(ViewId.MAIN_LAYOUT_ID.ordinal());
			// -1 is MATCH_PARENT and -2 is WRAP_CONTENT; rule 13 is CENTER_IN_PARENT, so the
			// content column sits in the middle of the full-screen root.
			layer.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
			contentParams.addRule(13);
			layer.contentLayout = new LinearLayout(layer.activity);
			layer.contentLayout.setLayoutParams(contentParams);
			layer.rootLayout.addView(layer.contentLayout);
			layer.activity.setContentView(layer.rootLayout);

			layer.verifyProgress = new VerifyProgress(layer.activity, layer.insdkVersion);
			layer.verifyProgress.hide();
			// Added to the root after the content column, so the progress view draws above both
			// dialogs when shown.
			layer.rootLayout.addView(layer.verifyProgress);

			layer.phoneDialog = new VerifyPhoneNumberDialog(layer.activity, layer.insdkVersion, layer.intent, layer);
			// Each dialog gets its own ScrollView, since a ScrollView takes one child, so it stays
			// reachable when the window shrinks for the keyboard.
			ScrollView phoneScroll = new ScrollView(layer.activity);
			phoneScroll.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
			phoneScroll.addView(layer.phoneDialog);
			layer.contentLayout.addView(phoneScroll);
			// Both dialogs get the same progress instance, so there is only one overlay.
			layer.phoneDialog.setVerifyProgress(layer.verifyProgress);

			layer.smsDialog = new VerifySMSCodeDialog(layer.activity, layer.insdkVersion, layer.intent, layer);
			ScrollView smsScroll = new ScrollView(layer.activity);
			smsScroll.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
			smsScroll.addView(layer.smsDialog);
			layer.contentLayout.addView(smsScroll);
			layer.smsDialog.setVerifyProgress(layer.verifyProgress);
			// ADJUST_RESIZE shrinks the window when the keyboard opens, which the ScrollViews
			// above rely on; STATE_HIDDEN keeps the keyboard closed on entry.
			layer.activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Called last, once every view above exists and is attached.
			layer.updateState(1, -1, null);
			pendingResume = true;
		}
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		Logger.info("BindPhoneNumberLayer", "onDestroyControl");
	}

	@Override
	public final void onPauseControl() {
		Logger.info("BindPhoneNumberLayer", "onPauseControl");
		super.onPauseControl();
	}

	@Override
	public final void onResumeControl() {
		super.onResumeControl();
		Logger.info("BindPhoneNumberLayer", "onResumeControl");
		if (pendingResume) {
			pendingResume = false;
		}
	}
}
