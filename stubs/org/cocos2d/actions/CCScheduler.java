// Stand-in for the cocos2d-android engine class of the same name (draws nothing): the clock's
// timers. Each timer belongs to a node and fires only while that node is running; a named timer
// calls the target's public method name(float dt) by reflection.
package org.cocos2d.actions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;

/**
 * Runs per-node timers from tick, which takes the seconds passed, and then steps the shared action
 * manager; timers whose owner is not running are skipped on each tick. In cocos2d-android, by
 * contrast, a node pauses and resumes its own timers as it exits and enters, and the action
 * manager is updated as a scheduled target of the scheduler.
 */
public class CCScheduler {
    private static final CCScheduler shared = new CCScheduler();

    private final ArrayList<Timer> timers = new ArrayList<Timer>();

    public static CCScheduler sharedScheduler() {
        return shared;
    }

    private static final class Timer {
        final CCNode owner;
        final Object key;
        final Object target;
        final Method method;
        float interval;
        float elapsed;
        boolean removed;

        Timer(CCNode owner, Object key, Object target, Method method, float interval) {
            this.owner = owner;
            this.key = key;
            this.target = target;
            this.method = method;
            if (method != null) method.setAccessible(true);
            this.interval = interval;
        }

        void fire(float dt) {
            if (method == null) {
                ((UpdateCallback) target).update(dt);
                return;
            }
            try {
                method.invoke(target, dt);
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                if (c instanceof RuntimeException) throw (RuntimeException) c;
                if (c instanceof Error) throw (Error) c;
                throw new RuntimeException(c);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Timer find(CCNode owner, Object key) {
        for (Timer t : timers) {
            if (!t.removed && t.owner == owner && t.key.equals(key)) return t;
        }
        return null;
    }

    /** Calls owner.selector(float) every interval seconds (every tick when interval is 0). */
    public void schedule(String selector, CCNode owner, float interval) {
        Timer old = find(owner, selector);
        if (old != null) {
            old.interval = interval;
            return;
        }
        Method m;
        try {
            m = owner.getClass().getMethod(selector, float.class);
        } catch (NoSuchMethodException e) {
            System.err.println("CCScheduler: no public method " + selector + "(float) in " + owner.getClass().getName());
            return;
        }
        timers.add(new Timer(owner, selector, owner, m, interval));
    }

    /** Calls callback.update(float) every interval seconds while owner runs. */
    public void schedule(UpdateCallback callback, CCNode owner, float interval) {
        Timer old = find(owner, callback);
        if (old != null) {
            old.interval = interval;
            return;
        }
        timers.add(new Timer(owner, callback, callback, null, interval));
    }

    /** Calls owner.update(float) every tick. */
    public void scheduleUpdate(CCNode owner) {
        if (find(owner, UPDATE) != null) return;
        if (owner instanceof UpdateCallback) {
            timers.add(new Timer(owner, UPDATE, owner, null, 0));
            return;
        }
        try {
            timers.add(new Timer(owner, UPDATE, owner, owner.getClass().getMethod("update", float.class), 0));
        } catch (NoSuchMethodException e) {
            System.err.println("CCScheduler: no public method update(float) in " + owner.getClass().getName());
        }
    }

    private static final Object UPDATE = new Object();

    public void unscheduleUpdate(CCNode owner) {
        unschedule(owner, UPDATE);
    }

    public void unschedule(String selector, CCNode owner) {
        unschedule(owner, selector);
    }

    private void unschedule(CCNode owner, Object key) {
        Timer t = find(owner, key);
        if (t != null) {
            t.removed = true;
            timers.remove(t);
        }
    }

    public void unscheduleAll(CCNode owner) {
        for (Timer t : new ArrayList<Timer>(timers)) {
            if (t.owner == owner) {
                t.removed = true;
                timers.remove(t);
            }
        }
    }

    /** Advances every timer of a running node (update timers first), then the actions, by dt seconds. */
    public void tick(float dt) {
        ArrayList<Timer> list = new ArrayList<Timer>();
        for (Timer t : timers) if (t.key == UPDATE) list.add(t);
        for (Timer t : timers) if (t.key != UPDATE) list.add(t);
        for (Timer t : list) {
            if (t.removed || !t.owner.isRunning()) continue;
            t.elapsed += dt;
            if (t.elapsed >= t.interval) {
                float e = t.elapsed;
                t.elapsed = 0;
                t.fire(e);
            }
        }
        CCActionManager.sharedManager().update(dt);
    }
}
