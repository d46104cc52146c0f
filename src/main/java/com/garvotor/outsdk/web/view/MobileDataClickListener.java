/*
 * Handles clicks on the mobile-data toggle of NotOpenView. If airplane mode is on, it only shows a
 * toast. Otherwise it asks NetworkUtil to flip mobile data and shows a toast, and on success it
 * flips owner.mobileDataOn and swaps the button image.
 */
package com.garvotor.outsdk.web.view;

import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.garvotor.outsdk.util.NetworkUtil;

final class MobileDataClickListener implements View.OnClickListener {
	final NotOpenView owner;
	
	private MobileDataClickListener(NotOpenView notOpenView) {
		this.owner = notOpenView;
	}

	/**
	 * The byte argument is ignored; this is the package-visible constructor that NotOpenView
	 * calls.
	 */
	MobileDataClickListener(NotOpenView notOpenView, byte b) {
		this(notOpenView);
	}

	@Override
	public final void onClick(View view) {
		String airplaneMode = Settings.System
				.getString(this.owner.context.getContentResolver(),
						"airplane_mode_on");
		// A settings value of "1" means airplane mode is on; a toast is shown and neither the flag
		// nor the image changes.
		if (airplaneMode.equals("1")) {
			ToastUtil.show(this.owner.context, OutRes
					.getString(OutRes.string.flight_mode_forbid_data),
					Toast.LENGTH_SHORT, Gravity.BOTTOM);
			return;
		}
		boolean enabled = !this.owner.mobileDataOn;
		boolean result = NetworkUtil.setMobileDataEnabled(owner.context,
				enabled);
		// The wording reads mobileDataOn before it is flipped, so data that is currently on gives
		// the turn-off text; this toast appears whether or not the call succeeded.
		String action = owner.mobileDataOn ? OutRes
				.getString(OutRes.string.turn_off) : OutRes
				.getString(OutRes.string.turn_on);
		String toastText = String.format(
				OutRes.getString(OutRes.string.wait_for_data_connect),
				action);
		ToastUtil.show(this.owner.context, toastText,
				Toast.LENGTH_SHORT, Gravity.BOTTOM);
		// Only a successful call updates the flag and image; on failure the toast has still been
		// shown, but the state stays as it was.
		if (result) {
			this.owner.mobileDataOn = !this.owner.mobileDataOn;
			if (this.owner.mobileDataOn) {
				owner.resourceHelper
						.setDrawable(owner.mobileDataButton, 67108911);
			} else {
				owner.resourceHelper
						.setDrawable(owner.mobileDataButton, 67108910);
			}
		}
	}
}
