package com.valsaro.restaurantforkakao;

/** Fixed sizes of the game. The restaurant's layer covers the screen the game is laid out for. */
public final class Constant
{
	/** The screen the game is laid out for, in points (landscape). */
	public static final float SCREEN_SIZE_W = 960f;
	public static final float SCREEN_SIZE_H = 640f;
}
