// Stand-in for the cocos2d-android engine class of the same name (draws nothing): textures keyed
// by name. An image path is read from the Activity's assets (or from a file for an absolute
// path) only for its size; a missing image gives an empty texture and is not fatal.
package org.cocos2d.nodes;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static final CCTextureCache shared = new CCTextureCache();

    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        return shared;
    }

    public synchronized CCTexture2D addImage(String path) {
        CCTexture2D t = textures.get(path);
        if (t == null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            readBounds(path, o);
            t = new CCTexture2D(path, null, Math.max(0, o.outWidth), Math.max(0, o.outHeight));
            textures.put(path, t);
        }
        return t;
    }

    private static void readBounds(String path, BitmapFactory.Options o) {
        if (path.startsWith("/") && new File(path).isFile()) {
            BitmapFactory.decodeFile(path, o);
            return;
        }
        Activity a = CCDirector.sharedDirector().getActivity();
        if (a == null) return;
        try (InputStream in = a.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            System.err.println("CCTextureCache: no image " + path);
        }
    }

    /** Caches the bitmap under the key, replacing what the key held. */
    public synchronized CCTexture2D addImage(Bitmap bitmap, String key) {
        CCTexture2D t = new CCTexture2D(key, bitmap, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        textures.put(key, t);
        return t;
    }

    public synchronized CCTexture2D textureForKey(String key) {
        return textures.get(key);
    }

    public synchronized void removeTexture(String key) {
        textures.remove(key);
    }

    public synchronized void removeTexture(CCTexture2D tex) {
        textures.values().remove(tex);
    }

    public synchronized void removeAllTextures() {
        textures.clear();
    }
}
