/*
 * Keeps the fix, news and alert stores in one lazily created instance, loaded from the "_TempData"
 * file and written back as one map with three sections. save writes the live maps of the current
 * stores; reset swaps in empty stores and saves immediately.
 */
package app.data;

import java.util.HashMap;

public final class TempDataManager {
    private static TempDataManager instance;

    private FixStore fixStore;
    private NewsStore newsStore;
    private AlertStore alertStore;

    public static final TempDataManager getInstance() {
        // The constructor reads the file on first use.
        if (TempDataManager.instance == null) {
            TempDataManager.instance = new TempDataManager();
        }
        return TempDataManager.instance;
    }

    public static final void save() {
        HashMap storeData = new HashMap();
        storeData.put("fix", getInstance().fixStore.getData());
        storeData.put("news", getInstance().newsStore.getData());
        storeData.put("alert", getInstance().alertStore.getData());
        FileStore.saveData(storeData, "_TempData");
    }

    public static final void reset() {
        // New store objects replace the old ones. Callers still holding a store from getFixStore
        // or the other getters keep the old object, which is no longer saved.
        getInstance().fixStore = new FixStore((HashMap) null);
        getInstance().newsStore = new NewsStore((HashMap) null);
        getInstance().alertStore = new AlertStore((HashMap) null);
        save();
    }

    public static final FixStore getFixStore() {
        return getInstance().fixStore;
    }

    public static final NewsStore getNewsStore() {
        return getInstance().newsStore;
    }

    public static final AlertStore getAlertStore() {
        return getInstance().alertStore;
    }

    private TempDataManager() {
        HashMap storeData = FileStore.load("_TempData");
        if (storeData == null) {
            this.fixStore = new FixStore((HashMap) null);
            this.newsStore = new NewsStore((HashMap) null);
            this.alertStore = new AlertStore((HashMap) null);
        } else {
            // A section missing from the file gives null here, and DataStore turns that into an
            // empty map.
            HashMap fixData = (HashMap) storeData.get("fix");
            this.fixStore = new FixStore(fixData);
            HashMap newsData = (HashMap) storeData.get("news");
            this.newsStore = new NewsStore(newsData);
            HashMap alertData = (HashMap) storeData.get("alert");
            this.alertStore = new AlertStore(alertData);
        }
    }
}
