/*
 * Base for item shop pages. A leaf takes the ShopDocs items of its PRItemShopConfig type and
 * orders them with ShopDocs.sortByOrder, then makes a PRItemShopCellView for each. A group page
 * has no config and lists nothing.
 */
package com.dalsalix.pucca.layer.page;

import app.data.ShopDocs;

import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRItemShopCellView;
import com.dalsalix.pucca.layer.config.PRItemShopConfig;

import java.util.ArrayList;
import java.util.HashMap;

/** A page of the item shop: the ShopDocs products of its config's type. */
public class PRItemShopPage extends PRDocsPage {
    /**
     * Leaves must be built with a PRItemShopConfig, which is what the cast in onCreateCellData
     * relies on.
     */
    protected PRItemShopPage(PRPaneButton button, PRItemShopConfig config) {
        super(button, config);
    }

    protected PRItemShopPage(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        super(button, selectedPage, subPages);
    }

    @Override
    public boolean hasShopInfo() {
        return true;
    }

    @Override
    public ArrayList onCreateCellData() {
        if (getConfig() == null) return new ArrayList();
        return ShopDocs.sortByOrder(ShopDocs.getInstance().getItemsByType(((PRItemShopConfig) getConfig()).getType()));
    }

    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        return new PRItemShopCellView(pane, data);
    }
}
