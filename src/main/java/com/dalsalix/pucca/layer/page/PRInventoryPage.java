/*
 * Builds the inventory cards from the save map's "Inventory" table of id to count. Each id is
 * looked up first among objects (DecoHelper) and then among recipes (RecipeDocs). Ids found in
 * neither table, or with a count of zero or less, are skipped. The card then tells the two kinds
 * apart again: an id with a DecoHelper entry can be bought, and any other is treated as a gift
 * recipe.
 */
package com.dalsalix.pucca.layer.page;

import Helper.mcFrMapHelper;

import app.data.DecoHelper;
import app.data.RecipeDocs;

import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuInventoryPane;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.config.PRConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The inventory: what the save keeps ("Inventory": id to count); its objects are placed without a
 * charge, the gift recipes friends sent are only shown.
 */
public class PRInventoryPage extends PRDocsPage {
    public static final PRInventoryPage MAIN = new PRInventoryPage(PRPaneButton.common(VIEW_INVENTORY_TITLE));

    /**
     * Always MAIN: no setter exists, and releaseStaticInfos sets it to MAIN again.
     */
    private static PRInventoryPage currentPage = MAIN;

    private PRInventoryPage(PRPaneButton button) {
        super(button, (PRConfig) null);
    }

    public static PRInventoryPage getCurrentPage() {
        return currentPage;
    }

    public static void releaseStaticInfos() {
        currentPage = MAIN;
    }

    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new PRMenuInventoryPane(layer, this, callback);
    }

    @Override
    public ArrayList onCreateCellData() {
        ArrayList list = new ArrayList();
        HashMap kept = (HashMap) mcFrMapHelper.getInstance().saveMap().get("Inventory");
        // A save with no inventory table gives an empty list rather than an error.
        if (kept == null) return list;
        // Copying into a TreeMap sorts the ids in natural order, so the saved ids "b" and "a" come
        // out as "a", "b" instead of in hash order. The ids must be Strings, as the casts below
        // also require.
        for (Object id : new TreeMap(kept).keySet()) {
            HashMap record = DecoHelper.getInstance().getEntry((String) id);
            // An id found in both tables resolves to the object, because the recipe lookup runs
            // only when DecoHelper finds nothing.
            if (record == null) record = RecipeDocs.getInstance().getEntry((String) id);
            // The count must be a Number. An id saved with count 0 stays in the save but gets no
            // card.
            if (record != null && ((Number) kept.get(id)).intValue() > 0) list.add(record);
        }
        return list;
    }

    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        return new PRMenuCellView(pane, data) {
            @Override
            public String getID() {
                // The id is taken from the record through DecoHelper.getObjectId, for recipe
                // records as well as objects.
                return DecoHelper.getObjectId(getData());
            }

            @Override
            public boolean isCanBuy() {
                // An object record maps back to a DecoHelper entry and a gift recipe does not,
                // which is the test the image key relies on.
                return DecoHelper.getInstance().getEntry(getID()) != null;
            }

            /** A gift recipe's picture is named by its key, as in the recipe menus. */
            @Override
            public String getImageKey() {
                return isCanBuy() ? getID() : RecipeDocs.getKey(getData());
            }
        };
    }
}
