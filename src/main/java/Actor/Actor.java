package Actor;

import GameScene.GameLayer;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * What walks in the restaurant (chefs, pets, customers): an image that walks to a point at SPEED
 * on each update and then calls onArrived.
 */
public class Actor extends CCLayer
{
	public static final float SPEED = 120.0f;

	protected final GameLayer layer;
	public final String strActorName;
	protected CCSprite sprite;
	private CGPoint target;

	public Actor(GameLayer layer, String actorId)
	{
		this.layer = layer;
		this.strActorName = actorId;
		isRelativeAnchorPoint_ = true;
		sprite = mcImageHelper.getSprite(eImgFolder.OUTPUT, actorId, false);
		setContentSize(sprite.getContentSize());
		sprite.setPosition(getContentSize().width / 2, getContentSize().height / 2);
		addChild(sprite);
	}

	public void walkTo(CGPoint point)
	{
		target = CGPoint.make(point.x, point.y);
	}

	public boolean isWalking()
	{
		return target != null;
	}

	public void update(float dt)
	{
		if(target == null)
			return;
		CGPoint p = getPosition();
		float dx = target.x - p.x;
		float dy = target.y - p.y;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);
		float step = SPEED * dt;
		if(dist <= step)
		{
			setPosition(target.x, target.y);
			target = null;
			onArrived();
		}
		else
		{
			setPosition(p.x + dx * step / dist, p.y + dy * step / dist);
		}
	}

	protected void onArrived()
	{
	}
}
