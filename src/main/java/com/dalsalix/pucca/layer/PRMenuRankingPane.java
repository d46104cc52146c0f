package com.dalsalix.pucca.layer;

import Helper.mcRankDataHelper;

import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRRankingPage;

import java.util.HashMap;

import org.cocos2d.types.CGPoint;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

/**
 * The ranking menu's pane: it opens on the tab last shown and keeps each tab's scroll position.
 * The location tab asks for its ranking each time it is entered and shows the rows when they come.
 */
public class PRMenuRankingPane extends PRMenuScrollPane {
    private static final HashMap<PRCellPage, CGPoint> viewPositions = new HashMap<PRCellPage, CGPoint>();

    public PRMenuRankingPane(PRMenuLayer layer, PRCellPage page) {
        super(Style.VERTICAL, layer, page);
        if (page.getSubPageCount() > 0) changeTab(PRRankingPage.getCurrentPage());
    }

    public static void releaseStaticInfos() {
        viewPositions.clear();
    }

    @Override
    public void changeTab(PRCellPage page) {
        if (getCurrentPage() != null) viewPositions.put(getCurrentPage(), getScroll().getViewPosition());
        if (page instanceof PRRankingPage) PRRankingPage.setCurrentPage((PRRankingPage) page);
        super.changeTab(page);
        CGPoint position = viewPositions.get(page);
        if (position != null) getScroll().setViewPosition(position);
        if (getCurrentPage() == PRRankingPage.LOCATION) {
            mcRankDataHelper.getInstance().refresh(new NetworkListener() {
                @Override
                public void PostDataHandle(HttpRequest request) {
                }

                @Override
                public void Success(HttpRequest request) {
                    if (getCurrentPage() == PRRankingPage.LOCATION) refreshPanes();
                }

                @Override
                public void Fail(HttpRequest request) {
                }
            });
        }
    }
}
