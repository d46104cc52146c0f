/*
 * One name and its value, fixed at construction; SdkUtils.buildUrl reads them through getName and
 * getValue and sends a null value as empty.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import org.apache.http.NameValuePair;

/**
 * One request parameter.
 */
public class NameValuePair2 implements NameValuePair {
	private final String name;
	private final String value;

	public NameValuePair2(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Unencoded form; a null value prints as "null".
		return name + "=" + value;
	}
}
