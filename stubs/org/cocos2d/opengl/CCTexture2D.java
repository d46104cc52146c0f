// Stand-in for the cocos2d-android engine class of the same name (draws nothing, uploads nothing):
// an image known by its key, with its size in pixels and the bitmap when one was handed in.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final String key;
    private final Bitmap bitmap;
    private final float width;
    private final float height;

    public CCTexture2D(String key, Bitmap bitmap, float width, float height) {
        this.key = key;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    /** The name the texture is cached under (an asset path or a caller's key). */
    public String getKey() {
        return key;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }

    @Override
    public String toString() {
        return key;
    }
}
