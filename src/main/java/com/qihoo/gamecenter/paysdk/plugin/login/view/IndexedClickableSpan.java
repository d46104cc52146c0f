/*
 * Base for clickable text spans that carry a position set at construction and an index that starts
 * at 1; subclasses supply onClick.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.style.ClickableSpan;

public abstract class IndexedClickableSpan extends ClickableSpan {

	protected int position;

	protected int index = 1;

	public IndexedClickableSpan(int position) {
		this.position = position;
	}

	public final int getIndex() {
		return index;
	}

	public final int getPosition() {
		return position;
	}
}
