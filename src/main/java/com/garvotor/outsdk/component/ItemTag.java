package com.garvotor.outsdk.component;

/**
 * A popup menu row: the key its listener is told (such as "bank") and the text shown.
 */
final class ItemTag {
	final String type;
	final String label;

	ItemTag(String type, String label) {
		this.type = type;
		this.label = label;
	}
}
