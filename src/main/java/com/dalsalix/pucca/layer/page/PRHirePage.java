/*
 * Hire menu pages, built as four fixed instances: CHEF, STAFF and PET leaves, each with a
 * PRHireConfig, and MAIN, a group that opens on CHEF. The static currentPage keeps the selected
 * tab across menus and goes back to CHEF on releaseStaticInfos. A leaf lists the ActorTable actors
 * of its config's category as cards in a PRMenuHirePane, with gold and gems shown. Each card asks
 * mcActorHelper about its own id for its lock and purchase state.
 */
package com.dalsalix.pucca.layer.page;

import Helper.mcActorHelper;

import app.data.ActorTable;

import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuHirePane;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.config.PRHireConfig;

import java.util.ArrayList;
import java.util.HashMap;

/** The hire menu: a tab per actor category (chefs, staff, pets), each listing its ActorTable actors. */
public class PRHirePage extends PRDocsPage {
    public static final PRHirePage CHEF = new PRHirePage(new PRPaneButton(PRPaneButton.Style.OBJECT_SUB, VIEW_HIRE_CHEF, null), PRHireConfig.CHEF);
    public static final PRHirePage STAFF = new PRHirePage(new PRPaneButton(PRPaneButton.Style.OBJECT_SUB, VIEW_HIRE_STAFF, null), PRHireConfig.STAFF);
    public static final PRHirePage PET = new PRHirePage(new PRPaneButton(PRPaneButton.Style.OBJECT_SUB, VIEW_HIRE_PET, null), PRHireConfig.PET);

    /**
     * The three leaves are declared first so they are already set when this array is built; static
     * fields initialise in text order.
     */
    public static final PRHirePage MAIN = new PRHirePage(PRPaneButton.common(VIEW_HIRE_TITLE), CHEF, new PRHirePage[] {CHEF, STAFF, PET});

    private static PRHirePage currentPage = CHEF;

    /**
     * Both constructors are private, so the four statics are the only hire pages.
     */
    private PRHirePage(PRPaneButton button, PRHireConfig config) {
        super(button, config);
    }

    private PRHirePage(PRPaneButton button, PRHirePage selectedPage, PRHirePage[] subPages) {
        super(button, selectedPage, subPages);
    }

    public static PRHirePage getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(PRHirePage page) {
        currentPage = page;
    }

    public static void releaseStaticInfos() {
        currentPage = CHEF;
    }

    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new PRMenuHirePane(layer, this, callback);
    }

    @Override
    public boolean hasShopInfo() {
        return true;
    }

    @Override
    public ArrayList onCreateCellData() {
        // Only leaves may call this: MAIN's config is null, so the cast and the getCategory call
        // need a leaf's PRHireConfig.
        return ActorTable.getActorsByCategory(((PRHireConfig) getConfig()).getCategory());
    }

    /** An actor: locked until its unlock level, bought once. */
    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        return new PRMenuCellView(pane, data) {
            @Override
            public boolean isLocked() {
                // The lock state is asked of the helper on each call rather than stored in the
                // cell.
                return mcActorHelper.isLock(getID());
            }

            @Override
            public boolean isCanBuy() {
                // Buyable only while the actor is not yet owned, so a card for an owned actor
                // cannot be bought again.
                return !mcActorHelper.isBoughtActor(getID());
            }
        };
    }
}
