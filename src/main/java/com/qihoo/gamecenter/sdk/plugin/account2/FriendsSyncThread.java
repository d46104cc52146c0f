package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One run of FriendsTaskManager: the list of people the player can invite. InviteDialogThread
 * decides which consent dialogs to show (the contacts consent, then the Weibo bind); then
 * FriendListThread fetches the platform's friends, Weibo friends and invited phones while
 * LocalContactsThread reads (and uploads) the device's contacts, when the player agreed to it;
 * when both are in, the merged and sorted list (its "start"/"count" page) is the reply.
 */
final class FriendsSyncThread {
	static final InviteListCache CACHE = new InviteListCache();

	final FriendsTaskManager manager;
	final Handler handler = new Handler(Looper.getMainLooper());
	final InviteListCache cache = CACHE;
	final String activityClass = FriendsActionLauncher.containerActivityClass;
	final Thread thread;
	Context context;
	Intent intent;
	IDispatcherCallback callback;
	String start;
	String count;
	volatile boolean running;
	volatile boolean active = true;
	boolean bindSucceeded;
	/** the friend lists' reply, opened */
	volatile String friendsResult;
	/** the device's contacts, phone to name */
	volatile Map<String, String> localContacts;
	String status;
	String message;
	String resultJson;
	String userId;
	String token;
	/** the request of the list while it runs; none is kept */
	Object request;
	private boolean contactsAgreed;
	private boolean finished;

	FriendsSyncThread(FriendsTaskManager manager, Context context) {
		this.manager = manager;
		this.context = context;
		this.thread = new InviteDialogThread(this);
		this.userId = DeviceUtils.getQid();
	}

	/** Whether the friend lists' encrypted reply opens under the key into a reply without error. */
	static boolean isValidResult(String result, String desKey) {
		String opened = SdkUtils.decrypt(result, desKey);
		try {
			return opened != null && new JSONObject(opened).optInt("errno", -1) == 0;
		} catch (JSONException e) {
			return false;
		}
	}

	/** The contacts consent dialog's text from the server: "ok" with the message, or "error". */
	String getDialogStatus() {
		token = intent.getStringExtra("access_token");
		List<NameValuePair2> query = new ArrayList<NameValuePair2>();
		query.add(new NameValuePair2("appid", intent.getStringExtra("app_key")));
		query.add(new NameValuePair2("nonce", SdkUtils.createNonce()));
		List<NameValuePair2> body = new ArrayList<NameValuePair2>();
		body.add(new NameValuePair2("access_token", token));
		String desKey = SdkUtils.createDesKey();
		String result = HttpClient2.getInstance(context, SdkUtils.getHttpConfig()).get(SdkUtils.buildUrl("https://api.example/7/friend/getdlgtxt?", query, body, body, desKey));
		message = SdkUtils.getJsonValue(SdkUtils.getJsonValue(SdkUtils.decrypt(result, desKey), "data"), "txt");
		return TextUtils.isEmpty(message) ? "error" : "ok";
	}

	/** The contacts are agreed to: the Weibo bind is asked, then the list comes with the contacts. */
	void showWeiboDialog() {
		contactsAgreed = true;
		askWeiboBind();
	}

	/** A Weibo user who does not share his contacts: the bind is asked, then the list comes without them. */
	void showWeiboDialogDenied() {
		contactsAgreed = false;
		askWeiboBind();
	}

	private void askWeiboBind() {
		// a Weibo bind whose token has ended: renewing it (code 56) is asked, unless it was refused before
		if ("bindexpire".equals(DeviceUtils.getBindType()) && !WeiboLoginUtil.isRefreshCanceled(context, DeviceUtils.getQid())) {
			SdkUtils.showInviteDialog(context, intent, StringResources.getString(StringIds.weibo_expire_dlg_title),
					StringResources.getString(StringIds.weibo_expire_dlg_text), StringResources.getString(StringIds.user_sinaweibo), new WeiboUnbindCallback(this, false));
			return;
		}
		boolean canceled = PrefUtils.getBoolean(context, "weibo_bind_canceled" + DeviceUtils.getQid());
		if (!"nobind".equals(DeviceUtils.getBindType()) || canceled) {
			showContactsDialog(contactsAgreed);
			return;
		}
		String title = StringResources.getString(StringIds.user_sinaweibo);
		SdkUtils.showInviteDialog(context, intent, title, title, title, new WeiboBindCallback(this, false));
	}

