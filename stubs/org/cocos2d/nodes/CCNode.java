// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a node of the
// scene graph with children (kept in z order), a tag, position, anchor point, scale, rotation,
// visibility, content size and user data; it schedules timers and runs actions on the clock.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.actions.CCScheduler;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
    public static final int kCCNodeTagInvalid = -1;

    protected final ArrayList<CCNode> children_ = new ArrayList<CCNode>();
    protected CCNode parent_;
    protected int tag_ = kCCNodeTagInvalid;
    protected int zOrder_;
    protected final CGPoint position_ = CGPoint.zero();
    protected final CGPoint anchorPoint_ = CGPoint.zero();
    protected final CGSize contentSize_ = CGSize.zero();
    /** False for layers and scenes: their position is their lower-left corner. */
    protected boolean isRelativeAnchorPoint_ = true;
    protected float scaleX_ = 1;
    protected float scaleY_ = 1;
    protected float rotation_;
    protected boolean visible_ = true;
    protected boolean isRunning_;
    protected Object userData;

    public static CCNode node() {
        return new CCNode();
    }

    public CCNode() {
    }

    // ---- children

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder_, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    public CCNode addChild(CCNode child, int z, int tag) {
        // A child that already has a parent is first taken from it, without cleanup; the engine
        // asserts instead that the child has no parent.
        if (child.parent_ != null) child.parent_.removeChild(child, false);
        child.tag_ = tag;
        insertChild(child, z);
        child.parent_ = this;
        if (isRunning_) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
        return this;
    }

    private void insertChild(CCNode child, int z) {
        int i = 0;
        while (i < children_.size() && children_.get(i).zOrder_ <= z) i++;
        children_.add(i, child);
        child.zOrder_ = z;
    }

    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || !children_.contains(child)) return;
        if (isRunning_) child.onExit();
        if (cleanup) child.cleanup();
        child.parent_ = null;
        children_.remove(child);
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public void removeAllChildren(boolean cleanup) {
        for (CCNode c : new ArrayList<CCNode>(children_)) removeChild(c, cleanup);
    }

    public void removeSelf() {
        if (parent_ != null) parent_.removeChild(this, true);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode c : children_) {
            if (c.tag_ == tag) return c;
        }
        return null;
    }

    /** The children in z order (a live view: callers may not add or remove through it). */
    public List<CCNode> getChildren() {
        // This list is never null, even with no children, while the engine's getChildren gives
        // null until the first child is added.
        return children_;
    }

    public int getChildrenCount() {
        return children_.size();
    }

    public CCNode getParent() {
        return parent_;
    }

    // ---- properties

    public int getTag() {
        return tag_;
    }

    public void setTag(int tag) {
        tag_ = tag;
    }

    public CGPoint getPosition() {
        return CGPoint.make(position_.x, position_.y);
    }

    public void setPosition(CGPoint p) {
        position_.set(p.x, p.y);
    }

    public void setPosition(float x, float y) {
        position_.set(x, y);
    }

    public CGPoint getAnchorPoint() {
        return CGPoint.make(anchorPoint_.x, anchorPoint_.y);
    }

    public void setAnchorPoint(CGPoint p) {
        anchorPoint_.set(p.x, p.y);
    }

    public void setAnchorPoint(float x, float y) {
        anchorPoint_.set(x, y);
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize_.width, contentSize_.height);
    }

    public void setContentSize(CGSize size) {
        contentSize_.width = size.width;
        contentSize_.height = size.height;
    }

    public void setContentSize(float w, float h) {
        contentSize_.width = w;
        contentSize_.height = h;
    }

    public float getScale() {
        return scaleX_;
    }

    public void setScale(float s) {
        scaleX_ = s;
        scaleY_ = s;
    }

    public float getScaleX() {
        return scaleX_;
    }

    public void setScaleX(float s) {
        scaleX_ = s;
    }

    public float getScaleY() {
        return scaleY_;
    }

    public void setScaleY(float s) {
        scaleY_ = s;
    }

    /** Degrees, clockwise. */
    public float getRotation() {
        return rotation_;
    }

    public void setRotation(float degrees) {
        rotation_ = degrees;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setVisible(boolean visible) {
        visible_ = visible;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public boolean isRunning() {
        return isRunning_;
    }

    // ---- life cycle

    public void onEnter() {
        for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
        isRunning_ = true;
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
    }

    public void onExit() {
        isRunning_ = false;
        for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
    }

    /** Stops this node's actions and timers and those of its children. */
    public void cleanup() {
        stopAllActions();
        CCScheduler.sharedScheduler().unscheduleAll(this);
        for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
    }

    // ---- timers

    public void schedule(String selector) {
        schedule(selector, 0);
    }

    public void schedule(String selector, float interval) {
        CCScheduler.sharedScheduler().schedule(selector, this, interval);
    }

    public void schedule(UpdateCallback callback) {
        CCScheduler.sharedScheduler().schedule(callback, this, 0);
    }

    public void unschedule(String selector) {
        CCScheduler.sharedScheduler().unschedule(selector, this);
    }

    /** Calls this node's public update(float) on every tick while it runs. */
    public void scheduleUpdate() {
        CCScheduler.sharedScheduler().scheduleUpdate(this);
    }

    public void unscheduleUpdate() {
        CCScheduler.sharedScheduler().unscheduleUpdate(this);
    }

    // ---- actions

    public CCAction runAction(CCAction action) {
        CCActionManager.sharedManager().addAction(action, this);
        return action;
    }

    public void stopAllActions() {
        CCActionManager.sharedManager().removeAllActions(this);
    }

    // ---- geometry: node space (origin at the lower-left corner of the content) and world space

    /** {a, b, c, d, tx, ty}: parentX = a*x + c*y + tx, parentY = b*x + d*y + ty. */
    private float[] nodeToParent() {
        double r = Math.toRadians(-rotation_);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float a = cos * scaleX_, b = sin * scaleX_, c = -sin * scaleY_, d = cos * scaleY_;
        float ax = 0, ay = 0;
        if (isRelativeAnchorPoint_) {
            ax = anchorPoint_.x * contentSize_.width;
            ay = anchorPoint_.y * contentSize_.height;
        }
        return new float[] {a, b, c, d, position_.x - (a * ax + c * ay), position_.y - (b * ax + d * ay)};
    }

    private static float[] concat(float[] p, float[] m) {
        // p applied after m
        return new float[] {
            p[0] * m[0] + p[2] * m[1], p[1] * m[0] + p[3] * m[1],
            p[0] * m[2] + p[2] * m[3], p[1] * m[2] + p[3] * m[3],
            p[0] * m[4] + p[2] * m[5] + p[4], p[1] * m[4] + p[3] * m[5] + p[5]};
    }

    private float[] nodeToWorld() {
        float[] m = nodeToParent();
        for (CCNode p = parent_; p != null; p = p.parent_) m = concat(p.nodeToParent(), m);
        return m;
    }

    public CGPoint convertToNodeSpace(CGPoint p) {
        float[] m = nodeToWorld();
        float det = m[0] * m[3] - m[1] * m[2];
        if (det == 0) return CGPoint.zero();
        float x = p.x - m[4], y = p.y - m[5];
        return CGPoint.make((m[3] * x - m[2] * y) / det, (-m[1] * x + m[0] * y) / det);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " tag=" + tag_ + " pos=" + position_ + " size=" + contentSize_;
    }
}
