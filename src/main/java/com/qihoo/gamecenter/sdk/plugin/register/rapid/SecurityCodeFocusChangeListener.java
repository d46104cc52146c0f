package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * Focus on the captcha field hides both clear icons.
 */
final class SecurityCodeFocusChangeListener implements View.OnFocusChangeListener {
	final RegisterName owner;

	SecurityCodeFocusChangeListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			RegisterName.hideClearImages(owner);
	}
}
