/*
 * A DataStore that TempDataManager saves under its "news" section.
 */
package app.data;

import java.util.HashMap;

public final class NewsStore extends DataStore {
    public NewsStore(HashMap data) {
        super(data);
    }
}
