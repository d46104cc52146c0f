// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a node showing a
// texture or a sprite frame; its content size is the image's. It keeps colour and opacity.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode implements CCRGBAProtocol {
    protected CCTexture2D texture_;
    protected ccColor3B color_ = new ccColor3B(ccColor3B.ccWHITE);
    protected int opacity_ = 255;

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

    protected CCSprite() {
        setAnchorPoint(0.5f, 0.5f);
    }

    protected CCSprite(String path) {
        this(CCTextureCache.sharedTextureCache().addImage(path));
    }

    protected CCSprite(CCTexture2D texture) {
        this();
        setTexture(texture);
    }

    protected CCSprite(CCSpriteFrame frame) {
        this();
        setDisplayFrame(frame);
    }

    private void setTexture(CCTexture2D texture) {
        texture_ = texture;
        if (texture == null) setContentSize(0, 0);
        else setContentSize(texture.getWidth(), texture.getHeight());
    }

    /** The image shown (its key names it). */
    public CCTexture2D getTexture() {
        return texture_;
    }

    private void setDisplayFrame(CCSpriteFrame frame) {
        texture_ = frame.getTexture();
        setContentSize(frame.getOriginalSize());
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
