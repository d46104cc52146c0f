/*
 * Keeps alert entries in a DataStore map and reports whether at least one entry exists.
 */
package app.data;

import java.util.HashMap;

public final class AlertStore extends DataStore {
    public AlertStore(HashMap store) {
        super(store);
    }

    public final boolean hasAlerts() {
        int storeSize = this.size();
        if (storeSize > 0) {
            return true;
        }
        return false;
    }
}
