/*
 * Lists map expansions as horizontal cards through a single MAIN page tied to the EXPAND config.
 * Each time cells are built, the map helper's current width and height go to ExpandDataHelper, so
 * the list follows the map's present size. The cells are PRExpandCellView, shown in a
 * PRMenuExpandPane instead of the plain scroll pane.
 */
package com.dalsalix.pucca.layer.page;

import Helper.mcFrMapHelper;

import app.data.ExpandDataHelper;

import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuExpandPane;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRExpandCellView;
import com.dalsalix.pucca.layer.config.PRExpandConfig;

import java.util.ArrayList;
import java.util.HashMap;

/** The map expansions still to buy for the restaurant's size, the next one first. */
public class PRExpandPage extends PRDocsPage {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final PRExpandPage MAIN = new PRExpandPage(PRPaneButton.common(VIEW_EXPAND_TITLE));

    private PRExpandPage(PRPaneButton button) {
        super(button, PRExpandConfig.EXPAND);
    }

    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new PRMenuExpandPane(PRMenuScrollPane.Style.HORIZONTAL, layer, this, callback);
    }

    @Override
    public boolean hasShopInfo() {
        return true;
    }

    @Override
    public ArrayList onCreateCellData() {
        // Both sizes are read on every call rather than stored, so once the map grows the next
        // build of the list reflects the new size.
        return ExpandDataHelper.getExpandsForSize(mcFrMapHelper.getInstance().getWidth(), mcFrMapHelper.getInstance().getHeight());
    }

    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        return new PRExpandCellView(pane, data);
    }
}
