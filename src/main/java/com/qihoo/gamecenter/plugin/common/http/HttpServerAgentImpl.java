/*
 * Implements HttpServerAgent as a shared instance that sends requests with the cookies held by
 * CurrentUser. Plain GET and POST calls build a fresh HttpExecutor, attach CurrentUser's cookie
 * array and return the raw response text. The IgnoreLocal variants pass that text through
 * getContentResp, which parses the JSON envelope, may show an error toast and returns only the
 * content object. Login and captcha GETs plug in the HttpServerAgentImpl$1 and $2 handlers. The
 * headshot upload posts a multipart JPEG through SingleHttpClient directly.
 */
package com.qihoo.gamecenter.plugin.common.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpServerAgentImpl implements HttpServerAgent
{
	static String TAG = "HttpImageAgentImpl";
	public static final int MODEL_NORMAL = 0;
	public static final int MODEL_LOGIN = 1;
	public static final int MODEL_AUTHORIZATIONCODE = 2;
	private static HttpServerAgent sInstance;
	private Context mContext;

	private HttpServerAgentImpl(Context paramContext)
	{
		this.mContext = paramContext;
	}

	public static synchronized HttpServerAgent getInstance(Context paramContext)
	{
		// Only the first caller's Context is kept; later calls return the same instance and ignore
		// their argument.
		if (sInstance == null) sInstance = new HttpServerAgentImpl(paramContext);
		return sInstance;
	}

	@Override
	public String doGetHttpRespIgnoreLocal(String url, boolean showError)
	{
		return getContentResp(doGetHttpResp(url), showError);
	}

	@Override
	public String doGetHttpRespIgnoreLocal(String url)
	{
		return getContentResp(doGetHttpResp(url), true);
	}

	@Override
	public String doPostHttpRespIgnoreLocal(ArrayList params, String url)
	{
		return doPostHttpRespIgnoreLocal(params, url, null);
	}

	@Override
	public String doPostHttpRespIgnoreLocal(ArrayList params, String url, String referer)
	{
		// The POST variant passes false, so only error_code 5 produces a toast here.
		return getContentResp(doPostHttpResp(params, url, referer), false);
	}

	/**
	 * Returns null for empty text, unparsable JSON, or a missing or non-object "content" field.
	 * For example, {"error_code":0,"content":{"a":1}} returns {"a":1}.
	 */
	private String getContentResp(String content, boolean showError)
	{
		String resp = null;

		if (!TextUtils.isEmpty(content))
		{
			JSONObject objContent = null;
			try
			{
				objContent = new JSONObject(content);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			if (objContent != null)
			{
				int errorCode = 0;
				// A missing error_code reads as 0, which showLocalErrorToast never displays.
				errorCode = objContent.optInt("error_code", errorCode);
				// Error code 5 is toasted even when showError is false.
				if (showError || errorCode == 5)
				{
					String errorMsg = objContent.optString("error_msg");
					showLocalErrorToast(mContext, errorCode, errorMsg);
				}
				JSONObject jsonContentObj = objContent.optJSONObject("content");
				if (jsonContentObj != null) resp = jsonContentObj.toString();
			}

		}
		return resp;
	}

	@Override
	public String doPostHttpResp(ArrayList params, String url)
	{
		return doPostHttpResp(params, url, null);
	}

	@Override
	public String doPostHttpResp(ArrayList params, String url, String referer)
	{
		// Each call builds a new executor, so cookies are read from CurrentUser at the moment of
		// the request.
		HttpExecutor httpExecutor = HttpExecutor.newInstance(this.mContext);
		httpExecutor.setCookies(CurrentUser.getCookieArray());
		return httpExecutor.doPost(url, params, referer);
	}

	@Override
	public String doPostHeadshotHttpResp(String url, String path)
	{
		String resp = null;
		InputStream is = null;
		try
		{
			// This upload bypasses HttpExecutor and sets its own limits of 15 s to connect and 20
			// s per read, with redirects followed.
			HttpClient client = SingleHttpClient.newInstance(null);
			if (client != null)
			{
				HttpParams httpParams = client.getParams();
				if (httpParams != null)
				{
					HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
					HttpConnectionParams.setSoTimeout(httpParams, 20000);
					HttpClientParams.setRedirecting(httpParams, true);

					HttpPost httpPost = new HttpPost(ServerHosts.map(url));

					File file = new File(path);
					MultipartEntity reqEntity = new MultipartEntity();
					FileBody fbody = new FileBody(file, "image/jpeg");
					// The file is sent as a single multipart part named head_shot with type
					// image/jpeg.
					reqEntity.addPart("head_shot", fbody);

					httpPost.setHeader("Charset", "UTF-8");
					httpPost.setHeader("Cookie", CurrentUser.getCookie());
					httpPost.setEntity(reqEntity);

					HttpResponse httpResp = client.execute(httpPost);
					if (httpResp != null)
					{
						StatusLine statusLine = httpResp.getStatusLine();
						// Any non-200 status leaves resp null, and the body is not read.
						if (statusLine.getStatusCode() == HttpStatus.SC_OK)
						{
							is = httpResp.getEntity().getContent();
							resp = inputStreamToString(is);
						}
					}
				}
			}
		}
		catch (SSLHandshakeException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		Logger.debug(TAG, "doPostHeadshotHttpResp result --> " + resp + " " + url);
		return resp;
	}

	private String inputStreamToString(InputStream is)
	{
		String resultStr = null;
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Lines are joined with '\r' and the final terminator is dropped, so "a\nb\n"
				// becomes "a\rb".
				if (sb.length() != 0) sb.append('\r');
				sb.append(line);
			}

			resultStr = sb.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return resultStr;
	}

	@Override
	public String doGetLoginInfo(String url, int mode)
	{
		Logger.debug(TAG, "doGetLoginInfo " + url);
		HttpExecutor httpExecutor = HttpExecutor.newInstance(this.mContext);
		httpExecutor.setCookies(CurrentUser.getCookieArray());
		// The mode reaches HttpServerAgentImpl$1, where 2 switches to reading the redirect instead
		// of the body.
		return httpExecutor.doGet(url, new HttpServerAgentImpl$1(this, mode), null);
	}

	@Override
	public String doGetCaptcha(String url)
	{
		HttpExecutor httpExecutor = HttpExecutor.newInstance(this.mContext);
		httpExecutor.setCookies(CurrentUser.getCookieArray());
		return httpExecutor.doGet(url, new HttpServerAgentImpl$2(this), null);
	}

	@Override
	public String doGetHttpResp(String url)
	{
		return doGetHttpResp(url, null);
	}

	@Override
	public String doGetHttpResp(String url, String referer)
	{
		HttpExecutor httpExecutor = HttpExecutor.newInstance(this.mContext);
		httpExecutor.setCookies(CurrentUser.getCookieArray());
		return httpExecutor.doGet(url, referer);
	}

	/**
	 * 网络请求错误信息展示
	 * 
	 * @param context
	 * @param errorCode
	 * @param errorMsg
	 */
	private void showLocalErrorToast(final Context context, final int errorCode, final String errorMsg)
	{
		// Shows a toast only for a non-zero code with a non-empty message and an Activity context.
		// Posting through runOnUiThread lets the toast appear even when the request ran on a
		// background thread.
		if (errorCode != 0 && !TextUtils.isEmpty(errorMsg) && context != null && context instanceof Activity)
		{
			((Activity) context).runOnUiThread(new HttpServerAgentImpl$3(this, context, errorCode, errorMsg));
		}
	}

}
