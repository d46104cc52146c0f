/*
 * Saves each tab's scroll position in a static map keyed by page and shared by all friend panes,
 * and restores it when that tab opens again. releaseStaticInfos empties the map.
 */
package com.dalsalix.pucca.layer;

import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRFriendPage;

import java.util.HashMap;

import org.cocos2d.types.CGPoint;

/** The friend menu's pane: it opens on the tab last shown and keeps each tab's scroll position. */
public class PRMenuFriendPane extends PRMenuScrollPane {
    private static final HashMap<PRCellPage, CGPoint> viewPositions = new HashMap<PRCellPage, CGPoint>();

    public PRMenuFriendPane(PRMenuLayer layer, PRCellPage page) {
        super(Style.VERTICAL, layer, page);
        // Only a page with tabs switches to PRFriendPage's current page when the pane is created.
        if (page.getSubPageCount() > 0) changeTab(PRFriendPage.getCurrentPage());
    }

    public static void releaseStaticInfos() {
        viewPositions.clear();
    }

    @Override
    public void changeTab(PRCellPage page) {
        // The tab being left is saved before super.changeTab replaces the current page. The new
        // tab gets a saved position only if it has one.
        if (getCurrentPage() != null) viewPositions.put(getCurrentPage(), getScroll().getViewPosition());
        if (page instanceof PRFriendPage) PRFriendPage.setCurrentPage((PRFriendPage) page);
        super.changeTab(page);
        CGPoint position = viewPositions.get(page);
        if (position != null) getScroll().setViewPosition(position);
    }
}
