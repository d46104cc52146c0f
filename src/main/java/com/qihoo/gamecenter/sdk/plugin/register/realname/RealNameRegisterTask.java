/*
 * Sends the real-name request off the UI thread and passes the reply to the main layout. The URL
 * carries the qid, the URL-encoded name and the ID number; during a check the fixed qid "1000"
 * replaces the user id from the intent. The reply string is parsed to JSON, or left null when
 * empty or unparsable, before the layout handles it and its overlay is removed.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

final class RealNameRegisterTask extends AsyncTask {

    final RealNameRegisterMainLayout layout;
    final String name;
    final String idNumber;

    RealNameRegisterTask(final RealNameRegisterMainLayout layout, final String name,
        final String idNumber) {
        this.layout = layout;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    protected final Object doInBackground(final Object[] array) {
        final StringBuilder sb = new StringBuilder();
        final String qid = layout.checkingRegisterSwitch ? "1000" : layout.intent.getStringExtra("qihoo_user_id");
        Logger.debug("RealNameRegisterMainLayout", "get qid = " + layout.intent.getStringExtra("qihoo_user_id"));
        // The one-argument URLEncoder.encode uses the platform default charset; the ID number is
        // appended without encoding.
        final String realNameRegisterUrl = sb
            .append("https://openapi.sdk.example/internal/authentication.json?")
            .append(new StringBuilder().append("qid=").append(qid).toString())
            .append(new StringBuilder().append("&name=").append(URLEncoder.encode(this.name))
                .toString())
            .append(new StringBuilder().append("&id=").append(this.idNumber).toString()).toString();
        Logger
            .debug("RealNameRegisterMainLayout", "real name register url is " + realNameRegisterUrl);
        return HttpClient2.getInstance(this.layout.activity, SdkUtils.getHttpConfig()).get(realNameRegisterUrl);
    }

    @Override
    protected final void onPostExecute(final Object obj) {
        final String value = (String) obj;
        Logger.debug("RealNameRegisterMainLayout", "real name register result is " + value);
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject = new JSONObject(value);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // handleResult runs first and does nothing for a null reply, but may finish the activity;
        // the overlay is then removed even though it was marked non-dismissable, and the flag is
        // reset for the next submit.
        layout.handleResult(jsonObject);
        layout.dismissProgress(false);
        layout.progressDismissable = true;
    }

}
