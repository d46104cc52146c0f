package Actor;

import GameScene.GameLayer;

import app.data.HappyCategory;

import Object.Stove;

/** A bought chef: he goes to a stove that is cooking, and otherwise stands by the kitchen. */
public class Chef extends Actor
{
	private Stove stove;

	public Chef(GameLayer layer, String actorId)
	{
		super(layer, actorId);
		setHappyCategory(HappyCategory.CHEF);
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		if(isWalking())
			return;
		if(stove == null || !stove.isCooking() || stove.getParent() == null)
		{
			Stove next = layer.findCookingStove(this);
			if(next != null && next != stove)
			{
				stove = next;
				walkTo(GameLayer.tileCenter(stove.mapX, stove.mapY - 1));
			}
			else if(next == null)
			{
				stove = null;
			}
		}
	}

	public Stove getStove()
	{
		return stove;
	}
}
