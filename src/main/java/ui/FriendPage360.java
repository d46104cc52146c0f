package ui;

import Platform.mc360Helper;
import Platform.mcPlatformInstance;

import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.config.PRConfig;
import com.dalsalix.pucca.layer.config.PRFriendConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRFriendPage;

import java.util.ArrayList;
import java.util.HashMap;

import valsaro.AndroidNetwork.NetworkListener;

/**
 * The 360 friend menu: the player's friends (MY), 360 contacts to invite (PLATFORM), players found
 * by name (FIND, a page of the 360 helper's find results) and recommended players (RECOMMEND).
 * MAIN opens on MY, INVITE on PLATFORM.
 */
public class FriendPage360 extends PRFriendPage {
    public static final FriendPage360 MY = new FriendPage360(new PRPaneButton(PRPaneButton.Style.COMMON,
            JCCScriptData.build("360_TITLE_MY_FRIENDS"), null), PRFriendConfig.PLAYER);
    public static final FriendPage360 PLATFORM = new FriendPage360(new PRPaneButton(PRPaneButton.Style.COMMON,
            JCCScriptData.build("360_TITLE_PLATFORM_FRIENDS"), null), PRFriendConfig.PLATFORM);
    public static final FriendPage360 FIND = new FriendPage360(new PRPaneButton(PRPaneButton.Style.COMMON,
            JCCScriptData.build("360_TITLE_FIND_FRIENDS"), null), PRFriendConfig.PLAYER);
    public static final FriendPage360 RECOMMEND = new FriendPage360(new PRPaneButton(PRPaneButton.Style.COMMON,
            JCCScriptData.build("360_TITLE_RECOMMEND_FRIENDS"), null), PRFriendConfig.PLAYER);

    public static final FriendPage360 MAIN = new FriendPage360(PRPaneButton.common(VIEW_FRIENDS_MYFRIENDS), MY,
            new FriendPage360[] {MY, PLATFORM, FIND, RECOMMEND});
    public static final FriendPage360 INVITE = new FriendPage360(PRPaneButton.common(VIEW_FRIENDS_MYFRIENDS), PLATFORM,
            new FriendPage360[] {MY, PLATFORM, FIND, RECOMMEND});

    protected FriendPage360(PRPaneButton button, PRConfig config) {
        super(button, config);
    }

    protected FriendPage360(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        super(button, selectedPage, subPages);
    }

    /** Looks for players by name, a page of FIND_COUNT at a time; the results fill the find cache. */
    public void findFriends(String like, int page, NetworkListener listener) {
        ((mc360Helper) mcPlatformInstance.helper()).findFriends(like, page, listener);
    }

    /** Asks for recommended players; the results fill the recommend cache. */
    public void recommendFriends(int count, NetworkListener listener) {
        ((mc360Helper) mcPlatformInstance.helper()).recommendFriends(count, listener);
    }

    /** A full page of find results may have a next page. */
    public boolean hasNextFind() {
        return mc360Helper.getFindCache().size() >= mc360Helper.FIND_COUNT;
    }

    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new FriendPane360(layer, this);
    }

    @Override
    public ArrayList onCreateCellData() {
        if (this == FIND) return new ArrayList(mc360Helper.getFindCache());
        if (this == RECOMMEND) return new ArrayList(mc360Helper.getRecommendCache());
        return super.onCreateCellData();
    }

    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        return new FriendCellView360(pane, data);
    }
}
