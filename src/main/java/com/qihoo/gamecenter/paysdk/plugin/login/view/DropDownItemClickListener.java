package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

final class DropDownItemClickListener implements
		View.OnClickListener {
	final DropDownItemView view;

	DropDownItemClickListener(DropDownItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View paramView) {
		if(view.listener != null){
			view.listener.onItemSelected(this.view.item);
		}
	}
}
