/*
 * Routes three broadcasts, each to a new ScheduleTask. The response-message action goes to
 * responseNofication, boot completion re-arms the delayed check with setDelayAlarm, and the
 * check-message action runs schedule with the intent. A null intent or any other action is
 * ignored.
 */
package com.qihoo.gamecenter.sdk.plugin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.Schedule.ScheduleTask;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * 定时任务广播接收器
 */
public class ScheduleReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("ScheduleReceiver","function = onReceive");
		if(intent==null)return;
		String action = intent.getAction();
		if("com.qihoo.gamecenter.sdk.plugin.scheduletask.action.response_message".equals(action)){
			Logger.debug("ScheduleReceiver","action = "+action);
			new ScheduleTask().responseNofication(context,intent);
		}else if(Intent.ACTION_BOOT_COMPLETED.equals(action)){// 开机广播，重新设置检查任务
			Logger.debug("ScheduleReceiver","action = "+action);
			new ScheduleTask().setDelayAlarm(context);
		}else if("com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message".equals(action)){
			Logger.debug("ScheduleReceiver","action = "+action);
			new ScheduleTask().schedule(context,intent);
		}
	}
}
