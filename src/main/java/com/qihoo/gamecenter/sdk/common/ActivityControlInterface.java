package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle that the container forwards to the control a module installs.
 */
public interface ActivityControlInterface {
	void onCreateControl(Bundle savedInstanceState);

	void onResumeControl();

	void onPauseControl();

	void onDestroyControl();

	void onBackPressedControl();

	void onActivityResultControl(int requestCode, int resultCode, Intent data);
}
