package com.garvotor.outsdk.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A list of suggested names under an input: a click on a name puts it in the input and hides the
 * list. Clicks between the names are consumed.
 */
public class SuggestView extends LinearLayout implements View.OnClickListener {
	private final EditText input;

	public SuggestView(Context context, EditText input) {
		super(context);
		this.input = input;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setOnClickListener(new SuggestClickListener(this));
	}

	public void setNames(List<?> names) {
		removeAllViews();
		for (Object name : names) {
			TextView item = new TextView(getContext());
			item.setText(String.valueOf(name));
			item.setTextColor(0xFF4C4C4C);
			item.setPadding(10, 10, 10, 10);
			item.setOnClickListener(this);
			addView(item);
		}
		setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		input.setText(((TextView) v).getText());
		input.setSelection(input.length());
		hide();
	}
}
