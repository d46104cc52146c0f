/*
 * Wraps one HashMap behind simple key access; the constructor replaces a null map with an empty
 * one. getData returns the live map, so callers who write to it change the store.
 */
package app.data;

import java.util.HashMap;

class DataStore {
    private HashMap data;

    public Object get(String key) {
        return this.data.get(key);
    }

    public void put(String key, Object value) {
        this.data.put(key, value);
    }

    public HashMap getData() {
        return this.data;
    }

    public boolean contains(String key) {
        return this.data.containsKey(key);
    }

    public void clear() {
        this.data.clear();
    }

    public int size() {
        return this.data.size();
    }

    public DataStore(HashMap data) {
        this.data = data;
        if (this.data == null) {
            this.data = new HashMap();
        }
    }
}
