package com.garvotor.outsdk.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The pay and outer SDK screens' images, asked for by an opaque number. The images are not in the
 * tree, so each number gets a plain placeholder built in code: one solid shape whose colour comes
 * from the number. Numbers with the top bit set are backgrounds and get light colours that keep
 * text readable; the others are images and get stronger ones. In a state list the pressed image is
 * drawn darker and the third (focused or disabled) greyed, so the states tell apart. 0 is no image.
 */
public final class ResourceManager {
	private static File defaultImage;
	private final float density;

	private ResourceManager(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static ResourceManager getInstance(Context context) {
		return new ResourceManager(context);
	}

	/** The placeholder of an image number; null for 0. */
	public Drawable getDrawable(int key) {
		return key == 0 ? null : shape(colorOf(key), key);
	}

	static int colorOf(int key) {
		float hue = ((key & 0xffff) * 47) % 360;
		boolean background = (key & 0x80000000) != 0;
		return Color.HSVToColor(new float[] {hue, background ? 0.15F : 0.7F, background ? 0.98F : 0.85F});
	}

	private Drawable shape(int color, int key) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(Math.max(1, (int) density), 0xFF757575);
		d.setCornerRadius(3 * density);
		if ((key & 0x80000000) == 0) d.setSize((int) (24 * density), (int) (24 * density));
		return d;
	}

	/**
	 * Sets the view's background: one number, or three for its states (normal, pressed, and
	 * focused or disabled; 0 where none); no number clears it.
	 */
	public void setBackground(View view, int... keys) {
		view.setBackgroundDrawable(build(keys));
	}

	/** Sets an image view's image (any other view's background), as setBackground takes numbers. */
	public void setDrawable(View view, int... keys) {
		if (view instanceof ImageView) ((ImageView) view).setImageDrawable(build(keys));
		else view.setBackgroundDrawable(build(keys));
	}

	/** Sets the images around the text view's text: left, top, right, bottom (0 for none). */
	public void setCompoundDrawables(TextView view, int... keys) {
		Drawable[] d = new Drawable[4];
		for (int i = 0; i < 4 && i < keys.length; i++) {
			d[i] = getDrawable(keys[i]);
			if (d[i] != null) d[i].setBounds(0, 0, d[i].getIntrinsicWidth(), d[i].getIntrinsicHeight());
		}
		view.setCompoundDrawables(d[0], d[1], d[2], d[3]);
	}

	/**
	 * The file of the placeholder image shown when a picture cannot be loaded: a grey square PNG,
	 * made once in the temporary folder.
	 */
	public static synchronized File getDefaultImage() {
		if (defaultImage == null || !defaultImage.exists()) {
			try {
				File file = File.createTempFile("default_image", ".png");
				Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(0xFF9E9E9E);
				OutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				defaultImage = file;
			} catch (IOException e) {
				return null;
			}
		}
		return defaultImage;
	}

	/** Sets a background from drawables for the states normal, pressed and focused (null for none). */
	public static void setStateDrawables(View view, Drawable normal, Drawable pressed, Drawable focused) {
		view.setBackgroundDrawable(states(normal, pressed, focused));
	}

	private Drawable build(int... keys) {
		if (keys.length == 0) return null;
		if (keys.length == 1) return getDrawable(keys[0]);
		Drawable normal = getDrawable(keys[0]);
		Drawable pressed = keys[1] == 0 ? null : shape(darker(colorOf(keys[1])), keys[1]);
		Drawable third = keys.length < 3 || keys[2] == 0 ? null : shape(0xFFBDBDBD, keys[2]);
		return states(normal, pressed, third);
	}

	private static int darker(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[1] = Math.max(hsv[1], 0.6F);
		hsv[2] *= 0.6F;
		return Color.HSVToColor(hsv);
	}

	private static StateListDrawable states(Drawable normal, Drawable pressed, Drawable third) {
		StateListDrawable states = new StateListDrawable();
		if (pressed != null) states.addState(new int[] {android.R.attr.state_pressed}, pressed);
		if (third != null) {
			states.addState(new int[] {-android.R.attr.state_enabled}, third);
			states.addState(new int[] {android.R.attr.state_focused}, third);
		}
		if (normal != null) states.addState(new int[0], normal);
		return states;
	}
}
