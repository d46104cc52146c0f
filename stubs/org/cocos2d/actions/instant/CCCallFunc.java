// Stand-in for the cocos2d-android engine class of the same name (draws nothing): calls the
// target's public no-argument method named by the selector when it runs.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CCCallFunc extends CCInstantAction {
    /** A call-back handed on with two values (sender and data). */
    public interface Callback {
        void onExecute(Object sender, Object data);
    }

    protected final Object targetCallback;
    protected final String selector;

    protected CCCallFunc(Object t, String s) {
        targetCallback = t;
        selector = s;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    public void update(float t) {
        Method m;
        try {
            m = targetCallback.getClass().getMethod(selector);
        } catch (NoSuchMethodException e) {
            System.err.println("CCCallFunc: no public method " + selector + "() in " + targetCallback.getClass().getName());
            return;
        }
        try {
            m.setAccessible(true);
            m.invoke(targetCallback);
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
