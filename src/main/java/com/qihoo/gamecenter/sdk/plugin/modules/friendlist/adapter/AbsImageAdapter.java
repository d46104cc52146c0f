package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the friend lists' adapters: holds the items that pages add, makes each row from the
 * subclass's layout and has the subclass bind it (showItem) with the row's head picture, null
 * while there is none (the friend lists here carry no pictures).
 */
public abstract class AbsImageAdapter extends BaseAdapter implements DataSource {
	public final Activity activity;
	protected final ListView listView;
	private final List items = new ArrayList();

	protected AbsImageAdapter(Activity activity, ListView listView, byte mode) {
		this.activity = activity;
		this.listView = listView;
	}

	public abstract int getLayoutId();

	/** The key under which the subclass's list is kept. */
	public abstract String getDataKey();

	public abstract void showItem(View view, int position, Bitmap headImage, Object data);

	public void addItems(List list) {
		items.addAll(list);
	}

	/** Drops the items when the screen goes. */
	public void release() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(getLayoutId(), parent, false);
		showItem(view, position, null, getItem(position));
		return view;
	}
}
