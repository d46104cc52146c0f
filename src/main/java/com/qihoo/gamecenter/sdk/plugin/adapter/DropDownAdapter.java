/*
 * Backs a drop-down list of user names. Each row is a DropDownItemView bound to its name, the
 * currently selected name and a delete listener. The names and the selection change only through
 * setUserNames, setSelectedUser and removeUserName. Each of these calls notifyDataSetChanged so
 * the list redraws. getView reuses row views through a DropDownViewHolder kept in each view's tag.
 */
package com.qihoo.gamecenter.sdk.plugin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.gamecenter.sdk.plugin.login.view.DeleteUserListener;
import com.qihoo.gamecenter.sdk.plugin.login.view.DropDownItemView;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.ArrayList;

public final class DropDownAdapter extends BaseAdapter {
	private ArrayList userNames;
	private Context context;
	private String style;
	private DeleteUserListener listener;
	/**
	 * Compared by equals against row names when binding, and may name a user not in the list.
	 */
	private String selectedUser;

	public DropDownAdapter(Context context, String style, DeleteUserListener listener) {
		this.context = context;
		this.userNames = new ArrayList();
		this.style = style;
		this.listener = listener;
	}
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
	 */
	public final String getUserName(int position) {
		return (String) userNames.get(position);
	}

	/**
	 * When the removed name was selected and names remain, the selection moves to the first one.
	 * If the list becomes empty, the old selection stays. An absent name changes nothing, but the
	 * list is still redrawn.
	 */
	public final void removeUserName(String userName) {
		if ((userNames.remove(userName)) && (selectedUser != null)
				&& (selectedUser.equals(userName)) && (userNames.size() > 0)) {
			selectedUser = ((String) userNames.get(0));
		}
		notifyDataSetChanged();
	}
	public final void setUserNames(String[] userNames, String selectedUser) {
		// A null or empty array is ignored, keeping the previous names and selection, so the list
		// cannot be cleared through this method.
		if ((userNames == null) || (userNames.length == 0))
			return;
		this.userNames.clear();
		this.selectedUser = selectedUser;
		String[] arrayOfString = userNames;
		int i = arrayOfString.length;
		for (int j = 0; j < i; j++) {
			String username = arrayOfString[j];
			Logger.debug("LoginAdapter", "userName = " + username);
			this.userNames.add(username);
		}
		notifyDataSetChanged();
	}
	public final void setSelectedUser(String selectedUser) {
		this.selectedUser = selectedUser;
		notifyDataSetChanged();
	}
	public final int getCount() {
		return userNames.size();
	}
	public final Object getItem(int position) {
		return getUserName(position);
	}
	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view = convertView;

		DropDownViewHolder holder = null;
		// A new row is created and tagged only when no recycled view is offered; otherwise the
		// holder from the tag is reused.
		if (view == null) {
			holder = new DropDownViewHolder();
			view = new DropDownItemView(this.context, this.style);
			holder.itemView = ((DropDownItemView) view);
			view.setTag(holder);
		} else {
			holder = (DropDownViewHolder) view.getTag();
		}
		holder.itemView.bind((String) this.userNames.get(position),
				this.selectedUser, this.listener);
		return view;
	}
}
