package com.dalsalix.pucca.layer.cell;

import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;

import java.util.HashMap;

/**
 * A cell of a menu pane showing one record. The record is attached when the cell is made; the
 * cell builds its nodes (onInstall) when it first enters the scene, then refreshes them. A cell out
 * of the pane's view is hidden.
 */
public class PRCellView extends JCCLayer {
    private final PRMenuViewPane menu;
    private final HashMap data;
    private boolean installed;

    public PRCellView(PRMenuViewPane menu, HashMap data) {
        super();
        this.menu = menu;
        this.data = data;
        if (menu != null && menu.getCurrentPage() != null) setContentSize(menu.getCurrentPage().getPageCellSize());
        onAttachData(data);
    }

    /** The pane the cell is in. */
    public PRMenuViewPane getMenu() {
        return menu;
    }

    /** The record the cell shows. */
    public HashMap getData() {
        return data;
    }

    /** The record's id ("ID" in the record). */
    public String getID() {
        Object id = data == null ? null : data.get("ID");
        return id == null ? null : String.valueOf(id);
    }

    protected void onAttachData(HashMap data) {
    }

    /** Builds the cell's nodes. */
    protected void onInstall() {
    }

    public boolean isInstalled() {
        return installed;
    }

    /** The cell came into the pane's view. */
    public void onInView() {
        setVisible(true);
    }

    /** The cell left the pane's view. */
    public void onOutView() {
        setVisible(false);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (!installed) {
            installed = true;
            onInstall();
            refresh(null);
        }
    }
}
