/*
 * Holds the platform session map in one eagerly created instance and stores it in the "platform"
 * file through FileStore. load reads the file once, and validate treats the session as usable only
 * when both "ID" and "UDID" are non-empty. Reads cope with a missing map, and setters create the
 * map when needed.
 */
package app.data;

import java.util.HashMap;

import util.Stringutil;

public final class SessionManager {
    private static SessionManager instance;

    /**
     * Every validate call sets this to true whatever the result, so it shows that a check has run,
     * not that it passed.
     */
    private boolean ready;
    private HashMap data;

    public static SessionManager getInstance() {
        return SessionManager.instance;
    }

    public final String getValue(String key) {
        if (this.data == null || !this.data.containsKey(key)) {
            return null;
        } else {
            return (String) this.data.get(key);
        }
    }

    public final void setValue(String key, String value) {
        if (this.data == null) {
            this.data = new HashMap();
            this.data.put(key, value);
        } else {
            this.data.put(key, value);
        }
        // The validation result is ignored here; only the ready flag changes.
        this.validate();
    }

    public final void setGuest(boolean value) {
        if (this.data == null) {
            this.data = new HashMap();
        }
        // Unlike setValue, this does not run validation.
        this.data.put("Guest", value);
    }

    public final Boolean isReady() {
        return this.ready;
    }

    public final String getUserId() {
        String userId = null;
        if (this.data == null) {
            userId = null;
        } else if (!this.data.containsKey("ID")) {
            // With a map but no "ID", falls back to the user id in AppSettings; with no map at
            // all, returns null.
            userId = AppSettings.getInstance().userId;
        } else {
            userId = (String) this.data.get("ID");
        }
        return userId;
    }

    public final void save() {
        if (this.data != null) {
            FileStore.saveData(this.data, "platform");
        }
    }

    public final boolean validate() {
        boolean valid = false;
        if (this.data == null) {
            this.ready = true;
            valid = false;
        } else {
            String userId = this.getValue("ID");
            if (Stringutil.IsNullOrEmpty(userId)) {
                this.ready = true;
                valid = false;
            } else {
                String udid = this.getValue("UDID");
                if (Stringutil.IsNullOrEmpty(udid)) {
                    this.ready = true;
                    valid = false;
                } else {
                    this.ready = true;
                    valid = true;
                }
            }
        }
        return valid;
    }

    private SessionManager() {
        this.data = null;
        this.ready = false;
    }

    public final boolean isGuest() {
        if (this.data == null) {
            return false;
        } else if (!this.data.containsKey("Guest")) {
            return false;
        } else {
            return ((Boolean) this.data.get("Guest")).booleanValue();
        }
    }

    public final boolean load() {
        boolean result = false;
        // Once a map exists, later calls return true without rereading the file or validating
        // again.
        if (this.data != null) {
            result = true;
        } else {
            HashMap savedData = FileStore.load("platform");
            if (savedData == null) {
                // A missing file leaves an empty map, so the next load returns true at once even
                // though nothing was read.
                this.data = new HashMap();
                result = false;
            } else {
                this.data = savedData;
                boolean valid = this.validate();
                result = valid;
            }
        }
        return result;
    }

    public final void clear() {
        if (this.data != null) {
            this.data.clear();
            // Saving the emptied map overwrites the file, so the session is also gone after a
            // restart.
            this.save();
        }
    }

    static {
        instance = new SessionManager();
    }
}
