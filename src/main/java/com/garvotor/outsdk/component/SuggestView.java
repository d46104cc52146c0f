package com.garvotor.outsdk.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The names suggested for a field, one a line under it; a tap on one puts it in the field and
 * hides the list.
 */
public class SuggestView extends LinearLayout implements View.OnClickListener {
	private final EditText input;

	public SuggestView(Context context, EditText input) {
		super(context);
		this.input = input;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
	}

	public void setNames(List names) {
		removeAllViews();
		for (Object name : names) {
			TextView item = new TextView(getContext());
			item.setText(String.valueOf(name));
			item.setTextColor(0xFF333333);
			item.setPadding(16, 12, 16, 12);
			item.setOnClickListener(this);
			addView(item);
		}
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		input.setText(((TextView) v).getText());
		input.setSelection(input.getText().length());
		hide();
	}
}
