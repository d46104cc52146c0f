package com.dalsalix.pucca.layer.cell;

import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;

/**
 * A cell of a menu pane showing one record. The record is attached when the cell is made; the
 * cell builds its background and its nodes (onInstall) when it first enters the scene, then
 * refreshes them. A cell out of the pane's view is hidden; onShowAction runs when it first shows.
 */
public class PRCellView extends JCCLayer {
    private final PRMenuViewPane menu;
    private final HashMap data;
    private boolean installed;
    private boolean shown;
    private CCSprite background;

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

    /** The record's name ("Name" or "name" in the record). */
    public String getName() {
        Object name = data == null ? null : data.containsKey("Name") ? data.get("Name") : data.get("name");
        return name == null ? null : String.valueOf(name);
    }

    /** The background sprite, or null. */
    public CCSprite getBackground() {
        return background;
    }

    protected void onAttachData(HashMap data) {
    }

    /** The cell's background (placed in the cell), or null for none. */
    protected CCSprite onCreateBackground() {
        return null;
    }

    /** Runs when the cell first shows in the pane. */
    protected void onShowAction() {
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
        if (!shown && isInstalled()) {
            shown = true;
            onShowAction();
        }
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
            background = onCreateBackground();
            if (background != null) addChild(background, -1);
            onInstall();
            refresh(null);
        }
    }
}
