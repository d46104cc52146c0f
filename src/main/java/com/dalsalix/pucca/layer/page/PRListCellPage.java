/*
 * Base for list pages that keep PRCellPage's default 944 by 160 rows; it adds only the row centre
 * and forwards the three constructors.
 */
package com.dalsalix.pucca.layer.page;

import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.config.PRConfig;

import org.cocos2d.types.CGPoint;

/** A page listing its records as wide rows, one under the other. */
public abstract class PRListCellPage extends PRCellPage {
    /**
     * Half the default size on each axis, so 472 by 80 at a UI_SCALE of 1.
     */
    public static final CGPoint CELL_CENTER = CGPoint.make(DEFAULT_CELL_SIZE.width / 2, DEFAULT_CELL_SIZE.height / 2);

    protected PRListCellPage(PRPaneButton button, PRConfig config) {
        super(button, config);
    }

    protected PRListCellPage(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        super(button, selectedPage, subPages);
    }

    /**
     * subPages must hold at least one page, since its first element becomes the selected page.
     */
    protected PRListCellPage(PRPaneButton button, PRCellPage[] subPages) {
        super(button, subPages);
    }
}
