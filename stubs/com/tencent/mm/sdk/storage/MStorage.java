// Stand-in for the old WeChat SDK's storage base (com.tencent.mm.sdk.storage): it tells its
// listeners of a change (MStorage$1) and that it has loaded (MStorage$2).
package com.tencent.mm.sdk.storage;

public class MStorage {
    public interface IOnStorageChange {
        void onStorageChange(String event);
    }

    public interface IOnStorageLoaded {
        void onStorageLoaded();
    }

    private final MStorageEvent changed = new MStorage$1(this);
    private final MStorageEvent loaded = new MStorage$2(this);

    public void add(IOnStorageChange listener) {
        changed.add(listener);
    }

    public void add(IOnStorageLoaded listener) {
        loaded.add(listener);
    }

    public void doNotify(String event) {
        changed.event(event);
    }

    public void doLoaded() {
        loaded.event(null);
    }
}
