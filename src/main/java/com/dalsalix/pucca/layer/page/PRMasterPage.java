/*
 * Mastery menu pages: STOVE, CHEF and STAFF leaves, each holding a category string instead of a
 * config, and MAIN, a group that opens on STOVE. The static currentPage tracks the selected tab
 * and is reset to STOVE. Leaves list rows in a PRMenuMasterPane. STOVE draws its rows from
 * DecoHelper and adds each stove's mastery step and count, while the actor tabs list the
 * ActorTable actors of their category with the name only.
 */
package com.dalsalix.pucca.layer.page;

import app.data.ActorTable;
import app.data.DecoHelper;

import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuMasterPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRListCellView;
import com.dalsalix.pucca.layer.config.PRConfig;

import Helper.JmcObjectHelper;
import Helper.mcCmDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

/** The mastery menu: the stoves (with their mastery step and dishes cooked), the chefs and the staff, a tab each. */
public class PRMasterPage extends PRListCellPage {
    public static final PRMasterPage STOVE = new PRMasterPage(new PRPaneButton(PRPaneButton.Style.MASTERY, VIEW_MASTER_STOVE, null), "stove");
    public static final PRMasterPage CHEF = new PRMasterPage(new PRPaneButton(PRPaneButton.Style.MASTERY, VIEW_MASTER_CHEF, null), "chef");
    public static final PRMasterPage STAFF = new PRMasterPage(new PRPaneButton(PRPaneButton.Style.MASTERY, VIEW_MASTER_STAFF, null), "staff");
    /**
     * The three leaves precede MAIN so they are not null when this array is built.
     */
    public static final PRMasterPage MAIN = new PRMasterPage(PRPaneButton.common(VIEW_MASTER_TITLE), STOVE, new PRMasterPage[] {STOVE, CHEF, STAFF});

    private static PRMasterPage currentPage = STOVE;

    /**
     * Null only on MAIN. Leaves use it both as DecoHelper's item category and as ActorTable's
     * actor category.
     */
    private final String category;

    private PRMasterPage(PRPaneButton button, String category) {
        super(button, (PRConfig) null);
        this.category = category;
    }

    private PRMasterPage(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        super(button, selectedPage, subPages);
        this.category = null;
    }

    public static PRMasterPage getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(PRMasterPage page) {
        currentPage = page;
    }

    public static void releaseStaticInfos() {
        currentPage = STOVE;
    }

    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        // The callback is not used, because the mastery pane takes only the layer and the page.
        return new PRMenuMasterPane(layer, this);
    }

    /** The stoves of the object table, or the actors of the category. */
    @Override
    public ArrayList onCreateCellData() {
        if (category == null) return new ArrayList();
        // STOVE is picked out by identity, not by its category string. JmcObjectHelper.Default and
        // true are passed through to DecoHelper as they stand.
        if (this == STOVE) return DecoHelper.getInstance().getItems(category, JmcObjectHelper.Default, true);
        return ActorTable.getActorsByCategory(category);
    }

    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        String value = null;
        // Only stove rows get a value; actor rows pass null.
        if (this == STOVE) {
            String id = (String) data.get("key");
            // The record's "key" is the id asked of mcCmDataHelper. For a stove at step 3 whose
            // getMaster returns 120, the text reads "Lv 3 (120)".
            value = "Lv " + mcCmDataHelper.getInstance().getMasterStep(id) + " (" + mcCmDataHelper.getInstance().getMaster(id) + ")";
        }
        // The row title is the record's "name"; a record without one passes null.
        return new PRListCellView(pane, data, (String) data.get("name"), value);
    }
}
