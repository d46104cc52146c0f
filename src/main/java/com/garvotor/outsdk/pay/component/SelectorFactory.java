package com.garvotor.outsdk.pay.component;

import android.view.View;

/** Makes the item views of a PaySelectorGrid and follows their selection. */
public interface SelectorFactory {
	/** The view of the item text at the index; convertView is the one that sat there before, or null. */
	View createSelectorView(View convertView, String text, int index);

	void onItemSelected(View view, String text, Integer index);

	void onItemUnselected(View view);
}
