/*
 * Serves the add-friends result from the local user cache while offline. doInBackground reads the
 * AddFriendsTaskCache entry only if a last login account is stored. When the account or the entry
 * is missing, it returns a "no data found" error with code 0. onPostExecute then passes the string
 * to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class OfflineAddFriendsTask extends AsyncTask<Void, Void, Object> {

    final Context context;
    final IDispatcherCallback callback;

    OfflineAddFriendsTask(Context context, IDispatcherCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Void[] params) {
        String result;
        // The cache is read only when a last login account is stored; otherwise the code goes
        // straight to the error.
        if (TextUtils.isEmpty(PrefUtils.getLastLoginAccount(this.context))) {
            result = SdkUtils.buildErrorResult(0, "no data found");
        } else {
            result = CacheHelper.getUserCache(this.context, "AddFriendsTaskCache");
            if (TextUtils.isEmpty(result)) {
                result = SdkUtils.buildErrorResult(0, "no data found");
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object rs) {
        String result = (String) rs;
        // If there is no callback, the result is dropped.
        if (this.callback != null) {
            // A null result is replaced by a 400 "http request exception" error, so the callback
            // still gets a string.
            if (result == null) {
                Logger.debug("AddFriendsTaskOfflineMode", "AddFriendsTaskOfflineMode result is null");
                result = SdkUtils.buildErrorResult(400, "http request exception");
                this.callback.onFinished(result);
                return;
            }
            Logger.debug("AddFriendsTaskOfflineMode", "AddFriendsTaskOfflineMode result is " + result);
            this.callback.onFinished(result);
        }
    }
}
