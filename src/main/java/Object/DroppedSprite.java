package Object;

import Helper.mcImageHelper;
import Helper.mcImageHelper.eImgFolder;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCSprite;

/** Recycling a customer left on the floor; a tap on it puts it in the recycle box. */
public class DroppedSprite extends CCSprite
{
	public DroppedSprite()
	{
		super(mcImageHelper.getFullPath(eImgFolder.OUTPUT, "recycle_drop"));
	}

	public boolean containsPoint(MotionEvent event)
	{
		return Basic.contains(this, event);
	}
}
