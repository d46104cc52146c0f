// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a rectangle of a
// texture, with the offset and the untrimmed size of the image it was cut from.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
    private final CCTexture2D texture;
    private final CGRect rect;
    private final CGPoint offset;
    private final CGSize originalSize;

    protected CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset, CGSize originalSize) {
        this.texture = texture;
        this.rect = rect;
        this.offset = offset;
        this.originalSize = originalSize;
    }

    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset, CGSize originalSize) {
        return new CCSpriteFrame(texture, rect, offset, originalSize);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGRect getRect() {
        return rect;
    }

    public CGPoint getOffset() {
        return offset;
    }

    public CGSize getOriginalSize() {
        return originalSize;
    }
}
