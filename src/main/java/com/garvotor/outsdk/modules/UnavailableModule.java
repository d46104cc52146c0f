package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * Base of the dispatcher's modules whose screens are not in this build yet (each comes with its
 * own issue): it answers the caller with an error reply and closes the container. The bridges
 * that show a screen find its view class by name, so that the dispatcher builds while the screens
 * are still being brought in.
 */
public class UnavailableModule implements FunctionModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		run0(control, intent);
	}

	private void run0(ActivityControlInterface control, Intent intent) {
		int functionCode = intent.getIntExtra("function_code", 0);
		Logger.error("Dispatcher", getClass().getSimpleName() + " is not in this build, function code " + functionCode);
		((ActivityInitInterface) control).execCallback("{\"error_code\":\"-1\",\"function_code\":" + functionCode + "}");
		((Activity) control).finish();
	}

	/**
	 * Shows the view of the named class, built from (Activity, Intent), as the container's content;
	 * without that class the caller gets the error reply.
	 */
	protected final void showScreen(ActivityControlInterface control, int requestCode, Intent intent, String viewClass) {
		Activity activity = (Activity) control;
		View view;
		try {
			view = (View) Class.forName(viewClass).getConstructor(Activity.class, Intent.class).newInstance(activity, intent);
		} catch (ReflectiveOperationException e) {
			Logger.error("Dispatcher", "no screen " + viewClass, e);
			run0(control, intent);
			return;
		}
		activity.setContentView(view);
	}
}
