/*
 * A clickable, vertically centred text view used as a check box: setChecked stores the state and
 * swaps a compound drawable between two resource ids, and listeners passed in from outside are
 * wrapped in CheckedClickListener before being installed.
 */
package com.garvotor.outsdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.res.ResourceManager;

public class CustomCheckBox extends TextView {

	boolean checked = false;
	private ResourceManager resources;
	View.OnClickListener checkListener = new CheckBoxClickListener(this);
	private Context context;

	public CustomCheckBox(Context context) {
		this(context, null);
		this.context = context;
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = ResourceManager.getInstance(context);
		setClickable(true);
		setGravity(Gravity.CENTER_VERTICAL);
		this.context = context;
	}

	/**
	 * @param checked
	 *            是否选中状态
	 * @param addListener
	 *            是否添加选中事件
	 */
	public void setChecked(boolean checked, boolean addListener) {
		// The state is stored before the drawable is chosen; only the first drawable id differs
		// between the two states and the other two are zero.
		this.checked = checked;
		if (this.checked) {
			resources.setCompoundDrawables(this, 100663331, 0, 0);
		} else {
			resources.setCompoundDrawables(this, 100663330, 0, 0);
		}
		if (addListener) {
			// Calls the superclass directly so checkListener is not wrapped by the override below;
			// a view holds one click listener, so this replaces any listener set earlier.
			super.setOnClickListener(checkListener);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(new CheckedClickListener(this, l));
	}

}
