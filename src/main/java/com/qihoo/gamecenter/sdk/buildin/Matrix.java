package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to the platform SDK. execute runs the handler of an intent's "function_code"
 * and answers the callback with its JSON reply; invokeActivity starts the code's screen in the
 * ContainerActivity, which answers the callback when the screen is done. The app key, private key
 * and channel are settings: the application's meta-data sdk_app_key, sdk_private_key and
 * sdk_channel.
 */
public final class Matrix {
	/** Version of the SDK's screens, passed to them as "insdk_version". */
	static final String VERSION = "1.0.0";

	/**
	 * The handlers of execute by function code. They are found by name, so that each joins when
	 * its own classes are in the build; a code without a handler in the build is answered with an
	 * error reply.
	 */
	private static final SparseArray<String> HANDLERS = new SparseArray<String>();
	static {
		String p = "com.qihoo.gamecenter.sdk.plugin.account2.";
		HANDLERS.put(15, p + "AddFriendsTask");
		HANDLERS.put(16, p + "GetFriendsTask");
		HANDLERS.put(19, p + "InviteFriendsSmsModule");
		HANDLERS.put(20, p + "RankScoreModule");
		HANDLERS.put(25, p + "GetOtherFriendsListModule");
		HANDLERS.put(26, p + "SinaWeiboShareModule");
		HANDLERS.put(28, p + "SinaWeiboRecommendFriendsModule");
		HANDLERS.put(32, p + "MessagePushModule");
		HANDLERS.put(41, p + "AutoLoginFlagModule");
		HANDLERS.put(60, p + "AuthCodeModule");
		// codes of the handlers that the game does not call
		HANDLERS.put(101, p + "LogOutModule");
		HANDLERS.put(102, p + "MessageListModule");
		HANDLERS.put(103, p + "MessageContentModule");
		HANDLERS.put(104, p + "MessageNotifyModule");
		HANDLERS.put(105, p + "RankListModule");
		HANDLERS.put(106, p + "GetRankFriendListModule");
		HANDLERS.put(107, p + "RankRecommendUserModule");
		HANDLERS.put(108, p + "GetPluginVersionInfoModule");
		HANDLERS.put(109, p + "SetAgreeAccessContactsModule");
		HANDLERS.put(110, p + "FriendsActionLauncher");
		HANDLERS.put(111, p + "FriendsTaskManager");
		HANDLERS.put(112, p + "AutoLoginSilentTask");
		HANDLERS.put(113, p + "InviteFriendModule");
	}

	private static Context appContext;
	private static String channel;

	private Matrix() {
	}

	public static void init(Activity activity, boolean landscape, IDispatcherCallback callback) {
		appContext = activity.getApplicationContext();
		channel = getSetting(activity, "sdk_channel");
		Logger.init();
		if (callback != null) callback.onFinished(errorJson(0, null));
	}

	public static void destroy(Activity activity) {
		appContext = null;
		channel = null;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		int functionCode = intent.getIntExtra("function_code", 0);
		ModuleHandler handler = newHandler(HANDLERS.get(functionCode), context);
		if (handler == null) {
			Logger.error("Matrix", "no handler for function code " + functionCode);
			callback.onFinished(errorJson(-1, "function code " + functionCode + " not supported"));
			return;
		}
		handler.handle(context, functionCode, intent, callback);
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		if (intent.getComponent() == null) {
			intent.setClass(context, ContainerActivity.class);
		}
		intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static String getAppKey(Context context) {
		return getSetting(context, "sdk_app_key");
	}

	public static String getPrivateKey(Context context) {
		return getSetting(context, "sdk_private_key");
	}

	public static String getChannel() {
		if (channel == null && appContext != null) channel = getSetting(appContext, "sdk_channel");
		return channel == null ? "default" : channel;
	}

	public static String getVersion(Context context) {
		return VERSION;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	private static String getSetting(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			Object value = data == null ? null : data.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static ModuleHandler newHandler(String name, Context context) {
		if (name == null) return null;
		try {
			Class<?> type = Class.forName(name);
			for (java.lang.reflect.Constructor<?> made : type.getConstructors()) {
				// by the context, or by the context and a flag that is off (AddFriendsTask's "the profile changed")
				Class<?>[] args = made.getParameterTypes();
				if (args.length == 1 && args[0] == Context.class) return (ModuleHandler) made.newInstance(context);
				if (args.length == 2 && args[0] == Context.class && args[1] == boolean.class) return (ModuleHandler) made.newInstance(context, false);
			}
			try {
				return (ModuleHandler) type.getConstructor().newInstance();
			} catch (NoSuchMethodException e) {
				// a handler of one instance (FriendsTaskManager)
				return (ModuleHandler) type.getMethod("getInstance").invoke(null);
			}
		} catch (ReflectiveOperationException e) {
			Logger.error("Matrix", "handler " + name + " not in this build", e);
			return null;
		}
	}

	private static String errorJson(int code, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", String.valueOf(code));
			if (message != null) json.put("error_msg", message);
		} catch (JSONException e) {
			// keys are not null
		}
		return json.toString();
	}
}
