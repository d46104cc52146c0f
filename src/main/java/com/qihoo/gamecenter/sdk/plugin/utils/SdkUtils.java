package com.qihoo.gamecenter.sdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.plugin.cache.FriendCache;
import com.qihoo.gamecenter.sdk.plugin.stats.StatsReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The SDK screens' shared helpers: sizes, orientation, input, network, tips, and the request
 * rules of the platform's social servers (nonce, per-request DES key, signed URL, DES replies).
 */
public final class SdkUtils {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String ALNUM = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private SdkUtils() {
	}

	/** Converts density-independent pixels to pixels of the context's screen, rounded. */
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/** Whether the screen is of medium density or lower (the screens then use their Mdpi images). */
	public static boolean isMdpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM;
	}

	/** Whether the screen's short side is under 320dp. */
	public static boolean isSmallScreen(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density < 320.0F;
	}

	/** Fixes the activity to landscape (true) or portrait (false), as the caller's extra asks. */
	public static void setOrientation(boolean landscape, Activity activity) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Lets the activity follow the device again. */
	public static void resetOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/** Lets the window resize for the soft keyboard and dim what is behind it. */
	public static void setupWindow(Window window) {
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/** Closes the SDK's screen. */
	public static void exitSdk(Context context) {
		if (context instanceof Activity) ((Activity) context).finish();
	}

	public static void hideSoftInput(Context context) {
		if (!(context instanceof Activity)) return;
		Activity activity = (Activity) context;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void showSoftInput(Context context, EditText edit) {
		edit.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Focuses the field and puts the cursor at its end. */
	public static void initEditText(Context context, EditText edit) {
		edit.setSingleLine(true);
		edit.setSelection(edit.getText().length());
	}

	/**
	 * Makes the range [start, end) of the text clickable, going to the span; a range that the text
	 * doesn't hold (a string table's token) makes the whole text clickable.
	 */
	public static void setClickableSpan(TextView view, Spannable text, ClickableSpan span, int start, int end, int start2, int end2) {
		if (end > text.length()) {
			start = 0;
			end = text.length();
		}
		text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(text);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkUnavailable(Context context) {
		return !isNetworkAvailable(context);
	}

	/** Whether the network is up; if not, shows the message and answers false. */
	public static boolean checkNetwork(Context context, String message, String insdkVersion) {
		if (isNetworkAvailable(context)) return true;
		showToast(context, message, insdkVersion);
		return false;
	}

	/** Whether the active network goes through a WAP gateway (a mobile network whose name ends in "wap"). */
	public static boolean isWapNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) return false;
		String apn = info.getExtraInfo();
		return apn != null && apn.toLowerCase().endsWith("wap");
	}

	public static void showNetworkSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	public static void showToast(Context context, String message, String insdkVersion) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Shows a tip; long when asked. The int is the tip's kind, which only the look depends on. */
	public static void showTip(Context context, int kind, String message, boolean longTime) {
		Toast.makeText(context, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static boolean hasSimCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/** The device's own phone number, or "" when the SIM does not tell it. */
	public static String getLocalPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			if (number == null) return "";
			return number.startsWith("+86") ? number.substring(3) : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static boolean isNumeric(String text) {
		return text != null && text.length() > 0 && text.matches("[0-9]+");
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String text) {
		return text != null && text.matches("1[0-9]{10}");
	}

	/** A random password of 6 letters and digits. */
	public static String generatePassword() {
		return randomText(6);
	}

	public static String getSdkVersion() {
		return Matrix.getVersion(null);
	}

	/**
	 * Reads the signed-in user again from the passport (CommonAccount.getUserInfo, by the
	 * session's cookies), on a worker thread, and keeps his name and nickname as CurrentUser's.
	 */
	public static void refreshUser(final Activity activity) {
		final String url = com.qihoo.gamecenter.sdk.plugin.account.LoginUrls.getAutoLoginUrl(IntentUtils.getPassportKey(activity.getIntent()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String res = com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2.getInstance(activity, getHttpConfig()).get(url);
					JSONObject user = new JSONObject(String.valueOf(res)).optJSONObject("user");
					if (user != null)
						com.qihoo.gamecenter.plugin.common.account.CurrentUser.login(user.optString("qid"), user.optString("username"), user.optString("nickname"));
				} catch (Exception e) {
					Logger.error("SdkUtils", "refreshUser failed", e);
				}
			}
		}).start();
	}

	/** The HTTP client's setting: the user agent the SDK's requests carry. */
	public static String getHttpConfig() {
		return "Qhopensdk-" + getSdkVersion();
	}

	/** Seconds since the epoch, as text. */
	public static String getTimeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	/** The reply of a failed request: {"errno": code, "errmsg": message}. */
	public static String buildErrorResult(int code, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("errno", code);
			json.put("errmsg", message);
		} catch (JSONException e) {
			return null;
		}
		return json.toString();
	}

	/**
	 * The name to show for a user: the nickname; else, for another user, the name the phone has in
	 * the contacts; else the phone with its middle digits hidden; else "360U" and the id; null when
	 * there is nothing to go by.
	 */
	public static String buildNick(Context context, String nick, String id, String phone, String weiboNick, boolean self) {
		if (!TextUtils.isEmpty(nick)) return nick;
		if (!TextUtils.isEmpty(weiboNick)) return weiboNick;
		if (!TextUtils.isEmpty(phone)) {
			String contact = self ? null : getContactName(context, phone);
			if (!TextUtils.isEmpty(contact)) return contact;
			if (phone.length() >= 7) return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
			return phone;
		}
		return TextUtils.isEmpty(id) ? null : "360U" + id;
	}

	/** The name that the contacts give the phone number, or null. */
	public static String getContactName(Context context, String phone) {
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
			cursor = context.getContentResolver().query(uri, new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} catch (RuntimeException e) {
			return null;
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Gives every user listed under the field of the reply (an array, or arrays inside an object)
	 * the name buildNick makes when it has no nickname. A reply that is not JSON comes back as it was.
	 */
	public static String fillUserInfo(Context context, String reply, String field, boolean self) {
		if (reply == null) return null;
		try {
			JSONObject json = new JSONObject(reply);
			Object value = json.opt(field);
			if (value instanceof JSONArray) fillNicks(context, (JSONArray) value, self);
			else if (value instanceof JSONObject) {
				JSONObject inner = (JSONObject) value;
				for (java.util.Iterator<String> keys = inner.keys(); keys.hasNext();) {
					Object list = inner.opt(keys.next());
					if (list instanceof JSONArray) fillNicks(context, (JSONArray) list, self);
				}
			}
			return json.toString();
		} catch (JSONException e) {
			return reply;
		}
	}

	private static void fillNicks(Context context, JSONArray users, boolean self) throws JSONException {
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user == null || !TextUtils.isEmpty(user.optString("nick"))) continue;
			String id = user.has("qid") ? user.optString("qid") : user.optString("id");
			String nick = buildNick(context, null, id, user.optString("phone"), user.optString("weibonick", null), self);
			if (nick != null) user.put("nick", nick);
		}
	}

	/** The text of the key's value in the JSON reply; null when the reply is not JSON or lacks it. */
	public static String getJsonValue(String reply, String key) {
		if (reply == null) return null;
		try {
			Object value = new JSONObject(reply).opt(key);
			return value == null || value == JSONObject.NULL ? null : value.toString();
		} catch (JSONException e) {
			return null;
		}
	}

	/** The reply with processUserInfo done for every user listed under the key. */
	public static String formatList(String reply, String key) {
		if (reply == null) return null;
		try {
			JSONObject json = new JSONObject(reply);
			JSONArray users = json.optJSONArray(key);
			if (users != null) processUsers(users);
			return json.toString();
		} catch (JSONException e) {
			return reply;
		}
	}

	/**
	 * Gives every user of the list the name to show (buildNick of its nick, its phone opened and its
	 * id; self for the signed-in user's own list), and its id under both names (processUserInfo).
	 */
	public static void convertNicknames(Context context, JSONArray users, boolean self) throws JSONException {
		if (users == null) return;
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user == null) continue;
			String phone = user.optString("phone", null);
			if (!TextUtils.isEmpty(phone)) phone = decodePhone(context, phone);
			String nick = buildNick(context, user.optString("nick", null), user.optString("id", null), phone, null, self);
			if (!TextUtils.isEmpty(nick)) user.put("nick", nick);
			processUserInfo(user);
		}
	}

	/** processUserInfo for every user of the list. */
	public static void processUsers(JSONArray users) throws JSONException {
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user != null) processUserInfo(user);
		}
	}

	/** Gives the user its id under both names that readers use, "qid" (the game) and "id" (the SDK). */
	public static void processUserInfo(JSONObject user) throws JSONException {
		String id = user.has("qid") ? user.optString("qid") : user.optString("id");
		user.put("qid", id).put("id", id);
	}

	/**
	 * Adds the new friends that the login report names to the friend list kept for the signed-in
	 * user (FriendCache), or with replace set, makes them the list.
	 */
	public static void mergeNewFriends(Context context, JSONArray newFriends, boolean replace) throws JSONException {
		if (newFriends == null) return;
		String qid = DeviceUtils.getQid();
		String cached = FriendCache.getData(context, qid);
		JSONObject list = replace || TextUtils.isEmpty(cached) ? new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", new JSONArray()) : new JSONObject(cached);
		JSONArray friends = list.getJSONArray("data");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < friends.length(); i++) ids.add(friends.getJSONObject(i).optString("qid"));
		for (int i = 0; i < newFriends.length(); i++) {
			JSONObject friend = newFriends.getJSONObject(i);
			processUserInfo(friend);
			if (!ids.contains(friend.getString("qid"))) friends.put(friend);
		}
		FriendCache.setData(context, qid, list.toString());
	}

	private static JSONArray newFriends = new JSONArray();

	/** Keeps the last login report's new friends for this run. */
	public static synchronized void saveNewFriends(JSONArray friends) {
		newFriends = friends == null ? new JSONArray() : friends;
	}

	/**
	 * A consent dialog: the title, the message and the button that agrees; the callback hears "true"
	 * when the player agrees and "false" when he declines or closes it.
	 */
	/**
	 * A yes/no question (the title, the text and, when given, a message under it); the callback
	 * hears "true" for yes, "false" otherwise.
	 */
	public static void showConfirmDialog(Context context, Intent intent, String title, String text, String message, com.qihoo.gamecenter.sdk.common.IDispatcherCallback callback) {
		showInviteDialog(context, intent, title, TextUtils.isEmpty(message) ? text : text + "\n" + message, context.getString(android.R.string.ok), callback);
	}

	/** The player's Weibo token was renewed: Weibo invites go on (WeiboLoginUtil.clearWeiboToken's stop is lifted). */
	public static void reloadWeiboToken(Context context) {
		PrefUtils.putBoolean(context, "weibo_token_cleared" + DeviceUtils.getQid(), false);
	}

	public static void showInviteDialog(Context context, Intent intent, String title, String message, String button, final com.qihoo.gamecenter.sdk.common.IDispatcherCallback callback) {
		final boolean[] answered = new boolean[1];
		android.content.DialogInterface.OnClickListener answer = new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				answered[0] = true;
				callback.onFinished(String.valueOf(which == android.content.DialogInterface.BUTTON_POSITIVE));
			}
		};
		new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, answer).setNegativeButton(android.R.string.cancel, answer)
				.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(android.content.DialogInterface dialog) {
						if (!answered[0]) callback.onFinished("false");
					}
				}).show();
	}

	/** A phone as the rank lists carry it (AccountCodec's form) in plain digits; "" when it does not open. */
	public static String decodePhone(Context context, String phone) {
		return AccountCodec.decode(phone);
	}

	/** The phone as the contacts hold it: digits only, without the country code 86. */
	public static String normalizePhone(Context context, String phone) {
		if (phone == null) return null;
		String digits = phone.replaceAll("[^0-9]", "");
		if (digits.startsWith("0086")) digits = digits.substring(4);
		else if (digits.startsWith("86") && digits.length() == 13) digits = digits.substring(2);
		return digits;
	}

	/**
	 * The phones of the contacts whose MD5 is among the comma-separated hashes, joined with commas;
	 * "" when none matches.
	 */
	public static String getPhonesByMd5(Context context, String md5s) {
		List<String> phones = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			while (cursor != null && cursor.moveToNext())
				phones.add(normalizePhone(context, cursor.getString(0)));
		} catch (RuntimeException e) {
			// no contacts to read
		} finally {
			if (cursor != null) cursor.close();
		}
		return matchPhones(phones, md5s, false);
	}

	/**
	 * The same over the phones of the game's last friend list; a listed item that is a phone number
	 * itself stands for itself.
	 */
	public static String getPhonesByMd5Backup(Context context, String md5s) {
		return matchPhones(StatsReporter.getInstance(context).getPhones(Matrix.getAppKey(context)), md5s, true);
	}

	private static String matchPhones(List<String> phones, String md5s, boolean plain) {
		List<String> found = new ArrayList<String>();
		for (String item : md5s.split(",")) {
			String wanted = item.trim();
			if (plain && isPhoneNumber(wanted)) {
				found.add(wanted);
				continue;
			}
			for (String phone : phones) {
				if (!TextUtils.isEmpty(phone) && md5(phone).equalsIgnoreCase(wanted) && !found.contains(phone)) found.add(phone);
			}
		}
		return TextUtils.join(",", found);
	}

	/** A fresh nonce for a request: 16 random letters and digits. */
	public static String createNonce() {
		return randomText(16);
	}

	/** A fresh key for one request's DES reply: 8 random letters and digits. */
	public static String createDesKey() {
		return randomText(8);
	}

	/**
	 * A request URL of the social servers: the base, then every parameter of the lists (null
	 * lists skipped, a name given twice sent once) URL-encoded in order, then "des_key" (the key
	 * that the server encrypts its reply with) and "sign": the MD5 hex of all "name=value" pairs,
	 * des_key included, sorted and joined with "&".
	 */
	public static String buildUrl(String base, List<NameValuePair2> params, List<NameValuePair2> params2, List<NameValuePair2> params3, String desKey) {
		List<NameValuePair2> all = new ArrayList<NameValuePair2>();
		List<String> names = new ArrayList<String>();
		for (List<NameValuePair2> list : java.util.Arrays.asList(params, params2, params3)) {
			if (list == null) continue;
			for (NameValuePair2 pair : list) {
				if (names.contains(pair.getName())) continue;
				names.add(pair.getName());
				all.add(pair);
			}
		}
		all.add(new NameValuePair2("des_key", desKey));
		StringBuilder url = new StringBuilder(base);
		List<String> signed = new ArrayList<String>();
		for (NameValuePair2 pair : all) {
			String value = pair.getValue() == null ? "" : pair.getValue();
			if (!(url.charAt(url.length() - 1) == '?' || url.charAt(url.length() - 1) == '&')) url.append('&');
			url.append(encode(pair.getName())).append('=').append(encode(value));
			signed.add(pair.getName() + "=" + value);
		}
		Collections.sort(signed);
		url.append("&sign=").append(md5(android.text.TextUtils.join("&", signed)));
		return url.toString();
	}

	/** DES (ECB, PKCS5 padding) of the data under the first 8 bytes of the key. */
	public static byte[] encrypt(byte[] data, byte[] key) {
		return des(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] decrypt(byte[] data, byte[] key) {
		return des(Cipher.DECRYPT_MODE, data, key);
	}

	/** Encrypts UTF-8 text with DES under the key and returns it as Base64. */
	public static String encrypt(String text, String key) {
		try {
			return new String(Base64Util.encode(encrypt(text.getBytes("UTF-8"), key.getBytes("UTF-8")), Base64Util.NO_WRAP), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens text that encrypt(String, String) made; null when it does not open under the key. */
	public static String decrypt(String base64, String key) {
		if (base64 == null || key == null) return null;
		try {
			byte[] plain = decrypt(Base64Util.decode(base64.trim().getBytes("UTF-8"), Base64Util.DEFAULT), key.getBytes("UTF-8"));
			return plain == null ? null : new String(plain, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] des(int mode, byte[] data, byte[] key) {
		try {
			byte[] k = new byte[8];
			System.arraycopy(key, 0, k, 0, Math.min(8, key.length));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			if (mode == Cipher.DECRYPT_MODE) return null;
			throw new IllegalStateException(e);
		}
	}

	static String md5(String text) {
		return QiHooPayMd5Util.md5LowerCase(text);
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String randomText(int length) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < length; i++) text.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
		return text.toString();
	}
}
