package com.qihoo.gamecenter.paysdk.base;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * A screen module that the dispatcher starts inside the container for a function code.
 */
public interface FunctionModule {
	void run(ActivityControlInterface control, int requestCode, Intent intent);
}
