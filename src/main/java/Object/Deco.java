package Object;

import GameScene.GameLayer;

/**
 * A placed object that only stands there: decorations, chairs, tables, walls and doors. Customers
 * sit on the chairs (DecoHelper type 5).
 */
public class Deco extends Basic
{
	public static final int TYPE_CHAIR = 5;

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

	/**
	 * Shot mode turns the decorations' touch on: GameScene already did that for each of them
	 * (setIsTouchEnabled), and a decoration does nothing more on a tap, so nothing is left to do.
	 */
	public static void setTouch()
	{
	}
}
