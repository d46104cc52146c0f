/*
 * Settings pane that keeps PRSettingPage's static current page, so the settings menu reopens on
 * the tab last shown.
 */
package com.dalsalix.pucca.layer;

import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRSettingPage;

/** The settings menu's pane: it opens on the tab last shown. */
public class PRMenuSettingPane extends PRMenuScrollPane {
    public PRMenuSettingPane(PRMenuLayer layer, PRCellPage page) {
        super(Style.VERTICAL, layer, page);
        if (page.getSubPageCount() > 0) changeTab(PRSettingPage.getCurrentPage());
    }

    @Override
    public void changeTab(PRCellPage page) {
        // Stored before super.changeTab; a group page's recursion comes back here and stores its
        // selected sub page too.
        if (page instanceof PRSettingPage) PRSettingPage.setCurrentPage((PRSettingPage) page);
        super.changeTab(page);
    }
}
