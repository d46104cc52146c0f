package com.qihoo.gamecenter.sdk.plugin.Schedule;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account2.MessageNotifyModule;
import com.qihoo.gamecenter.sdk.plugin.receiver.ScheduleReceiver;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scheduled message check: an alarm (set at boot, and again after every check) broadcasts the
 * check action to ScheduleReceiver; the check asks the server for the signed-in player's messages
 * after the last one it saw (MessageNotifyModule, with the login's saved access token) and posts
 * a notification when new ones came; tapping it opens the game.
 */
public final class ScheduleTask {
	static final String ACTION_CHECK = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.check_message";
	static final String ACTION_RESPONSE = "com.qihoo.gamecenter.sdk.plugin.scheduletask.action.response_message";
	static final long DELAY_MS = 30 * 60 * 1000L;
	static final int NOTIFICATION_ID = 360;
	private static final String KEY_LAST_MESSAGE = "schedule_last_msgid";

	/** Sets the alarm of the next check. */
	public void setDelayAlarm(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DELAY_MS, broadcast(context, ACTION_CHECK));
	}

	/** The check: runs the message notice request and notifies of new messages; then sets the next alarm. */
	public void schedule(final Context context, Intent intent) {
		String token = PrefUtils.getAccessToken(context);
		if (token == null) {
			Logger.debug("ScheduleTask", "nobody signed in, no check");
			setDelayAlarm(context);
			return;
		}
		Intent check = new Intent().putExtra("app_key", Matrix.getAppKey(context)).putExtra("access_token", token)
				.putExtra("message_id", PrefUtils.getString(context, KEY_LAST_MESSAGE));
		new MessageNotifyModule(context).handle(context, 104, check, new IDispatcherCallback() {
			@Override
			public void onFinished(String result) {
				notifyNew(context, result);
				setDelayAlarm(context);
			}
		});
	}

	/** The notification was tapped: it goes, and the game comes to the front. */
	public void responseNofication(Context context, Intent intent) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		Intent game = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (game != null)
			context.startActivity(game.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private void notifyNew(Context context, String result) {
		try {
			JSONObject data = new JSONObject(String.valueOf(result)).getJSONObject("data");
			int count = data.optInt("newcount");
			PrefUtils.putString(context, KEY_LAST_MESSAGE, data.optString("lastmsgid"));
			if (count <= 0)
				return;
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("messages", context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
			Notification notification = new Notification.Builder(context, "messages")
					.setSmallIcon(android.R.drawable.stat_notify_chat)
					.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
					.setContentText(String.valueOf(count)).setNumber(count)
					.setContentIntent(broadcast(context, ACTION_RESPONSE)).setAutoCancel(true).build();
			manager.notify(NOTIFICATION_ID, notification);
		} catch (JSONException e) {
			Logger.debug("ScheduleTask", "no notice: " + result);
		}
	}

	private static PendingIntent broadcast(Context context, String action) {
		Intent intent = new Intent(action).setClass(context, ScheduleReceiver.class);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
