// Stand-in for the cocos2d-android engine class of the same name (draws nothing): textures keyed
// by name. An image path is read from the Activity's assets (or from a file for an absolute path);
// a missing image gives an empty texture and is not fatal.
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
            t = new CCTexture2D(path, read(path));
            textures.put(path, t);
        }
        return t;
    }

    private static Bitmap read(String path) {
        if (path.startsWith("/") && new File(path).isFile()) return BitmapFactory.decodeFile(path);
        Activity a = CCDirector.sharedDirector().getActivity();
        if (a != null) {
            try (InputStream in = a.getAssets().open(path)) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // a missing image is shown as nothing
            }
        }
        System.err.println("CCTextureCache: no image " + path);
        return null;
    }

    /** Caches the bitmap under the key, replacing what the key held. */
    public synchronized CCTexture2D addImage(Bitmap bitmap, String key) {
        CCTexture2D t = new CCTexture2D(key, bitmap);
        textures.put(key, t);
        return t;
    }

    public synchronized void removeTexture(String key) {
        textures.remove(key);
    }
}
