/*
 * Loads the records on a plain thread and builds the rows on the thread of the given handler.
 * show() clears the list on each call, so repeated refreshes replace the rows rather than append
 * to them.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's recharge records as the pay server lists them, newest first: order, amount in yuan
 * and state. refresh() asks again off the main thread and posts the list to the handler.
 */
public class PayRecordView extends ScrollView {
	public static final String RECORD_URL = "https://openapi.pay.example/internal/recharge_record.json";
	private final Activity activity;
	private final Handler handler;
	private final LinearLayout list;

	public PayRecordView(Activity activity, Intent intent, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
		list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		int padding = SdkUtils.dipToPx(activity, 15);
		list.setPadding(padding, padding, padding, padding);
		addView(list);
	}

	public void refresh() {
		// Built at call time, with the qid of the user signed in then.
		final String url = RECORD_URL + "?qid=" + CurrentUser.getQid();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs on the new thread; only the reply string crosses to the
				// handler.
				final String content = HttpServerAgentImpl.getInstance(activity).doGetHttpRespIgnoreLocal(url, false);
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(content);
					}
				});
			}
		}).start();
	}

	final void show(String content) {
		// Cleared first, so each call shows only the latest answer.
		list.removeAllViews();
		JSONArray records;
		try {
			// A null reply, text that isn't JSON, or a missing records array all end as null and
			// give the error row.
			records = content == null ? null : new JSONObject(content).getJSONArray("records");
		} catch (JSONException e) {
			records = null;
		}
		// An empty array gives the no-records row, and the loop then adds nothing.
		if (records == null) {
			row(OutRes.getString(OutRes.string.web_page_error));
		} else if (records.length() == 0) {
			row("\u6682\u65e0\u8bb0\u5f55");
		}
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			// Amounts come in fen and are divided by 100.0 for yuan: 1250 shows as 12.5, and 100
			// as 1.0.
			row(record.optString("order_id") + "  " + (record.optLong("amount") / 100.0) + "\u5143  " + record.optString("state"));
		}
	}

	private void row(String text) {
		TextView row = new TextView(activity);
		row.setText(text);
		row.setTextColor(0xFF4C4C4C);
		// Bottom padding alone spaces the rows 10dp apart.
		row.setPadding(0, 0, 0, SdkUtils.dipToPx(activity, 10));
		list.addView(row);
	}
}
