package com.dalsalix.pucca.layer.page;

import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.config.PRConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.types.CGSize;

/**
 * A page of a menu: a leaf lists the records of its config as cells; a group holds sub pages
 * (shown as tabs or group buttons) and the one shown first.
 */
public abstract class PRCellPage implements PRScriptRes {
    public static final CGSize DEFAULT_CELL_SIZE = CGSize.make(944 * PRConsts.UI_SCALE, 160 * PRConsts.UI_SCALE);

    private final PRPaneButton button;
    private final PRConfig config;
    private final PRCellPage selectedPage;
    private final PRCellPage[] subPages;
    private PRMenuLayer menu;

    protected PRCellPage(PRPaneButton button, PRConfig config) {
        this.button = button;
        this.config = config;
        this.selectedPage = null;
        this.subPages = new PRCellPage[0];
    }

    protected PRCellPage(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        this.button = button;
        this.config = null;
        this.selectedPage = selectedPage;
        this.subPages = subPages;
    }

    protected PRCellPage(PRPaneButton button, PRCellPage[] subPages) {
        this(button, subPages[0], subPages);
    }

    public PRPaneButton getButton() {
        return button;
    }

    public PRConfig getConfig() {
        return config;
    }

    public int getSubPageCount() {
        return subPages.length;
    }

    public PRCellPage getSubPage(int index) {
        return subPages[index];
    }

    /** The sub page shown first, or null for a leaf. */
    public PRCellPage getSelectedPage() {
        return selectedPage;
    }

    /** The menu the page was last opened in. */
    public PRMenuLayer getMenu() {
        return menu;
    }

    public void setMenu(PRMenuLayer menu) {
        this.menu = menu;
    }

    /** The pane that shows this page in the menu. */
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new PRMenuScrollPane(PRMenuScrollPane.Style.VERTICAL, layer, this, callback);
    }

    public CGSize getPageCellSize() {
        return DEFAULT_CELL_SIZE;
    }

    /** The line shown under the list. */
    public String getTipText() {
        return "";
    }

    /** Whether the menu shows the player's gold and gems over this page. */
    public boolean hasShopInfo() {
        return false;
    }

    /** The records the page lists, one cell each. */
    public abstract ArrayList onCreateCellData();

    /** The cell of one record. */
    public abstract PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data);
}
