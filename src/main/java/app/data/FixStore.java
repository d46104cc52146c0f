/*
 * A DataStore that TempDataManager saves under its "fix" section.
 */
package app.data;

import java.util.HashMap;

public final class FixStore extends DataStore {
    public FixStore(HashMap data) {
        super(data);
    }
}
