package Object;

import GameScene.GameLayer;

/**
 * A placed object that only stands there: decorations, chairs, tables, walls and doors. Customers
 * sit on the chairs (DecoHelper type 5).
 */
public class Deco extends Basic
{
	public static final int TYPE_CHAIR = 5;

	private static boolean touch = false;

	public final int type;

	/** Set while a customer sits on this chair. */
	public boolean taken;

	public Deco(GameLayer layer, String id, int x, int y, int type)
	{
		super(layer, id, x, y);
		this.type = type;
	}

	public boolean isChair()
	{
		return type == TYPE_CHAIR;
	}

	/** In shot mode the decorations take touches (to be looked at); the flag says so. */
	public static void setTouch()
	{
		touch = true;
	}

	public static boolean isTouch()
	{
		return touch;
	}
}
