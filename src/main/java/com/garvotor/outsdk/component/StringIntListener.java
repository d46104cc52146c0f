package com.garvotor.outsdk.component;

/**
 * Told of a choice by its name and a number (a menu row's key and the reply count it showed).
 */
public interface StringIntListener {
	void onResult(String name, int index);
}
