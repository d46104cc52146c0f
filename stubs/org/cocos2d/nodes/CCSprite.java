// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a node showing a
// texture or a sprite frame; its content size is the image's. It keeps colour and opacity.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
    protected CCTexture2D texture_;
    protected CGRect rect_;
    protected ccColor3B color_ = new ccColor3B(ccColor3B.ccWHITE);
    protected int opacity_ = 255;
    protected boolean flipX_;
    protected boolean flipY_;

    /** An image by its path under the assets. */
    public static CCSprite sprite(String path) {
        return new CCSprite(path);
    }

    public static CCSprite sprite(CCTexture2D texture) {
        return new CCSprite(texture);
    }

    public static CCSprite sprite(CCSpriteFrame frame) {
        return new CCSprite(frame);
    }

    public CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    public CCSprite(String path) {
        this(CCTextureCache.sharedTextureCache().addImage(path));
    }

    public CCSprite(CCTexture2D texture) {
        this();
        setTexture(texture);
    }

    public CCSprite(CCSpriteFrame frame) {
        this();
        setDisplayFrame(frame);
    }

    public void setTexture(CCTexture2D texture) {
        texture_ = texture;
        rect_ = texture == null ? CGRect.zero() : CGRect.make(0, 0, texture.getWidth(), texture.getHeight());
        setContentSize(rect_.size);
    }

    public CCTexture2D getTexture() {
        return texture_;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        texture_ = frame.getTexture();
        rect_ = frame.getRect();
        setContentSize(frame.getOriginalSize());
    }

    public CGRect getTextureRect() {
        return rect_;
    }

    public void setFlipX(boolean f) {
        flipX_ = f;
    }

    public boolean getFlipX() {
        return flipX_;
    }

    public void setFlipY(boolean f) {
        flipY_ = f;
    }

    public boolean getFlipY() {
        return flipY_;
    }

    @Override
    public void setColor(ccColor3B color) {
        color_ = new ccColor3B(color);
    }

    @Override
    public ccColor3B getColor() {
        return new ccColor3B(color_);
    }

    @Override
    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    @Override
    public int getOpacity() {
        return opacity_;
    }

    @Override
    public String toString() {
        return super.toString() + " image=" + texture_;
    }
}