	/** The bind screen is done: the run ends, or goes on to the list. */
	void finishBind(boolean finishOnCancel) {
		if (finishOnCancel && !bindSucceeded)
			finish();
		else
			showContactsDialog(contactsAgreed);
	}

	/** Fetches the lists: the friends, and the device's contacts when the player agreed. */
	void showContactsDialog(boolean withContacts) {
		if (!withContacts)
			localContacts = new HashMap<String, String>();
		new FriendListThread(this).start();
		if (withContacts)
			new LocalContactsThread(this).start();
	}

	/** The device's contacts, phone (as the contacts hold it) to name. */
	void getSdkUserPhones(Map<String, String> phones) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
					ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
			while (cursor != null && cursor.moveToNext())
				phones.put(SdkUtils.normalizePhone(context, cursor.getString(0)), cursor.getString(1));
		} catch (RuntimeException e) {
			Logger.debug("Plugin.getInviteAvailableList.Worker", "no contacts: " + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/** Called as each list comes in; once both are in, builds the reply and ends the run. */
	synchronized void handleFriendsResult() {
		if (friendsResult == null || localContacts == null || finished)
			return;
		try {
			JSONObject lists = new JSONObject(friendsResult).getJSONObject("data");
			List<JSONObject> all = new ArrayList<JSONObject>();
			List<String> phones = new ArrayList<String>();
			add(all, phones, lists.optJSONArray("friends"), "2");
			add(all, phones, lists.optJSONArray("weibofriends"), "1");
			add(all, phones, lists.optJSONArray("invitedfriends"), "0");
			for (Map.Entry<String, String> contact : localContacts.entrySet()) {
				if (!phones.contains(contact.getKey()))
					all.add(new JSONObject().put("phone", contact.getKey()).put("nick", contact.getValue()));
			}
			FriendsTaskManager.sortFriendList(manager, all);
			JSONObject data = new JSONObject().put("total", all.size()).put("list", new JSONArray(all));
			cache.save(userId, intent.getStringExtra("app_key"), data);
			resultJson = new JSONObject().put("errno", 0).put("errmsg", "ok")
					.put("data", cache.buildInviteData(userId, token, intent.getStringExtra("app_key"), intent.getStringExtra("nike_like"))).toString();
		} catch (JSONException e) {
			resultJson = friendsResult;
		}
		handler.post(new ContactsCancelRunnable(this));
	}

	private static void add(List<JSONObject> all, List<String> phones, JSONArray list, String group) throws JSONException {
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject friend = list.getJSONObject(i).put("otherfriend", group);
			phones.add(friend.optString("phone"));
			all.add(friend);
		}
	}

	/** Answers the run's reply, once, on the main thread. */
	void finish() {
		// a run that the manager cancelled (a new one came) answers nothing
		if (finished || !running)
			return;
		finished = true;
		active = false;
		if (callback != null)
			callback.onFinished(resultJson == null ? SdkUtils.buildErrorResult(400, "http request exception") : page(resultJson));
	}

	/** The reply with its list cut to the asked page (from "start", "count" people), when both are asked. */
	private String page(String reply) {
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(count))
			return reply;
		try {
			JSONObject json = new JSONObject(reply);
			JSONArray list = json.getJSONObject("data").getJSONArray("list");
			JSONArray page = new JSONArray();
			int from = Integer.parseInt(start);
			int to = Math.min(list.length(), from + Integer.parseInt(count));
			for (int i = from; i < to; i++)
				page.put(list.get(i));
			json.getJSONObject("data").put("list", page);
			return json.toString();
		} catch (JSONException | NumberFormatException e) {
			return reply;
		}
	}
}
