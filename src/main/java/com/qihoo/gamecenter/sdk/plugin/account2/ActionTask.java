/*
 * Runs a subclass's computeResult on an AsyncTask background thread, then hands the string result
 * and the stored Context to a ResponseHandler on the UI thread. Start the task with
 * startWithCallback, because it records the handler before executing, and onPostExecute reads that
 * handler afterwards.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.plugin.request.ResponseHandler;

public class ActionTask extends AsyncTask {
    protected ResponseHandler callback;
    protected Context context;
    protected Intent intent;

    public ActionTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    protected String computeResult() {
        return null;
    }

    public final void startWithCallback(ResponseHandler callback, String... params) {
        // A null callback keeps any handler already stored rather than clearing it.
        if (callback != null) {
            this.callback = callback;
        }
        // An AsyncTask instance runs once, so a second call on the same task throws instead of
        // recomputing.
        this.execute((Object[])params);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return computeResult();
    }

    @Override
    protected void onPostExecute(Object resultObject) {
        // The cast holds because computeResult returns a String or null.
        String result = (String)resultObject;
        super.onPostExecute(result);
        if (this.callback != null) {
            this.callback.onResponse(result, this.context);
        }
    }
}
