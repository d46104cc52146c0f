package Actor;

import GameScene.GameLayer;

import Helper.mcCmDataHelper;
import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import Object.Basic;

import android.view.MotionEvent;

import app.data.HappyCategory;
import app.data.HappyHourManager;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * What walks in the restaurant (chefs, pets, customers): an image that walks to a point at SPEED
 * on each update and then calls onArrived. An active actor of the _ActiveActors table has its happy
 * time: every happy interval it is happy for the happy duration, and a tap on it then gives its
 * happy reward.
 */
public class Actor extends CCLayer
{
	public static final float SPEED = 120.0f;

	protected final GameLayer layer;
	public final String strActorName;
	protected CCSprite sprite;
	private CGPoint target;
	private HashMap happy;
	private boolean isHappy;
	private float happyTimer;
	private CCSprite happyMark;
	private boolean pressed;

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

	/** Gives the actor of that happy category its happy time, when it is an active one. */
	protected void setHappyCategory(HappyCategory category)
	{
		if(HappyHourManager.getInstance().indexOfActor(category, strActorName) < 0)
			return;
		happy = HappyHourManager.getInstance().getHappyEntry(strActorName);
		if(happy != null)
			happyTimer = HappyHourManager.getHappyInterval(happy);
	}

	public boolean isHappy()
	{
		return isHappy;
	}

	private void setHappy(boolean on)
	{
		isHappy = on;
		happyTimer = on ? HappyHourManager.getHappyDuration(happy) : HappyHourManager.getHappyInterval(happy);
		if(on && happyMark == null)
		{
			happyMark = mcImageHelper.getSprite(eImgFolder.OUTPUT, "happy", false);
			happyMark.setPosition(getContentSize().width / 2, getContentSize().height);
			addChild(happyMark, 1);
		}
		if(happyMark != null)
			happyMark.setVisible(on);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		pressed = isHappy && Basic.contains(this, event);
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(!pressed || !isHappy || !Basic.contains(this, event))
			return false;
		pressed = false;
		mcCmDataHelper.getInstance().changePrice(HappyHourManager.getHappyRewardType(happy), HappyHourManager.getHappyRewardValue(happy), false, "happy", strActorName);
		setHappy(false);
		return true;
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
		if(happy != null)
		{
			happyTimer -= dt;
			if(happyTimer <= 0)
				setHappy(!isHappy);
		}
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
