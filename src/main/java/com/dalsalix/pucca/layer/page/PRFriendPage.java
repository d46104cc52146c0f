/*
 * Friend menu pages, built as three fixed instances: two leaves, each tied to a PRFriendConfig,
 * and MAIN, a group that opens on PLAYER and holds PLAYER and PLATFORM as its sub pages. A static
 * currentPage records the selected tab, and releaseStaticInfos puts it back to PLAYER. Records
 * come from the platform friend list, filtered by the leaf config's kind. Every page, group or
 * leaf, is shown in a PRMenuFriendPane.
 */
package com.dalsalix.pucca.layer.page;

import Platform.mc360Helper;
import Platform.mcPlatformInstance;

import valsaro.AndroidNetwork.NetworkListener;

import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuFriendPane;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRFriendCellView;
import com.dalsalix.pucca.layer.config.PRConfig;
import com.dalsalix.pucca.layer.config.PRFriendConfig;

import java.util.ArrayList;
import java.util.HashMap;

/** The friend menu: players who play (PLAYER) and platform friends to invite (PLATFORM). */
public class PRFriendPage extends PRListCellPage {
    public static final PRFriendPage PLAYER = new PRFriendPage(new PRPaneButton(PRPaneButton.Style.COMMON, VIEW_FRIENDS_MYFRIENDS, null), PRFriendConfig.PLAYER);
    public static final PRFriendPage PLATFORM = new PRFriendPage(new PRPaneButton(PRPaneButton.Style.COMMON, VIEW_FRIENDS_INVITE, null), PRFriendConfig.PLATFORM);
    /**
     * PLAYER and PLATFORM must stay declared above MAIN: static fields initialise in text order,
     * so if they came later they would still be null when MAIN's array is built.
     */
    public static final PRFriendPage MAIN = new PRFriendPage(PRPaneButton.common(VIEW_FRIENDS_MYFRIENDS), PLAYER, new PRFriendPage[] {PLAYER, PLATFORM});

    /**
     * Shared by every friend page and every menu; it holds whatever setCurrentPage last set.
     */
    private static PRFriendPage currentPage = PLAYER;

    protected PRFriendPage(PRPaneButton button, PRConfig config) {
        super(button, config);
    }

    protected PRFriendPage(PRPaneButton button, PRCellPage selectedPage, PRCellPage[] subPages) {
        super(button, selectedPage, subPages);
    }

    public static PRFriendPage getCurrentPage() {
        return currentPage;
    }

    public static void setCurrentPage(PRFriendPage page) {
        currentPage = page;
    }

    /**
     * Resets the shared tab, so the next time the menu opens it lands on PLAYER again.
     */
    public static void releaseStaticInfos() {
        currentPage = PLAYER;
    }

    /** Asks (the 360 platform) to be friends with the player; the listener hears the answer. */
    public void requestFriend(String uuid, NetworkListener listener) {
        ((mc360Helper) mcPlatformInstance.helper()).requestFriend(uuid, listener);
    }

    /**
     * The callback is not used, because the friend pane takes only the layer and the page.
     */
    @Override
    public PRBaseMenuPane createMenuPane(PRMenuLayer layer, PRMenuCellCallback callback) {
        return new PRMenuFriendPane(layer, this);
    }

    @Override
    public ArrayList onCreateCellData() {
        // MAIN has no config and so lists nothing. A leaf's config must be a PRFriendConfig, or
        // the cast below throws.
        if (getConfig() == null) return new ArrayList();
        return mcPlatformInstance.friends().getFriendListArray(((PRFriendConfig) getConfig()).getKind());
    }

    @Override
    public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
        return new PRFriendCellView(pane, data);
    }
}
