package Actor;

import GameScene.GameLayer;

import app.data.HappyCategory;

/** A hired staff member: he stands in the restaurant, with the staff's happy time. */
public class Staff extends Actor
{
	public Staff(GameLayer layer, String actorId)
	{
		super(layer, actorId);
		setHappyCategory(HappyCategory.STAFF);
	}
}
