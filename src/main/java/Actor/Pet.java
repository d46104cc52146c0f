package Actor;

import GameScene.GameLayer;

import app.data.HappyCategory;

import com.dalsalix.cocos2d.util.JCCMath;

/** A bought pet: it wanders from tile to tile, resting REST seconds in between. */
public class Pet extends Actor
{
	public static final float REST = 3.0f;

	private float rest = REST;

	public Pet(GameLayer layer, String actorId)
	{
		super(layer, actorId);
		setHappyCategory(HappyCategory.PET);
	}

	@Override
	public void update(float dt)
	{
		super.update(dt);
		if(isWalking())
			return;
		rest -= dt;
		if(rest <= 0)
		{
			rest = REST;
			walkTo(GameLayer.tileCenter(JCCMath.getRandomInt(layer.getMapWidth()), JCCMath.getRandomInt(layer.getMapHeight())));
		}
	}
}
