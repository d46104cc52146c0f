package com.garvotor.outsdk.modules;

import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.rank.TopFriendListControl;

/**
 * Module of function code 72: the friend ranking screen, installed as the container's control; its
 * reply, when it closes, is {"errno":0, "errmsg":"finish"}.
 */
public class TopFriendListModule implements FunctionModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		((ContainerActivity) control).setActivityControl(new TopFriendListControl(control, intent));
	}
}
