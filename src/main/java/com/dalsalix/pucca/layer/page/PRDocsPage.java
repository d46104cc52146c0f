/*
 * Base for pages whose cells sit side by side in a horizontally scrolling pane, using 220 by 300
 * cards in place of PRCellPage's vertical list and 944 by 160 rows. Leaf pages pass a config, and
 * group pages pass the sub page shown first along with all their sub pages.
 */
package com.dalsalix.pucca.layer.page;

import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.config.PRConfig;

import org.cocos2d.types.CGSize;

/** A page listing the records of a data table (docs) as item cards side by side. */
public abstract class PRDocsPage extends PRCellPage {
    /**
     * Both sides are scaled by UI_SCALE, so at a scale of 1.5 a card is 330 by 450.
     */
    public static final CGSize CELL_SIZE = CGSize.make(220 * PRConsts.UI_SCALE, 300 * PRConsts.UI_SCALE);

    protected PRDocsPage(PRPaneButton button, PRConfig config) {
        super(button, config);
    }

    protected PRDocsPage(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        super(button, selectedPage, subPages);
    }

    /**
     * Only the scroll direction changes from PRCellPage; the layer, the page and the callback are
     * passed through unchanged.
     */
    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new PRMenuScrollPane(PRMenuScrollPane.Style.HORIZONTAL, layer, this, callback);
    }

    @Override
    public CGSize getPageCellSize() {
        return CELL_SIZE;
    }
}
