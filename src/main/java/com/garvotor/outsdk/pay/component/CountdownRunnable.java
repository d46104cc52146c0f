package com.garvotor.outsdk.pay.component;

/** The next second of an SMS countdown. */
final class CountdownRunnable implements Runnable {
	final SmsCountdownTask task;

	CountdownRunnable(SmsCountdownTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		new SmsCountdownTask(task.box, task.autoResend).run();
	}
}
