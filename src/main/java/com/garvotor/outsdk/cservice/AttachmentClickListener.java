package com.garvotor.outsdk.cservice;

import android.view.View;

/** A tap on the attachment's image closes it. */
final class AttachmentClickListener implements View.OnClickListener {
	final CServiceMainLayout mainLayout;

	AttachmentClickListener(CServiceMainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	@Override
	public void onClick(View v) {
		mainLayout.fadeOutAttachment();
	}
}
