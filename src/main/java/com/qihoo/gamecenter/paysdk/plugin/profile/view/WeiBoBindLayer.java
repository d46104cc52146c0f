package com.qihoo.gamecenter.paysdk.plugin.profile.view;

import android.view.View;

/** The upload overlay's click listener: it takes the taps on the overlay and does nothing with them. */
final class WeiBoBindLayer implements View.OnClickListener {
	final UploadProgress owner;

	WeiBoBindLayer(UploadProgress owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
	}
}
