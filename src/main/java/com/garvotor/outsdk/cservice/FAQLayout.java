/*
 * Fills a scrolling tab with question and answer lines fetched from customer service. When the tab
 * is shown, onLoad spins the progress bar and runs QueryFaqTask. The reply's content array becomes
 * pairs of lines in the list, and the loaded flag stops later visits from asking again.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.component.TabItem;
import com.garvotor.outsdk.cservice.task.QueryFaqTask;
import com.qihoo.gamecenter.plugin.common.task.TaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The common questions tab: each question with its answer under it, asked for the first time the
 * tab shows (and again while none came).
 */
final class FAQLayout extends ScrollView implements TabItem.Page {
	private final Activity activity;
	private final LinearLayout list;
	private final CustProgressBar progress;
	/**
	 * Set only after a reply with error_code 0 and a content array, so a failed query is retried
	 * the next time the tab shows.
	 */
	private boolean loaded;

	FAQLayout(Activity activity) {
		super(activity);
		this.activity = activity;
		LinearLayout body = new LinearLayout(activity);
		body.setOrientation(LinearLayout.VERTICAL);
		addView(body);
		progress = new CustProgressBar(activity, null);
		body.addView(progress);
		list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(20, 10, 20, 10);
		body.addView(list);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onLoad() {
		if (loaded) {
			return;
		}
		progress.startSpinning();
		new QueryFaqTask(activity).execute(new TaskTermination() {
			@Override
			public void callBack(String result, Context context) {
				// The spinner stops on every reply, good or bad, before the reply is checked.
				progress.stopSpinning();
				JSONObject json = JsonUtil.toJSONObject(result);
				// A missing reply, an error_code other than 0 (a missing one counts as -1) or no
				// content array all leave the list as it was.
				JSONArray entries = json == null || json.optInt("error_code", -1) != 0 ? null : json.optJSONArray("content");
				if (entries == null) {
					return;
				}
				loaded = true;
				list.removeAllViews();
				for (int i = 0; i < entries.length(); i++) {
					JSONObject entry = entries.optJSONObject(i);
					addLine("Q: " + entry.optString("question"), 0xFF333333);
					addLine("A: " + entry.optString("answer"), 0xFF848484);
				}
			}
		}, new String[0]);
	}

	private void addLine(String text, int color) {
		TextView line = new TextView(activity);
		line.setText(text);
		line.setTextColor(color);
		line.setPadding(0, 6, 0, 6);
		list.addView(line);
	}

	@Override
	public void onUnload() {
	}
}
