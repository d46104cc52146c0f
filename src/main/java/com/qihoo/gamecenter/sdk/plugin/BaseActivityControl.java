package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Base of the controls that modules install in the container: each step of the lifecycle goes on
 * to the control it wraps (the container's own behaviour) unless a subclass handles it.
 */
public class BaseActivityControl implements ActivityControlInterface {
	protected final ActivityControlInterface activityControl;

	public BaseActivityControl(ActivityControlInterface activityControl) {
		this.activityControl = activityControl;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		activityControl.onCreateControl(savedInstanceState);
	}

	@Override
	public void onResumeControl() {
		activityControl.onResumeControl();
	}

	@Override
	public void onPauseControl() {
		activityControl.onPauseControl();
	}

	@Override
	public void onDestroyControl() {
		activityControl.onDestroyControl();
	}

	@Override
	public void onBackPressedControl() {
		activityControl.onBackPressedControl();
	}

	@Override
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		activityControl.onActivityResultControl(requestCode, resultCode, data);
	}
}
