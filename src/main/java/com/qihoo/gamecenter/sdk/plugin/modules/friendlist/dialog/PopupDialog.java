/*
 * Builds a reusable popup from an inflated layout. The constructor looks up the content area, a
 * two-state check box and two buttons, then wires the default handlers: the check box toggles, the
 * left button dismisses, and the right button clears the dismissable flag and dismisses.
 * Subclasses then add a title and message block and relabel or rewire the buttons. The inflated
 * root becomes the dialog's content only in onCreate, so all of these view changes can happen
 * before the dialog is shown.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.ResourceHelper;

public class PopupDialog extends AlertDialog {
	protected Context context;
	private LinearLayout rootView;
	protected LinearLayout contentContainer;
	View checkBox;
	TextView descriptionView;
	private View yesView;
	private View noView;
	Button leftButton;
	Button rightButton;
	private int width = 0;
	private int height = 0;
	private boolean checked = false;
	/**
	 * Set to false by the OK handlers right before they dismiss the dialog.
	 */
	boolean dismissable = true;

	public PopupDialog(Context context) {
		super(context);
		this.context = context;
		rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "qihoo_popup_dialog"), null);
		contentContainer = ((LinearLayout) this.rootView.findViewById(ResourceHelper.getViewId(this.context, "gbox_dialog_container")));
		checkBox = rootView.findViewById(ResourceHelper.getViewId(this.context, "check_box"));
		descriptionView = ((TextView) this.rootView.findViewById(ResourceHelper.getViewId(this.context, "description")));
		// The yes and no marks are children of the check box; setChecked keeps exactly one of them
		// visible.
		yesView = checkBox.findViewById(ResourceHelper.getViewId(this.context, "yes"));
		noView = checkBox.findViewById(ResourceHelper.getViewId(this.context, "no"));
		leftButton = ((Button) this.rootView.findViewById(ResourceHelper.getViewId(this.context, "dialog_left_btn")));
		// Hidden by default; a subclass must make it visible to offer the option.
		checkBox.setVisibility(View.GONE);
		checkBox.setOnClickListener(new CheckBoxClickListener(this));
		View.OnClickListener dismiss = new DismissClickListener(this);
		leftButton.setOnClickListener(dismiss);
		rightButton = ((Button) this.rootView.findViewById(ResourceHelper.getViewId(this.context, "dialog_right_btn")));
		rightButton.setOnClickListener(new OkClickListener(this));
	}

	/**
	 * Each call inflates a new block and appends it to the content container, so calling twice
	 * shows two blocks. A null title or message hides that text view.
	 */
	public final void setTitleAndMessage(String title, CharSequence message) {
		View view = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "qihoo_custom_dialog_title_and_msg"), null);
		ImageView iconView = (ImageView) view.findViewById(ResourceHelper.getViewId(this.context, "custom_dialog_icon"));
		iconView.setVisibility(View.GONE);
		TextView titleView = (TextView) view.findViewById(ResourceHelper.getViewId(this.context, "custom_dialog_title"));
		if (title != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		View dividerView = view.findViewById(ResourceHelper.getViewId(this.context, "custom_dialog_divider"));
		// The icon was just hidden, so in practice the divider shows only when a title is given.
		if ((iconView.getVisibility() == View.GONE) && (titleView.getVisibility() == View.GONE)) {
			dividerView.setVisibility(View.GONE);
		} else {
			dividerView.setVisibility(View.VISIBLE);
		}
		TextView msgTextView = (TextView) view.findViewById(ResourceHelper.getViewId(this.context, "custom_dialog_msg"));
		if (message != null) {
			msgTextView.setText(message);
			msgTextView.setVisibility(View.VISIBLE);
		} else
			msgTextView.setVisibility(View.GONE);
		contentContainer.addView(view, new LinearLayout.LayoutParams(-1, -1));
	}

	/**
	 * Keeps the checked field, the check box's selected flag and the yes/no marks in step. The
	 * toggle listener reads the selected flag, so all three must change together.
	 */
	final void setChecked(boolean value) {
		checked = value;
		checkBox.setSelected(value);
		if (value) {
			yesView.setVisibility(View.VISIBLE);
			noView.setVisibility(View.GONE);
		} else {
			noView.setVisibility(View.VISIBLE);
			yesView.setVisibility(View.GONE);
		}
	}

	public final boolean isChecked() {
		return checked;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizes of zero or less fall back to defaults: with width and height left at 0, the root
		// gets -1 (match parent) wide and -2 (wrap content) high.
		setContentView(rootView, new ViewGroup.LayoutParams(width > 0 ? width : -1, height > 0 ? height : -2));
	}
}
