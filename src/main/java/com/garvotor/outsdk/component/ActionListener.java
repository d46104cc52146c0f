package com.garvotor.outsdk.component;

/**
 * A dialog button's action.
 */
public interface ActionListener {
	void onAction();
}
