package com.qihoo.gamecenter.paysdk.plugin.res;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.res.ResourceManager;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Builds the views that the paysdk screens share: a page's background, its back button and title
 * picture, a tip's icon, a text and a button (each with the id given, laid out in a
 * RelativeLayout below the one before as the caller adds its rule).
 */
public final class ViewFactory {
	private static final ViewFactory INSTANCE = new ViewFactory();

	private ViewFactory() {
	}

	public static ViewFactory getInstance() {
		return INSTANCE;
	}

	/** A page: white, 320 dp wide, centred in the screen, with a padding. */
	public static void applyBackground(Activity activity, View page) {
		page.setBackgroundColor(Color.WHITE);
		int padding = SdkUtils.dipToPx(activity, 16);
		page.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, 320), RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		page.setLayoutParams(params);
	}

	/** The back button of a screen's title, with the listener. */
	public static View createBackButton(Activity activity, View.OnClickListener listener) {
		Button back = new Button(activity);
		back.setText("Back");
		back.setMinWidth(SdkUtils.dipToPx(activity, 34));
		back.setOnClickListener(listener);
		return back;
	}

	/** A page's title picture (the drawable of the key), widthDip wide, centred at the top. */
	public static View createTitle(Activity activity, int id, int widthDip, int drawableKey) {
		ImageView title = new ImageView(activity);
		title.setId(id);
		ResourceManager.getInstance(activity).setDrawable(title, drawableKey);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SdkUtils.dipToPx(activity, widthDip), SdkUtils.dipToPx(activity, 16));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.bottomMargin = SdkUtils.dipToPx(activity, 18);
		title.setLayoutParams(params);
		return title;
	}

	/** The icon before a tip. */
	public static View createTipIcon(Activity activity) {
		TextView icon = new TextView(activity);
		icon.setText("!");
		icon.setTextColor(Color.parseColor("#FF7F16"));
		icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		return icon;
	}

	/** A text of the string table's id. */
	public static TextView createTextView(Activity activity, int id, int stringId) {
		TextView text = new TextView(activity);
		text.setId(id);
		text.setText(StringResolver.getString(stringId));
		text.setTextColor(Color.BLACK);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		return text;
	}

	/** A full-width button of the string table's id, with the listener. */
	public static Button createButton(Activity activity, View.OnClickListener listener, int id, int stringId) {
		Button button = new Button(activity);
		button.setId(id);
		button.setText(StringResolver.getString(stringId));
		button.setGravity(Gravity.CENTER);
		button.setOnClickListener(listener);
		button.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SdkUtils.dipToPx(activity, 47)));
		return button;
	}
}
