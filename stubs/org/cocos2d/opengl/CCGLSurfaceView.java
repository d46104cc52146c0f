// Stand-in for the cocos2d-android engine's GL view (draws nothing): a plain view that, while
// attached and not paused, ticks the director from the main looper about 60 times a second with the
// time passed, and hands its touches to the CCTouchDispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {
    private static final long FRAME_MS = 1000 / 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;
    private boolean paused;
    private boolean ticking;
    private long last;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - last) / 1000f;
            last = now;
            // Here the tick runs on the main thread, the same thread as touch handling; the
            // engine's view is a GLSurfaceView, which draws and ticks on its own render thread.
            CCDirector.sharedDirector().tick(dt);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public CCGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        update();
        super.onDetachedFromWindow();
    }

    public void onPause() {
        paused = true;
        update();
    }

    public void onResume() {
        paused = false;
        update();
    }

    private void update() {
        boolean run = attached && !paused;
        if (run == ticking) return;
        ticking = run;
        if (run) {
            last = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        } else {
            handler.removeCallbacks(frame);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCTouchDispatcher.sharedDispatcher().touches(event);
        return true;
    }
}
