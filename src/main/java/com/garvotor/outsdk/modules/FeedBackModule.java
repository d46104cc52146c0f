package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.feedback.view.FeedBackView;

/**
 * Module of function code 44 (no caller in the tree names one): the SDK edition's customer service
 * page, FeedBackView, the game's forum in a WebView; its title's back button or the back key
 * closes it.
 */
public class FeedBackModule implements FunctionModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		((Activity) control).setContentView(new FeedBackView((Activity) control, intent));
		((ContainerActivity) control).setActivityControl(new BaseActivityControl(control));
	}
}
