package com.dalsalix.cocos2d;

import android.view.MotionEvent;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * A scroll view: its content size is the visible part, and a view node inside holds the scrolled
 * content, as big as setViewSize says. A drag along its orientation scrolls the view (and takes the
 * touch from the content's buttons) and tells the callback; a tap goes to the content.
 */
public class JCCScroll extends CCNode {
    public interface ScrollUpdateCallback {
        void onScrollUpdate(JCCScroll scroll);
    }

    /** How far a touch moves before it is a drag. */
    private static final float DRAG_DISTANCE = 10;

    private final JCCConsts.Orientation orientation;
    private final CCNode view = CCNode.node();
    private final CGSize viewSize = CGSize.zero();
    private final CGPoint offset = CGPoint.zero();
    private ScrollUpdateCallback callback;
    private boolean tracking, dragging;
    private CGPoint start, last;

    public JCCScroll(CGSize size, JCCConsts.Orientation orientation) {
        this.orientation = orientation;
        setContentSize(size);
        addChild(view);
    }

    public void setScrollUpdateCallback(ScrollUpdateCallback callback) {
        this.callback = callback;
    }

    public void addViewtContent(CCNode node) {
        view.addChild(node);
    }

    public void clearView() {
        view.removeAllChildren(true);
    }

    public List<CCNode> getViewChildren() {
        return view.getChildren();
    }

    /** The size of the scrolled content. */
    public void setViewSize(CGSize size) {
        viewSize.width = size.width;
        viewSize.height = size.height;
        scrollTo(offset.x, offset.y, false);
    }

    /** How far the view is scrolled. */
    public CGPoint getViewPosition() {
        return CGPoint.make(offset.x, offset.y);
    }

    /** Scrolls the view to that offset. */
    public void setViewPosition(CGPoint position) {
        scrollTo(position.x, position.y, false);
    }

    /** Stops a drag and scrolls back to the start. */
    public void resetAutoscroll() {
        tracking = false;
        dragging = false;
        scrollTo(0, 0, false);
    }

    /** Moves the view within its bounds; a drag tells the callback. */
    private void scrollTo(float x, float y, boolean dragged) {
        if (orientation == JCCConsts.Orientation.HORIZONTAL) y = 0;
        else x = 0;
        offset.x = Math.max(0, Math.min(x, viewSize.width - getContentSize().width));
        offset.y = Math.max(0, Math.min(y, viewSize.height - getContentSize().height));
        view.setPosition(-offset.x, -offset.y);
        if (dragged && callback != null) callback.onScrollUpdate(this);
    }

    boolean touch(MotionEvent event, int phase) {
        switch (phase) {
            case JCCLayer.BEGAN:
                if (!JCCLayer.hit(this, event)) return false;
                tracking = true;
                dragging = false;
                start = last = convertToNodeSpace(JCCLayer.location(event));
                JCCLayer.dispatchChildren(view, event, phase);
                return true;
            case JCCLayer.MOVED:
                if (!tracking) return false;
                CGPoint p = convertToNodeSpace(JCCLayer.location(event));
                if (!dragging && Math.hypot(p.x - start.x, p.y - start.y) > DRAG_DISTANCE) {
                    dragging = true;
                    JCCLayer.dispatchChildren(view, event, JCCLayer.CANCELLED);
                }
                if (dragging) scrollTo(offset.x - (p.x - last.x), offset.y - (p.y - last.y), true);
                else JCCLayer.dispatchChildren(view, event, phase);
                last = p;
                return true;
            case JCCLayer.ENDED:
                if (!tracking) return false;
                tracking = false;
                if (!dragging) JCCLayer.dispatchChildren(view, event, phase);
                dragging = false;
                return true;
            default:
                tracking = false;
                dragging = false;
                JCCLayer.dispatchChildren(view, event, phase);
                return false;
        }
    }
}
