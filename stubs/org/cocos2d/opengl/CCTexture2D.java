// Stand-in for the cocos2d-android engine class of the same name (draws nothing, uploads nothing):
// an image known by its key, with its bitmap (null when the image is missing) and its size in pixels.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final String key;
    private final Bitmap bitmap;

    public CCTexture2D(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }

    /** The name the texture is cached under (an asset path or a caller's key). */
    public String getKey() {
        return key;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public float getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public CGSize getContentSize() {
        return CGSize.make(getWidth(), getHeight());
    }

    @Override
    public String toString() {
        return key;
    }
}
