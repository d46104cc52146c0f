package com.garvotor.outsdk.pay.component;

/** After a countdown or a failed request: the send button takes requests again, the field the focus if asked. */
final class ResetFocusRunnable implements Runnable {
	final PaySMSVerifyBox box;
	final boolean resetFocus;

	ResetFocusRunnable(PaySMSVerifyBox box, boolean resetFocus) {
		this.box = box;
		this.resetFocus = resetFocus;
	}

	@Override
	public final void run() {
		box.senderButton.setText("获取短信");
		box.senderButton.setEnabled(true);
		if (resetFocus) {
			box.focusInput();
		}
	}
}
