/*
 * Queries a PayQiBiBalanceView's balance in the background through the view's httpAgent, then
 * parses the reply on the UI thread to update the view's stored balance and its label. Both
 * completion and cancellation stop the view's loading state. A finished query also shows the
 * refresh button again and passes the stored balance to the view's listener, if one is set. On
 * failure the stored balance keeps its previous value.
 */
package com.garvotor.outsdk.pay.component;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

final class BalanceQueryTask extends AsyncTask<String, Void, String> {
    /**
     * When true, a successful query shows no success toast; failure toasts still appear.
     */
    final boolean silent;
    final PayQiBiBalanceView balanceView;

    BalanceQueryTask(PayQiBiBalanceView payQiBiBalanceView, boolean silent) {
        this.balanceView = payQiBiBalanceView;
        this.silent = silent;
    }

    @Override
    protected final String doInBackground(String... urls) {
        // A task already cancelled skips the request and returns null; only the first URL is
        // requested.
        if (isCancelled()) {
            return null;
        }
        return this.balanceView.httpAgent.doGetHttpResp(urls[0]);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        PayQiBiBalanceView.stopLoading(this.balanceView);
    }

    @Override
    protected final void onPostExecute(String response) {
        int queryResult;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                int errorCode = jSONObject.getInt("error_code");
                // Outer error codes 0 and 5 both lead to reading the content, and any other code
                // is a failure; the inner content error_code must then be 0.
                if (errorCode != 0 && errorCode != 5) {
                    queryResult = 0;
                } else {
                    JSONObject content = jSONObject.getJSONObject("content");
                    if (content.getInt("error_code") == 0) {
                        queryResult = 1;
                    } else {
                        queryResult = 0;
                    }
                    if (queryResult != 0) {
                        String balanceString = content.optString("balance");
                        // The stored balance is scaled by 100, so a balance string parsed as 12
                        // stores 1200, while the label shows the raw string.
                        this.balanceView.balance = Utils.toLong(balanceString) * 100;
                        // A stored balance of zero or less displays as "0" followed by the coin
                        // suffix.
                        StringBuilder text = new StringBuilder().append(this.balanceView.balance <= 0 ? "0" : balanceString);
                        this.balanceView.balanceText.setText(text.append(OutRes.getString(OutRes.string.coin)).toString());
                        if (!this.silent) {
                            ToastUtil.show2Bottom(this.balanceView.activity, OutRes.getString(OutRes.string.qib_query_success));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // getInt and getJSONObject throw on a missing field, so malformed or incomplete
                // replies also count as failure here.
                queryResult = 0;
            }
        } else {
            queryResult = 0;
        }
        if (queryResult == 0) {
            ToastUtil.show2Bottom(this.balanceView.activity, OutRes.getString(OutRes.string.qib_query_fail));
        }
        PayQiBiBalanceView.stopLoading(this.balanceView);
        // Visibility 0 is View.VISIBLE, so the refresh button reappears after every completed
        // query.
        this.balanceView.refreshButton.setVisibility(0);
        if (this.balanceView.balanceQueryListener != null) {
            BalanceQueryListener queryListener = this.balanceView.balanceQueryListener;
            long balance = this.balanceView.balance;
            boolean silent2 = this.silent;
            queryListener.onBalanceUpdated(balance);
        }
    }
}
