package com.qihoo.gamecenter;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.time.Duration;

import org.robolectric.Shadows;

/** For the screens' tests: runs the main looper, and its clock, until a condition holds. */
public final class ScreenWait {
	public interface Condition {
		boolean holds();
	}

	private ScreenWait() {
	}

	/** Fails when the condition does not hold within timeoutMillis of real time. */
	public static void until(Condition condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}
}
