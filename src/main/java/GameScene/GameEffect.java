package GameScene;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCSprite;

/**
 * The fever-time fireworks: ONE a small spark, TWO a burst, BOMB a big one. Each grows, fades out
 * and removes itself.
 */
public class GameEffect extends CCSprite
{
	private GameEffect(String image, float x, float y, float scale, float time)
	{
		super(mcImageHelper.getFullPath(eImgFolder.OUTPUT, image));
		setPosition(x, y);
		setScale(0.2f);
		runAction(CCSequence.actions(CCScaleTo.action(time / 2, scale), CCFadeTo.action(time / 2, 0), CCCallFunc.action(this, "removeSelf")));
	}

	public static GameEffect ONE(int x, int y)
	{
		return new GameEffect("effect_one", x, y, 1.0f, 0.6f);
	}

	public static GameEffect TWO(int x, int y)
	{
		return new GameEffect("effect_two", x, y, 1.5f, 1.0f);
	}

	public static GameEffect BOMB(int x, int y)
	{
		return new GameEffect("effect_bomb", x, y, 3.0f, 1.5f);
	}
}
