// Stand-in for the cocos2d-android engine class of the same name (draws nothing): holds the
// Activity, the window size and the running scene, and drives the clock. A host advances the
// clock with tick(dt) (the GL view's stand-in calls it about 60 times a second on the main looper).
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import org.cocos2d.actions.CCScheduler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector shared = new CCDirector();

    private Activity activity;
    private CCGLSurfaceView openGLView;
    private final CGSize screenSize = CGSize.zero();
    private CCScene runningScene;
    private CCScene nextScene;
    private boolean paused;
    private boolean inTick;

    public static CCDirector sharedDirector() {
        return shared;
    }

    /** Takes the view (and its Activity) that shows the scenes. */
    public void attachInView(CCGLSurfaceView view) {
        openGLView = view;
        Context c = view.getContext();
        if (c instanceof Activity) activity = (Activity) c;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setScreenSize(float w, float h) {
        screenSize.width = w;
        screenSize.height = h;
    }

    /** The window in points: the size set, else the view's, else the Activity's display. */
    public CGSize winSize() {
        if (screenSize.width > 0 && screenSize.height > 0) return CGSize.make(screenSize.width, screenSize.height);
        if (openGLView != null && openGLView.getWidth() > 0 && openGLView.getHeight() > 0) {
            return CGSize.make(openGLView.getWidth(), openGLView.getHeight());
        }
        if (activity != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            return CGSize.make(dm.widthPixels, dm.heightPixels);
        }
        return CGSize.zero();
    }

    /** A point in view coordinates (y down) to scene coordinates (y up). */
    public CGPoint convertToGL(CGPoint uiPoint) {
        return CGPoint.make(uiPoint.x, winSize().height - uiPoint.y);
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        replaceScene(scene);
    }

    /** Swaps the running scene at once, or at the end of the tick when called from inside one. */
    public void replaceScene(CCScene scene) {
        nextScene = scene;
        if (!inTick) setNextScene();
    }

    private void setNextScene() {
        CCScene next = nextScene;
        nextScene = null;
        if (next == null) return;
        CCScene old = runningScene;
        if (old != null) {
            old.onExit();
            old.cleanup();
        }
        runningScene = next;
        next.onEnter();
        next.onEnterTransitionDidFinish();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Leaves the running scene and drops the touch delegates. */
    public void end() {
        if (runningScene != null) {
            runningScene.onExit();
            runningScene.cleanup();
        }
        runningScene = null;
        nextScene = null;
        CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
    }

    /** Advances the clock by dt seconds: timers and actions, then a pending scene change. */
    public void tick(float dt) {
        if (inTick) return;
        inTick = true;
        try {
            if (!paused) {
                CCScheduler.sharedScheduler().tick(dt);
            }
        } finally {
            inTick = false;
        }
        setNextScene();
    }
}
