package com.garvotor.outsdk.cservice;

/** The feedback tab's send: the text and contact go to customer service, unless a send is on. */
final class FeedbackClickListener {
	final CServiceMainLayout mainLayout;

	FeedbackClickListener(CServiceMainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	final void onFeedback(String content, String contact) {
		if (mainLayout.idle) {
			mainLayout.sendFeedback(content, contact);
		}
	}
}
