/*
 * Keeps one scroll position shared by all inventory panes. It is saved on exit, restored on enter,
 * and dropped by releaseStaticInfos.
 */
package com.dalsalix.pucca.layer;

import com.dalsalix.pucca.layer.page.PRCellPage;

import org.cocos2d.types.CGPoint;

/** The inventory's pane: it keeps its scroll position between openings. */
public class PRMenuInventoryPane extends PRMenuScrollPane {
    private static CGPoint viewPosition = null;

    public PRMenuInventoryPane(PRMenuLayer layer, PRCellPage page, PRMenuCellCallback callback) {
        super(Style.HORIZONTAL, layer, page, callback);
    }

    public static void releaseStaticInfos() {
        viewPosition = null;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Restored after super.onEnter. Before the first exit, or after a release, the scroll
        // stays where it starts.
        if (viewPosition != null) getScroll().setViewPosition(viewPosition);
    }

    @Override
    public void onExit() {
        viewPosition = getScroll().getViewPosition();
        super.onExit();
    }
}
