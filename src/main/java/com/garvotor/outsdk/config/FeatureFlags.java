package com.garvotor.outsdk.config;

/**
 * The outer SDK's switches for the parts of its screens that may be turned off.
 */
public final class FeatureFlags {
	private FeatureFlags() {
	}

	/** The customer service row of the account settings menu, with its reply count. */
	public static boolean isServiceEnabled() {
		return true;
	}

	/** The unbind button of each bank card. */
	public static boolean isUnbindEnabled() {
		return true;
	}
}
