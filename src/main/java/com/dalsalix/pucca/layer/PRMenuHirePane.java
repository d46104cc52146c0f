/*
 * Keeps a static map of scroll positions per page, shared by all hire panes, so a tab reopens
 * where it was left. releaseStaticInfos clears the map.
 */
package com.dalsalix.pucca.layer;

import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRHirePage;

import org.cocos2d.types.CGPoint;

/** The hire menu's pane: it opens on the tab last shown and keeps each tab's scroll position. */
public class PRMenuHirePane extends PRMenuScrollPane {
    private static final java.util.HashMap<PRCellPage, CGPoint> viewPositions = new java.util.HashMap<PRCellPage, CGPoint>();

    public PRMenuHirePane(PRMenuLayer layer, PRCellPage page, PRMenuCellCallback callback) {
        super(Style.HORIZONTAL, layer, page, callback);
        // Only the main hire page reopens on the tab PRHirePage last recorded.
        if (page == PRHirePage.MAIN) changeTab(PRHirePage.getCurrentPage());
    }

    public static void releaseStaticInfos() {
        viewPositions.clear();
    }

    @Override
    public void changeTab(PRCellPage page) {
        if (getCurrentPage() != null) viewPositions.put(getCurrentPage(), getScroll().getViewPosition());
        // Only hire pages are recorded as the current page; other pages still switch and keep
        // their scroll position.
        if (page instanceof PRHirePage) PRHirePage.setCurrentPage((PRHirePage) page);
        super.changeTab(page);
        CGPoint position = viewPositions.get(page);
        if (position != null) getScroll().setViewPosition(position);
    }
}
