package com.qihoo.gamecenter.sdk.plugin.component;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Root layout of the account screens that the soft keyboard resizes (the activity's window is set
 * to adjust-resize); it lays its children out again in the space the keyboard leaves.
 */
public class ResizeRelativeLayout extends RelativeLayout {
	public ResizeRelativeLayout(Context context) {
		super(context);
	}
}
