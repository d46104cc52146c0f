package com.qihoo.gamecenter.sdk.plugin.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * The SDK screens' images, asked for by file name (and the "insdk_version" of the screens' skin).
 * The image files are not in the tree, so each name gets a plain placeholder built in code: one
 * solid shape whose colour tells its kind (button, pressed or disabled button, dialog or title
 * background, input box, close button, checked or unchecked box, icon) and keeps text on it
 * readable.
 */
public final class DrawableLoader {
	static final int BUTTON = 0xFFFF8A00;
	static final int BUTTON_PRESSED = 0xFFB35F00;
	static final int BUTTON_GRAY = 0xFFD6D6D6;
	static final int BUTTON_GRAY_PRESSED = 0xFF9E9E9E;
	static final int DISABLED = 0xFFEEEEEE;
	static final int CLOSE = 0xFFE53935;
	static final int CLOSE_PRESSED = 0xFF8E1B19;
	static final int DIALOG = 0xFFFFFFFF;
	static final int TITLE = 0xFFBBDEFB;
	static final int INPUT = 0xFFFAFAFA;
	static final int CHECKED = 0xFF43A047;
	static final int UNCHECKED = 0xFFFFFFFF;
	static final int ICON = 0xFF1E88E5;
	static final int TAB_OFF = 0xFFE0E0E0;

	private final float density;

	private DrawableLoader(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static DrawableLoader getInstance(Context context) {
		return new DrawableLoader(context);
	}

	/** The placeholder of the image file name; null for no name. */
	public Drawable getDrawable(String name, String insdkVersion) {
		if (name == null) return null;
		String n = name.toLowerCase();
		GradientDrawable d = new GradientDrawable();
		d.setShape(n.contains("dot") || n.contains("select_o") || n.contains("loading") ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
		d.setColor(colorOf(n));
		d.setStroke(Math.max(1, (int) density), 0xFF757575);
		d.setCornerRadius(3 * density);
		if (!n.contains(".9.")) d.setSize((int) (24 * density), (int) (24 * density));
		return d;
	}

	static int colorOf(String n) {
		boolean pressed = n.contains("press");
		if (n.contains("disable")) return DISABLED;
		if (n.contains("close") || n.contains("del.png")) return pressed ? CLOSE_PRESSED : CLOSE;
		if (n.contains("gray") || n.contains("known_btn") || n.contains("back")) return pressed ? BUTTON_GRAY_PRESSED : BUTTON_GRAY;
		if (n.contains("btn") || n.contains("button")) return pressed ? BUTTON_PRESSED : BUTTON;
		if (n.contains("box_on")) return CHECKED;
		if (n.contains("box_off")) return UNCHECKED;
		if (n.contains("tab_bg_off")) return TAB_OFF;
		if (n.contains("input")) return INPUT;
		if (n.contains("title") && n.contains("bg")) return TITLE;
		if (n.contains("bg") || n.contains("separator") || n.contains("seperator")) return DIALOG;
		return ICON;
	}

	/** Sets the placeholder of the name as the view's background. */
	public void setBackground(View view, String name, String insdkVersion) {
		view.setBackgroundDrawable(getDrawable(name, insdkVersion));
	}

	/** Sets a background whose image follows the view's state: normal, pressed, focused. */
	public void setBackground(View view, String normal, String pressed, String focused, String insdkVersion) {
		view.setBackgroundDrawable(stateList(normal, pressed, focused, android.R.attr.state_focused, insdkVersion));
	}

	/** Sets a button's background for its states: normal, pressed, disabled. */
	public void setButtonBackgrounds(View view, String normal, String pressed, String disabled, String insdkVersion) {
		view.setBackgroundDrawable(stateList(normal, pressed, disabled, -android.R.attr.state_enabled, insdkVersion));
	}

	/** Sets the images left and right of the text view's text. */
	public void setCompoundDrawables(TextView view, String left, String right, String insdkVersion) {
		Drawable l = getDrawable(left, insdkVersion);
		Drawable r = getDrawable(right, insdkVersion);
		if (l != null) l.setBounds(0, 0, l.getIntrinsicWidth(), l.getIntrinsicHeight());
		if (r != null) r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
		view.setCompoundDrawables(l, null, r, null);
	}

	private StateListDrawable stateList(String normal, String pressed, String third, int thirdState, String insdkVersion) {
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) states.addState(new int[] {android.R.attr.state_pressed}, getDrawable(pressed, insdkVersion));
		if (third != null) states.addState(new int[] {thirdState}, getDrawable(third, insdkVersion));
		if (normal != null) states.addState(new int[0], getDrawable(normal, insdkVersion));
		return states;
	}
}
