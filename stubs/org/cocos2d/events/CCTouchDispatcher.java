// Stand-in for the cocos2d-android engine class of the same name (draws nothing): hands each
// MotionEvent to the touch delegates in priority order (lower first, then in the order added);
// a delegate that returns true swallows it.
package org.cocos2d.events;

import java.util.ArrayList;

import android.view.MotionEvent;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
    private static final CCTouchDispatcher shared = new CCTouchDispatcher();

    private static final class Handler {
        final CCTouchDelegateProtocol delegate;
        final int priority;

        Handler(CCTouchDelegateProtocol delegate, int priority) {
            this.delegate = delegate;
            this.priority = priority;
        }
    }

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();

    public static CCTouchDispatcher sharedDispatcher() {
        return shared;
    }

    public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
        removeDelegate(delegate);
        int i = 0;
        while (i < handlers.size() && handlers.get(i).priority <= priority) i++;
        handlers.add(i, new Handler(delegate, priority));
    }

    public void removeDelegate(CCTouchDelegateProtocol delegate) {
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).delegate == delegate) {
                handlers.remove(i);
                return;
            }
        }
    }

    public void removeAllDelegates() {
        handlers.clear();
    }

    /** Delivers the event; true when a delegate swallowed it. */
    public boolean touches(MotionEvent event) {
        for (Handler h : new ArrayList<Handler>(handlers)) {
            if (!handlers.contains(h)) continue;
            boolean swallowed;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    swallowed = h.delegate.ccTouchesBegan(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    swallowed = h.delegate.ccTouchesMoved(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    swallowed = h.delegate.ccTouchesEnded(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swallowed = h.delegate.ccTouchesCancelled(event);
                    break;
                default:
                    return false;
            }
            if (swallowed) return true;
        }
        return false;
    }
}
