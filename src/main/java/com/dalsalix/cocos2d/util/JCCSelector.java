package com.dalsalix.cocos2d.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A key with a target and the name of its public method name(Object sender). */
public class JCCSelector {
    private final Object key;
    private final Object target;
    private final String selector;

    public JCCSelector(Object key, Object target, String selector) {
        this.key = key;
        this.target = target;
        this.selector = selector;
    }

    public Object getKey() {
        return key;
    }

    /** Calls target.selector(sender); nothing when there is no target or name. */
    public void perform(Object sender) {
        if (target == null || selector == null) return;
        try {
            Method m = target.getClass().getMethod(selector, Object.class);
            // the target may be a class that is not public (an anonymous one, say)
            m.setAccessible(true);
            m.invoke(target, sender);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no public method " + selector + "(Object) in " + target.getClass().getName(), e);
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
