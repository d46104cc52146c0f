package Object;

import GameScene.GameLayer;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import android.view.MotionEvent;

import java.util.HashMap;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * An object placed on the restaurant map: its id (strObjectName), its tile and its image. Its tag
 * is x * 100 + 2000 + y, the tag GameScene looks it up by. A tap on it (when its touch is on) calls
 * onClick; subclasses keep their running state in the map's "States" entry of their tile.
 */
public class Basic extends CCLayer
{
	public String strObjectName;
	public int mapX;
	public int mapY;

	protected final GameLayer layer;
	protected CCSprite sprite;
	private CCSprite tutorailArrow;
	private boolean pressed;

	public Basic(GameLayer layer, String id, int x, int y)
	{
		this.layer = layer;
		this.strObjectName = id;
		isRelativeAnchorPoint_ = true;
		sprite = mcImageHelper.getSprite(eImgFolder.OUTPUT, mcImageHelper.getObjectImageKey(id), false);
		setContentSize(GameLayer.TILE, GameLayer.TILE);
		sprite.setPosition(GameLayer.TILE / 2, GameLayer.TILE / 2);
		addChild(sprite);
		setMapPosition(x, y);
	}

	public static int makeTag(int x, int y)
	{
		return x * 100 + 2000 + y;
	}

	/** Puts the object on a tile: its position and its tag follow. */
	public void setMapPosition(int x, int y)
	{
		mapX = x;
		mapY = y;
		setPosition(GameLayer.tileCenter(x, y));
		setTag(makeTag(x, y));
	}

	public String getMapKey()
	{
		return mapX + "," + mapY;
	}

	/** The running state saved for this tile (created when asked to). */
	protected HashMap getState(boolean create)
	{
		HashMap states = layer.getStates();
		HashMap state = (HashMap) states.get(getMapKey());
		if(state == null && create)
		{
			state = new HashMap();
			states.put(getMapKey(), state);
		}
		return state;
	}

	public void update(float dt)
	{
	}

	/** Draws the object's state again (the master levels changed); a plain object has none. */
	public void refresh()
	{
	}

	public void onClick()
	{
	}

	public boolean containsPoint(MotionEvent event)
	{
		return contains(this, event);
	}

	/** Whether the touch is on the node's content. */
	public static boolean contains(CCNode node, MotionEvent event)
	{
		CGPoint p = node.convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		CGSize size = node.getContentSize();
		return p.x >= 0 && p.y >= 0 && p.x < size.width && p.y < size.height;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		pressed = getVisible() && containsPoint(event);
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		if(pressed && !containsPoint(event))
			pressed = false;
		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		if(pressed && containsPoint(event))
		{
			pressed = false;
			onClick();
			return true;
		}
		pressed = false;
		return false;
	}

	public void showTutorailArrow()
	{
		if(tutorailArrow == null)
		{
			tutorailArrow = mcImageHelper.getSprite(eImgFolder.OUTPUT, "tutorial_arrow", false);
			tutorailArrow.setPosition(GameLayer.TILE / 2, GameLayer.TILE + GameLayer.TILE / 4);
			addChild(tutorailArrow, 10);
		}
		tutorailArrow.setVisible(true);
	}

	public void hideTutorailArrow()
	{
		if(tutorailArrow != null)
			tutorailArrow.setVisible(false);
	}

	public void clearTutorailArrow()
	{
		if(tutorailArrow != null)
		{
			removeChild(tutorailArrow, true);
			tutorailArrow = null;
		}
	}

	/** The tutorial moved on: an object keeps no arrow from an earlier step. */
	public void onTutorailChanged(String oldId, String newId)
	{
		hideTutorailArrow();
	}
}
