/*
 * Ends the attachment's fade-out: once the animation finishes, the attachment view is taken off
 * the main layout.
 */
package com.garvotor.outsdk.cservice;

import android.view.animation.Animation;

/** Once the attachment has faded out, it leaves the screen. */
final class FadeOutListener implements Animation.AnimationListener {
	final CServiceMainLayout mainLayout;

	FadeOutListener(CServiceMainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The null check makes a repeated end do nothing; clearing the field records that no
		// attachment is shown.
		if (mainLayout.attachmentLayout != null) {
			mainLayout.removeView(mainLayout.attachmentLayout);
			mainLayout.attachmentLayout = null;
		}
	}
}
