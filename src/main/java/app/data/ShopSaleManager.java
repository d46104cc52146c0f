/*
 * Tracks one timed shop sale through a start time stored under "StartTime" in saleState, which is
 * saved as the "ShopSale" section. The static block creates the instance and registers it with
 * SaveData, and the static methods read its state. The hour checks compare whole hours since the
 * epoch, while getRemainingTime uses exact milliseconds.
 */
package app.data;

import Helper.mcTimeHelper;

import java.util.HashMap;

public final class ShopSaleManager implements Persistable {
    private static final ShopSaleManager instance;

    private HashMap saleState;

    public static final ShopSaleManager getInstance() {
        return instance;
    }

    // False only while between 1 and 72 hours have passed since the sale started;
    // after that the sale is restarted.
    public static final boolean resetIfExpired() {
        boolean result = true;
        long startTime = ShopSaleManager.getStartTime();

        if (startTime == 0) {
            instance.saleState.put("StartTime", mcTimeHelper.getCurrentTime());
        } else {
            // ElapsedTime turns absolute epoch times into whole hours here, so the difference
            // counts hour boundaries crossed: a start at 10:59 and a current time of 11:01 give 1.
            ElapsedTime startElapsed = new ElapsedTime(startTime);
            ElapsedTime currentElapsed = new ElapsedTime(mcTimeHelper.getCurrentTime());
            long hoursDiff = currentElapsed.getHours() - startElapsed.getHours();
            if (hoursDiff >= 1) {
                // Example: a difference of 73 restarts the sale and returns true; 2 returns false;
                // 0 returns true and changes nothing.
                if (hoursDiff > 72) {
                    instance.saleState.put("StartTime", mcTimeHelper.getCurrentTime());
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    public static final boolean isInSaleWindow() {
        boolean inSale = false;
        long startTime = ShopSaleManager.getStartTime();
        if (startTime != 0) {
            long currentTime = mcTimeHelper.getCurrentTime();
            long startHours = startTime / 3600000;
            long currentHours = currentTime / 3600000;
            // True only while both times fall in the same whole hour since the epoch; a missing
            // start time gives false.
            if (currentHours - startHours < 1) {
                inSale = true;
            }
        }
        return inSale;
    }

    public static final long getRemainingTime() {
        long result = 0;
        long startTime = getStartTime();
        if (startTime > 0) {
            long currentTime = mcTimeHelper.getCurrentTime();
            long elapsed = currentTime - startTime;
            // One hour minus the exact elapsed time, so the result becomes negative once more than
            // an hour has passed. Example: 20 minutes elapsed gives 2,400,000 ms.
            long remaining = 3600000 - elapsed;
            result = remaining;
        }
        return result;
    }

    private static long getStartTime() {
        long startTime = 0;
        if (instance.saleState.containsKey("StartTime")) {
            // Read through Number, so any boxed numeric type is accepted.
            startTime = ((java.lang.Number) instance.saleState.get("StartTime")).longValue();
        }
        return startTime;
    }

    @Override
    public final void save(HashMap store) {
        HashMap saleState = (HashMap) this.saleState.clone();
        store.put("ShopSale", saleState);
    }

    @Override
    public final void load(HashMap store) {
        HashMap savedState = (HashMap) store.get("ShopSale");
        if (savedState != null) {
            this.saleState = (HashMap) savedState.clone();
        }
    }

    public ShopSaleManager() {
        this.saleState = new HashMap();
    }

    static {
        instance = new ShopSaleManager();
        SaveData.addSection(instance);
    }
}
