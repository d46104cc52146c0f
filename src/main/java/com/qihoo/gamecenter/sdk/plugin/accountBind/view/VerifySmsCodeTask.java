/*
 * Checks the SMS code for VerifyPhoneNumberDialog. It builds an account bind URL from phoneNumber,
 * pendingPhone (the code stored by PhoneSmsCodeCallback), the device qid and the passport key from
 * the dialog's intent. doInBackground sends a GET with HttpClient2 off the UI thread, and
 * onPostExecute reads errno on the UI thread.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.accountBind.request.AccountBindUrlBuilder;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifySmsCodeTask extends AsyncTask {

    final VerifyPhoneNumberDialog dialog;

    VerifySmsCodeTask(VerifyPhoneNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        String uri = AccountBindUrlBuilder.buildAccountBindUrl(dialog.phoneNumber, dialog.pendingPhone,
                DeviceUtils.getQid(), IntentUtils.getPassportKey(dialog.intent));

        HttpClient2 client = HttpClient2.getInstance(dialog.activity, SdkUtils.getHttpConfig());
        String response = client.get(uri);

        return response;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        Logger.debug("VerifyPhoneNumberDialog", "verifySMSCode is" + json);
        // errno starts at -1, so empty, unparseable or non-zero responses all take the onVerifySucceeded
        // path. Only errno 0 reaches ProgressDismissTask.
        int errno = -1;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // A reply without errno makes getInt throw a JSONException, which the catch below
                // handles.
                errno = object.getInt("errno");
                Logger.debug("VerifyPhoneNumberDialog", "err  is " + errno);
                if (errno == 0) {
                    // Posting to verifyProgress runs ProgressDismissTask from that view's queue,
                    // so it hides the progress view and reports step 6 with result 1.
                    dialog.verifyProgress.post(new ProgressDismissTask(dialog));
                } else {
                    dialog.onVerifySucceeded();
                }
            } catch (JSONException e) {
                Logger.error("VerifyPhoneNumberDialog", e.getLocalizedMessage());
                dialog.onVerifySucceeded();
            }
        } else {
            dialog.onVerifySucceeded();
        }
    }

}
