// Stand-in for the old WeChat SDK's storage events (com.tencent.mm.sdk.storage): a list of
// listeners, each handed an event's argument through processEvent.
package com.tencent.mm.sdk.storage;

import java.util.ArrayList;
import java.util.List;

public abstract class MStorageEvent {
    private final List<Object> listeners = new ArrayList<Object>();

    public void add(Object listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }

    public void event(Object arg) {
        for (Object listener : new ArrayList<Object>(listeners)) processEvent(listener, arg);
    }

    protected abstract void processEvent(Object listener, Object arg);
}
