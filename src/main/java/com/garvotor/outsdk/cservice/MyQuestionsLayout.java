/*
 * Shows the user's questions in an AutoLoadListView whose adapter reads an in-memory list filled
 * from QueryQuestionsTask. Every request goes through load(start): start 0 (tab shown, or a pull
 * at the top) replaces the rows, while any other start (the current count, on a pull past the end)
 * appends. A busy flag drops requests while one is pending, and each answer tells the list whether
 * every row has arrived. Taps reach the handler only after setHandler is called.
 */
package com.garvotor.outsdk.cservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.component.TabItem;
import com.garvotor.outsdk.cservice.task.QueryQuestionsTask;
import com.qihoo.gamecenter.plugin.common.task.TaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's questions, newest first, a page at a time (more as the list is pulled past its
 * end), asked for again each time the tab shows; a tap on one opens its conversation (message
 * 4097 to the handler).
 */
final class MyQuestionsLayout extends FrameLayout implements TabItem.Page, OnLoadListener, AdapterView.OnItemClickListener {
	static final int PAGE = 10;
	private final Activity activity;
	private final Intent intent;
	private final List<FeedbackMessage> questions = new ArrayList<FeedbackMessage>();
	/**
	 * The adapter reads questions directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is a TextView; padding, colour and text are
			// set again each time.
			TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			FeedbackMessage message = questions.get(position);
			row.setPadding(20, 14, 20, 14);
			row.setTextColor(0xFF333333);
			row.setText(message.content + " | " + (message.replies.isEmpty() ? "等待回复" : "已回复 " + message.replies.size()));
			return row;
		}
	};
	private final AutoLoadListView list;
	private Handler handler;
	private boolean loading;

	MyQuestionsLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		list = new AutoLoadListView(activity);
		list.setIsInversion(false);
		list.setAdapter(adapter);
		list.setOnLoadListener(this);
		list.setOnItemClickListener(this);
		addView(list);
	}

	void setHandler(Handler handler) {
		this.handler = handler;
	}

	private void load(final int start) {
		// A call made while a request is pending is dropped, not queued; the flag clears only in
		// the callback.
		if (loading) {
			return;
		}
		loading = true;
		new QueryQuestionsTask(activity, intent).execute(new TaskTermination() {
			@Override
			public void callBack(String result, Context context) {
				loading = false;
				JSONObject json = JsonUtil.toJSONObject(result);
				// An unparsable reply, or any error_code other than 0, leaves content null: the
				// rows stay as they were and the list is told nothing more is to come.
				JSONObject content = json == null || json.optInt("error_code", -1) != 0 ? null : json.optJSONObject("content");
				JSONArray page = content == null ? null : content.optJSONArray("list");
				if (page != null) {
					// Cleared only once a page has arrived, so a failed refresh keeps the old
					// rows.
					if (start == 0) {
						questions.clear();
					}
					for (int i = 0; i < page.length(); i++) {
						questions.add(FeedbackMessage.fromJson(page.optJSONObject(i)));
					}
					adapter.notifyDataSetChanged();
				}
				// With total 23, pages of 10, 10 and 3 bring the size to 23, and 23 >= 23 marks
				// the end; a reply without total gives 0, so any size ends it.
				list.updateLoadingState(content == null || questions.size() >= content.optInt("total"));
			}
		}, new String[] {String.valueOf(start), String.valueOf(PAGE)});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object message = parent.getItemAtPosition(position);
		if (handler != null && message instanceof FeedbackMessage) {
			handler.obtainMessage(4097, message).sendToTarget();
		}
	}

	@Override
	public void onLoadMore() {
		// The next page starts at the count already held: with 20 rows the request asks for start
		// 20, count 10.
		load(questions.size());
	}

	@Override
	public void onRefresh() {
		load(0);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onLoad() {
		load(0);
	}

	@Override
	public void onUnload() {
	}
}
