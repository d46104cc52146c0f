/*
 * Validates and sends a Weibo share in the background, then hands the reply to the dispatcher
 * callback on the UI thread. doInBackground reads the app key, text, optional picture path and
 * access token from the intent. It stores a new key on the owning module and builds the request
 * URL with it. Empty text or a bad picture yields a local error JSON; otherwise the post goes out
 * as a GET, or as an upload when a picture is given, and the reply is decrypted with that key.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SinaWeiboShareTask extends AsyncTask {

	SinaWeiboShareTask(SinaWeiboShareModule owner, Intent intent, IDispatcherCallback callback) {
		this.owner = owner;
		this.intent = intent;
		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String result = null;
		List<NameValuePair2> queryParams = new ArrayList<NameValuePair2>();
		String appKey = this.intent.getStringExtra("app_key");
		String nonce = SdkUtils.createNonce();
		String content = this.intent.getStringExtra("weibo_content");
		String picturePath = this.intent.getStringExtra("weibo_content_pic");
		String accessToken = this.intent.getStringExtra("access_token");

		queryParams.add(new NameValuePair2("appid", appKey));
		queryParams.add(new NameValuePair2("nonce", nonce));

		List<NameValuePair2> bodyParams = new ArrayList<NameValuePair2>();
		bodyParams.add(new NameValuePair2("content", content));
		bodyParams.add(new NameValuePair2("access_token", accessToken));

		// Stored on the module and read again at decryption, so the request and the reply use the
		// same key.
		this.owner.desKey = SdkUtils.createDesKey();
		String url = SdkUtils.buildUrl("https://relation.example/7/sinaweibo/share?", queryParams, bodyParams, bodyParams, this.owner.desKey);

		Logger.debug("Plugin.SinaWeiboShareTask", "appid=" + appKey);
		Logger.debug("Plugin.SinaWeiboShareTask", "nonce=" + nonce);
		Logger.debug("Plugin.SinaWeiboShareTask", "content=" + content);
		Logger.debug("Plugin.SinaWeiboShareTask", "content_pic=" + picturePath);
		Logger.debug("Plugin.SinaWeiboShareTask", "url=" + url);
		// Text is checked before the picture, so empty text gives -1 even when the picture is also
		// bad.
		if (TextUtils.isEmpty(content)) {
			result = SinaWeiboShareModule.buildResponse(-1, "content is empty");
		}
		else {
			boolean valid = true;
			File file;
			// Checks run in order: existence (-4), directory (-5), size over maxFileSize (-2),
			// then extension (-3). The first failure sets result and skips the request.
			if (!TextUtils.isEmpty(picturePath)) {
				file = new File(picturePath);
				if (!file.exists()) {
					result = SinaWeiboShareModule.buildResponse(-4, "file is not exist");
					valid = false;
				}
				else if (file.isDirectory()) {
					result = SinaWeiboShareModule.buildResponse(-5, "file is not directory");
					valid = false;
				}
				else if (file.length() > this.owner.maxFileSize) {
					result = SinaWeiboShareModule.buildResponse(-2, "file size is too large");
					valid = false;
				}
				else {
					SinaWeiboShareModule module = this.owner;
					// a path without a dot has no extension and counts as a wrong type
					int dotIndex = picturePath.lastIndexOf(".");
					String extension = dotIndex >= 0 ? picturePath.substring(dotIndex) : "";
					boolean supportedType = false;
					// Matching ignores case: photo.JPG passes, while photo.bmp and photo give -3.
					if (".jpeg".equalsIgnoreCase(extension) || ".jpg".equalsIgnoreCase(extension) || ".png".equalsIgnoreCase(extension) || ".gif".equalsIgnoreCase(extension)) {
						supportedType = true;
					}

					if (supportedType) {
						valid = true;
					}
					else {
						result = SinaWeiboShareModule.buildResponse(-3, "file type is error");
						valid = false;
					}
				}
			}

			// valid stays true when no picture is given, so a text-only share goes out by GET.
			if (valid) {
				if (TextUtils.isEmpty(picturePath)) {
					// A request that returns null skips decryption and reaches onPostExecute as
					// null.
					result = HttpClient2.getInstance(this.owner.context, SdkUtils.getHttpConfig()).get(url);
				}
				else {
					result = HttpClient2.getInstance(this.owner.context, SdkUtils.getHttpConfig()).upload(url, picturePath, "picture");
				}
				// only the server's reply comes encrypted
				if (result != null) {
					result = SdkUtils.decrypt(result, this.owner.desKey);
				}
			}

			Logger.debug("Plugin.SinaWeiboShareTask", "result=" + result);
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Object resultObject) {
		String result = (String)resultObject;
		Logger.debug("Plugin.SinaWeiboShareTask", "SinaWeiboShare result is " + result);
		if (this.callback != null) {
			// Null, mostly from an HTTP call that returned nothing, is replaced by a 400 error so
			// the callback gets an error reply instead of null.
			if (result == null) {
				result = SdkUtils.buildErrorResult(400, "http request exception");
				this.callback.onFinished(result);
			}
			else {
				this.callback.onFinished(result);
			}
		}
	}
	final SinaWeiboShareModule owner;
	final Intent intent;
	final IDispatcherCallback callback;
}
