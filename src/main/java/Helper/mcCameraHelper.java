package Helper;

import android.view.MotionEvent;

import com.dalsalix.cocos2d.JCCConsts;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * The camera over the restaurant: a drag pans the game layer, which stays at least MARGIN on
 * screen. A touch that did not drag is left to the objects under it.
 */
public class mcCameraHelper
{
	public static final float MARGIN = 120.0f;
	/** A drag shorter than this is still a tap. */
	public static final float SLOP = 10.0f;

	private static mcCameraHelper instance = null;

	private CGPoint start;
	private CGPoint layerStart;
	private boolean dragging;

	public static mcCameraHelper getInstance()
	{
		if(instance == null)
		{
			instance = new mcCameraHelper();
		}
		return instance;
	}

	private static CGPoint point(MotionEvent event)
	{
		return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
	}

	public boolean touchesBegan(MotionEvent event, CGPoint layerPosition)
	{
		start = point(event);
		layerStart = CGPoint.make(layerPosition.x, layerPosition.y);
		dragging = false;
		return false;
	}

	public boolean touchesMoved(MotionEvent event, CCNode layer)
	{
		if(start == null)
			return false;
		CGPoint p = point(event);
		float dx = p.x - start.x;
		float dy = p.y - start.y;
		if(!dragging && Math.abs(dx) < SLOP && Math.abs(dy) < SLOP)
			return false;
		dragging = true;
		float w = layer.getContentSize().width * layer.getScale();
		float h = layer.getContentSize().height * layer.getScale();
		float x = Math.max(MARGIN - w, Math.min(JCCConsts.WIN_SIZE.width - MARGIN, layerStart.x + dx));
		float y = Math.max(MARGIN - h, Math.min(JCCConsts.WIN_SIZE.height - MARGIN, layerStart.y + dy));
		layer.setPosition(x, y);
		return true;
	}

	public boolean touchesEnded(MotionEvent event, CCNode layer)
	{
		boolean wasDrag = dragging;
		start = null;
		dragging = false;
		return wasDrag;
	}
}
