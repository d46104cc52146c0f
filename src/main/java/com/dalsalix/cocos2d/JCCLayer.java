package com.dalsalix.cocos2d;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * The wrapper's layer. Its scene hands it the touches (onTouchBegan/Moved/Ended), which it passes
 * on to its children, the front ones first; a layer added as a menu tells its scene when it enters
 * and leaves.
 */
public class JCCLayer extends CCLayer {
    static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

    boolean touchable = true;

    public JCCLayer() {
        super();
    }

    /** The scene this layer is in, or null. */
    public JCCScene getScene() {
        CCNode n = getParent();
        while (n != null && !(n instanceof JCCScene)) n = n.getParent();
        return (JCCScene) n;
    }

    /** Removes the layer at once. */
    public void destory() {
        removeSelf();
    }

    /** Closes the layer (a popup or menu): it leaves its parent. */
    public void hide() {
        removeSelf();
    }

    public void refresh(Object data) {
        onRefresh(data);
    }

    protected void onRefresh(Object data) {
    }

    /** Refreshes each child layer with the text. */
    public void refreshChildren(String data) {
        for (CCNode c : new ArrayList<CCNode>(getChildren())) {
            if (c instanceof JCCLayer) ((JCCLayer) c).refresh(data);
        }
    }

    public void setTouchEnabled(boolean enabled) {
        setIsTouchEnabled(enabled);
    }

    public void enableTouch() {
        touchable = true;
    }

    public void disableTouch() {
        touchable = false;
    }

    public void enableVisible() {
        setVisible(true);
    }

    public void disableVisible() {
        setVisible(false);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        JCCScene scene = menuScene();
        if (scene != null) scene.onLayerEnterd(this);
    }

    @Override
    public void onExit() {
        JCCScene scene = menuScene();
        if (scene != null) scene.onLayerExited(this);
        super.onExit();
    }

    /** The scene when this layer is one of its menus. */
    private JCCScene menuScene() {
        CCNode p = getParent();
        if (p == null || !(p.getParent() instanceof JCCScene)) return null;
        JCCScene scene = (JCCScene) p.getParent();
        return scene.getMenuLayer() == p ? scene : null;
    }

    // ---- touches

    public boolean onTouchBegan(MotionEvent event) {
        return dispatchChildren(this, event, BEGAN);
    }

    public boolean onTouchMoved(MotionEvent event) {
        return dispatchChildren(this, event, MOVED);
    }

    public boolean onTouchEnded(MotionEvent event) {
        return dispatchChildren(this, event, ENDED);
    }

    /** Where the touch is, in scene coordinates. */
    static CGPoint location(MotionEvent event) {
        return CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
    }

    /** True when the touch is on the node's content. */
    static boolean hit(CCNode node, MotionEvent event) {
        CGPoint p = node.convertToNodeSpace(location(event));
        return p.x >= 0 && p.y >= 0 && p.x <= node.getContentSize().width && p.y <= node.getContentSize().height;
    }

    /** Hands a touch to a visible node; true when it took it. */
    static boolean dispatch(CCNode node, MotionEvent event, int phase) {
        if (!node.getVisible()) return false;
        if (node instanceof JCCLayer) {
            JCCLayer layer = (JCCLayer) node;
            if (!layer.touchable) return false;
            switch (phase) {
                case BEGAN:
                    return layer.onTouchBegan(event);
                case MOVED:
                    return layer.onTouchMoved(event);
                case ENDED:
                    return layer.onTouchEnded(event);
                default:
                    return dispatchChildren(layer, event, phase);
            }
        }
        if (node instanceof JCCButton) return ((JCCButton) node).touch(event, phase);
        if (node instanceof JCCScroll) return ((JCCScroll) node).touch(event, phase);
        if (node instanceof JCCInputArea) return ((JCCInputArea) node).touch(event, phase);
        return dispatchChildren(node, event, phase);
    }

    /**
     * Hands a touch to the children, front first. A touch that begins goes to the first that
     * takes it; the rest of a touch goes to all, as each knows whether it holds it.
     */
    static boolean dispatchChildren(CCNode node, MotionEvent event, int phase) {
        List<CCNode> children = new ArrayList<CCNode>(node.getChildren());
        boolean taken = false;
        for (int i = children.size() - 1; i >= 0; i--) {
            if (dispatch(children.get(i), event, phase)) {
                if (phase == BEGAN) return true;
                taken = true;
            }
        }
        return taken;
    }
}
