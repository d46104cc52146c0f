// Stand-in for the cocos2d-android engine class of the same name (draws nothing): sprite frames
// keyed by name.
package org.cocos2d.nodes;

import java.util.HashMap;

public class CCSpriteFrameCache {
    private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();

    private final HashMap<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static CCSpriteFrameCache sharedSpriteFrameCache() {
        return shared;
    }

    public synchronized void addSpriteFrame(CCSpriteFrame frame, String name) {
        frames.put(name, frame);
    }

    public synchronized CCSpriteFrame spriteFrameByName(String name) {
        return frames.get(name);
    }

    public synchronized CCSpriteFrame getSpriteFrame(String name) {
        return frames.get(name);
    }

}
