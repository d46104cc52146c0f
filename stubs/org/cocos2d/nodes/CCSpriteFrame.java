// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a piece cut from
// a texture; it keeps the texture and the untrimmed size of the image (the sprite's content size).
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
    private final CCTexture2D texture;
    private final CGSize originalSize;

    protected CCSpriteFrame(CCTexture2D texture, CGSize originalSize) {
        this.texture = texture;
        this.originalSize = originalSize;
    }

    /** The rectangle and offset place the piece when drawing, which this stand-in does not do. */
    public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset, CGSize originalSize) {
        return new CCSpriteFrame(texture, originalSize);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGSize getOriginalSize() {
        return originalSize;
    }
}
