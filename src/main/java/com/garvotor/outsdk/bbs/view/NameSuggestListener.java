package com.garvotor.outsdk.bbs.view;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.pay.OutRes.string;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.bbs.SetUserNameListener;

import java.util.List;

final class NameSuggestListener implements SetUserNameListener {
	final PostTopicView postTopicView;

	NameSuggestListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onError(int i) {
		// Server codes map to specific toasts. Any unlisted code falls back to the name_set_error
		// text.
		switch (i) {
			case 200:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.reg_name_only_digit));
				return;
			case 219:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.pay_login_not_exist));
				return;
			case 5006:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.pay_login_name_can_not_be_empty));
				return;
			case 5016:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.pay_login_expiry));
				return;
			// 5020 and 5021 use the too-short and too-long format strings, filled with 2 and 14.
			// These are the bounds the submit click checks locally.
			case 5020:
				ToastUtil.show2Bottom(this.postTopicView.activity, String.format(OutRes.getString(string.reg_name_too_short), new Object[]{Integer.valueOf(2)}));
				return;
			case 5021:
				ToastUtil.show2Bottom(this.postTopicView.activity, String.format(OutRes.getString(string.reg_name_too_long), new Object[]{Integer.valueOf(14)}));
				return;
			case 5022:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.reg_name_with_special));
				return;
			case 5023:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.reg_name_start_360U));
				return;
			default:
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.name_set_error));
				return;
		}
	}

	@Override
	public final void onSuggestNames(List list) {
		// A null or empty list only shows a toast. The suggestion view is left untouched.
		if (list == null || list.isEmpty()) {
			ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.suggest_name_none_tips));
			return;
		}
		// updateSuggestPosition runs before the names are set and the keyboard is hidden.
		PostTopicView.updateSuggestPosition(this.postTopicView);
		this.postTopicView.suggestView.setNames(list);
		SdkUtils.hideSoftInput(this.postTopicView.activity);
	}

	@Override
	public final void onCancel() {
		// Cancelling the name step still continues through startPost, the same call made after
		// login success.
		PostTopicView.startPost(this.postTopicView);
	}

	@Override
	public final void onStart() {
		this.postTopicView.progressView.setMessage(OutRes.getString(string.name_setting_tips)).show();
	}

	@Override
	public final void onComplete() {
		// The progress view is hidden before resetPostButton on every completion.
		this.postTopicView.progressView.hide();
		PostTopicView.resetPostButton(this.postTopicView);
	}
}
