package Object;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** Recycling a customer left on the floor; a tap on it puts it in the recycle box. */
public class DroppedSprite extends CCSprite
{
	public DroppedSprite()
	{
		super(mcImageHelper.getFullPath(eImgFolder.OUTPUT, "recycle_drop"));
	}

	public boolean containsPoint(MotionEvent event)
	{
		CGPoint p = convertToNodeSpace(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())));
		CGSize size = getContentSize();
		return p.x >= 0 && p.y >= 0 && p.x < size.width && p.y < size.height;
	}
}
