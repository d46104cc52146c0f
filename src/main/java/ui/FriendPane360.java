/*
 * Drives the friends menu's vertical scrolling pane and its tabs: the player's own friends,
 * platform contacts to invite, a paged name search and a recommended list. Changing tab resizes
 * the scroll area and refreshes the panes. refreshTip then runs every per-tab update method; each
 * creates its header nodes the first time its tab is shown and afterwards only toggles them, so
 * the other tabs' nodes are hidden. Search and recommendation requests show the loading widget
 * and, when the request finishes, schedule doRefresh, a selector that runs once and then
 * unschedules itself. The recycle countdown comes from the start and delay read from
 * mcRecycleHelper and cached in two fields. It is redrawn every second while the pane is on stage,
 * and the cache is cleared when the helper reports a new cycle through onRecycleUpdated.
 */
package ui;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcImageHelper;
import Helper.mcRecycleHelper;

import Platform.mcPlatformInstance;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCInputArea;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRTabButton;
import com.dalsalix.pucca.layer.config.PRFriendConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRFriendPage;
import com.dalsalix.pucca.popup.PRInviteEventViewPopup;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRTimeLabel;
import com.valsaro.restaurantforkakao.PRActivity;

import app.data.InviteEventHelper;
import app.data.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import util.mcDebug;

import widgets.LoadingViewWidget;

import static com.dalsalix.pucca.PRConsts.UI_SCALE;
import static org.cocos2d.types.CGPoint.zero;
import static org.cocos2d.types.ccColor3B.ccBLACK;
import static org.cocos2d.types.ccColor3B.ccWHITE;
import static org.cocos2d.types.ccColor3B.ccYELLOW;
import static org.cocos2d.types.ccColor3B.ccc3;
import static org.cocos2d.types.ccColor4B.ccc4;

/**
 * Registers itself with mcRecycleHelper in onEnter and removes itself in onExit, so recycle
 * callbacks arrive only while the pane is on stage. It also receives text changes from the search
 * input it creates.
 */
public class FriendPane360 extends PRMenuScrollPane implements mcRecycleHelper.Callback, JCCInputArea.Callback {
    /**
     * Font sizes already include UI_SCALE, so label widths are used as is when laying out, while
     * sprite widths are multiplied by UI_SCALE.
     */
    public static final float TOP_FONT = UI_SCALE * 20;
    public static final float RECYCLE_FONT = UI_SCALE * 20;
    private PRTimeLabel recycleTime;

    private TextLabel giftLabel;
    private CCSprite giftIcon;
    private TextLabel giftCount;

    private CCSprite recycleBoard;
    private CCSprite giftBoard;

    /**
     * Cached recycle cycle start and length in milliseconds; zero means not read yet, and calTime
     * fills them on its next call.
     */
    private long recycleStart;
    private long recycleDelay;

    private TextLabel noFriends;
    private TextLabel count;
    private TextLabel guide;
    private JCCButton rewardButton;
    private CCSprite recycleIcon;
    private TextLabel recycleLabel;
    private TextLabel recycleCount;

    private TextLabel findTip;
    private JCCButton findButton;
    /**
     * Trimmed text of the search box, set by onTextUpdate. It stays null until the user types, but
     * the search button is created disabled and only onTextUpdate enables it, so a click never
     * sees it null.
     */
    private String findLike;
    private JCCInputArea inputArea;

    private CCColorLayer findMask;
    /**
     * Zero-based index of the search result page currently requested.
     */
    private int findPage;
    private TextLabel recemTip;
    /**
     * The term the last search was sent with; prev and next paging reuse it even if the box text
     * has changed since. It starts empty, which blocks paging before any search.
     */
    private String findFlag = "";
    private JCCButton prevButton;
    private JCCButton nextButton;

    /**
     * Returns the milliseconds left in the recycle cycle: delay minus the time elapsed since the
     * start. Example: start 1,000,000, delay 600,000, now 1,300,000 gives past 300,000 and a
     * result of 300,000, five minutes. Nothing clamps the result, so it goes negative once the
     * delay has passed. A helper value of zero is treated as not loaded and is read again on every
     * call.
     */
    public long calTime() {
        if (recycleStart == 0) {
            recycleStart = mcRecycleHelper.getFriendStartTime();
        }
        if (recycleDelay == 0) {
            recycleDelay = mcRecycleHelper.getFriendDelayTime();
        }
        long current = System.currentTimeMillis();
        long past = current - recycleStart;
        long next = recycleDelay - past;
        return next;
    }


    /**
     * Tab alert badges are hidden first, then changeTab applies the scroll size and per-tab setup
     * for the initial page.
     */
    public FriendPane360(PRMenuLayer layer, PRCellPage page) {
        super(Style.VERTICAL, layer, page);
        initializeTabButtons();
        changeTab(page);
    }

    /**
     * Shrinks the gift label and count so that they and the icon fit inside the gift board.
     * Available width is the board width minus 4 units of padding each side, scaled, minus the
     * scaled icon width. Example: board 200, UI_SCALE 1, icon 30 leaves 162; texts totalling 180
     * give a scale of 0.9. If they already fit, the layout from updateMyFriendMessage is kept. It
     * returns early when the labels do not exist yet; the board and icon are always created before
     * them.
     */
    private void checkGiftSize() {
        if (giftLabel == null || giftCount == null)
            return;

        CGSize size = giftBoard.getContentSize();
        // The board's content size is unscaled, so padding is removed before multiplying by
        // UI_SCALE. The label widths added below are already in screen units.
        size.width -= 4 + 4;
        size.width *= UI_SCALE;
        size.width -= giftIcon.getContentSize().width * UI_SCALE;

        float total = 0;
        total += giftLabel.getContentSize().width;
        total += giftCount.getContentSize().width;
        if (total > size.width) {
            float scale = size.width / total;
            CGPoint pt = giftBoard.getPosition();
            // Re-lays the row from the board's left edge plus 2 scaled units, advancing x by each
            // node's shrunk width; the icon keeps its own scale.
            pt.x += 2 * UI_SCALE;

            giftLabel.setScale(scale);
            giftLabel.setPosition(pt);
            pt.x += giftLabel.getContentSize().width * scale;

            giftIcon.setPosition(pt);
            pt.x += giftIcon.getContentSize().width * UI_SCALE;

            giftCount.setScale(scale);
            giftCount.setPosition(pt);
        }
    }

    /**
     * Same fitting as checkGiftSize for the recycle board, with the countdown label also counted
     * in the total width. It needs all three text nodes to exist.
     */
    private void checkRecycleSize() {
        if (recycleLabel == null || recycleCount == null || recycleTime == null)
            return;

        CGSize size = recycleBoard.getContentSize();
        size.width -= 4 + 4;
        size.width *= UI_SCALE;
        size.width -= recycleIcon.getContentSize().width * UI_SCALE;

        float total = 0;
        total += recycleLabel.getContentSize().width;
        total += recycleCount.getContentSize().width;

        // measure with the widest time text (59:59), then restore the real time
        recycleTime.setTime(59 * 60 * 1000 + 59 * 1000);
        total += recycleTime.getContentSize().width;
        recycleTime.setTime(calTime());

        // Example: available 250 and label, count and widest time totalling 300 give a scale of
        // about 0.83, applied to all three text nodes in a left-to-right chain.
        if (total > size.width) {
            float scale = size.width / total;
            CGPoint pt = recycleBoard.getPosition();
            pt.x += 2 * UI_SCALE;

            recycleLabel.setScale(scale);
            recycleLabel.setPosition(pt);
            pt.x += recycleLabel.getContentSize().width * scale;

            recycleIcon.setPosition(pt);
            pt.x += recycleIcon.getContentSize().width * UI_SCALE;

            recycleCount.setScale(scale);
            recycleCount.setPosition(pt);
            pt.x += recycleCount.getContentSize().width * scale;

            recycleTime.setPosition(pt);
            recycleTime.setScale(scale);
        }
    }


    /**
     * Runs only on the search tab. The term is stored in findFlag before the request so that later
     * paging uses the term that was actually sent. The page object holds the results, and
     * onRefresh later reads them through onCreateCellData.
     */
    private void findFriend(String like, int page) {
        if (getCurrentPage() == FriendPage360.FIND) {
            LoadingViewWidget.getInstance().show();
            findFlag = like;
            ((FriendPage360) getCurrentPage()).findFriends(like, page, new NetworkListener() {
                @Override
                public void PostDataHandle(HttpRequest aReq) {
                }

                @Override
                public void Success(HttpRequest aReq) {
                    // The refresh is scheduled rather than called here, so it runs on the next
                    // scheduler tick instead of inside the network callback. Success and failure
                    // both refresh and hide the loader.
                    schedule("doRefresh");
                    LoadingViewWidget.getInstance().hide();

                }

                @Override
                public void Fail(HttpRequest aReq) {
                    schedule("doRefresh");
                    LoadingViewWidget.getInstance().hide();

                }
            });
        }
    }


    /**
     * Only buttons that are PRTabButton instances carry an alert badge; other tab buttons are left
     * untouched.
     */
    private void initializeTabButtons() {
        for (int i = 0, n = getTabCount(); i < n; ++i) {
            if (PRTabButton.class.isInstance(getTabButton(i))) {
                PRTabButton button = (PRTabButton) getTabButton(i);
                button.setAlertVisible(false);
            }
        }
    }

    /**
     * Fetches up to count recommended friends into the recommend page when that tab is current. On
     * failure only the loading view is hidden, so the list keeps what it showed before.
     */
    private void recommendFriend(int count) {
        if (getCurrentPage() == FriendPage360.RECOMMEND) {
            LoadingViewWidget.getInstance().show();
            ((FriendPage360) getCurrentPage()).recommendFriends(count, new NetworkListener() {
                @Override
                public void PostDataHandle(HttpRequest aReq) {

                }

                @Override
                public void Success(HttpRequest aReq) {
                    schedule("doRefresh");
                    LoadingViewWidget.getInstance().hide();

                }

                @Override
                public void Fail(HttpRequest aReq) {
                    LoadingViewWidget.getInstance().hide();
                }
            });
        }
    }

    /**
     * Invite changes, gift count changes and day changes all schedule both the header refresh and
     * the list refresh. Each of these is a selector that unschedules itself after it runs once.
     * Other event types are ignored.
     */
    @Override
    public void UpdateData(mcGameUpdateEvent.eGameUpdate eType, Object oData, Object oData2, Object oData3) {
        switch (eType) {
            case CHG_FRIENDS_INVITE:
            case CHG_FRIENDS_GIFT_COUNT:
            case EVENT_CHANGE_DAY:
                schedule("onRefreshTip");
                schedule("doRefresh");
                break;
        }
    }

    /**
     * Sets the shared current friend page, then sizes the scroll. On the search tab, 72 scaled
     * units are removed from its height; example with UI_SCALE 1.5: 108 units, the strip where
     * updateFindMessage places the search row. Other tabs use the full style rect. The sizes are
     * set before the base class changes tab and refreshes the panes.
     */
    @Override
    public void changeTab(PRCellPage page) {
        PRFriendPage.setCurrentPage((PRFriendPage) page);
        if (page == FriendPage360.FIND) {
            CGRect rc = getStyle().getRect();
            float inputH = 72 * UI_SCALE;
            getScroll().setContentSize(CGSize.make(rc.size.width, rc.size.height - inputH));
            getScroll().setClipSize(CGSize.make(rc.size.width, rc.size.height - inputH));
        } else {
            CGRect rc = getStyle().getRect();
            getScroll().setContentSize(rc.size);
            getScroll().setClipSize(rc.size);
        }
        super.changeTab(page);
        super.refreshPanes();
        // Invite event data is loaded from here only when the platform tab is chosen and the data
        // has not been loaded yet.
        if(InviteEventHelper.isLoaded()==false){
            mcDebug.Error("mcDocsInviteEvent","chefk");
            if(page==FriendPage360.PLATFORM){
                InviteEventHelper.load();
                mcDebug.Error("mcDocsInviteEvent","FriendPane360");
            }
        }
        // Each switch to the recommend tab sends a new request for 30 friends.
        if(page == FriendPage360.RECOMMEND){
            recommendFriend(30);
        }

    }

    /**
     * Runs once per schedule call: it refreshes the list with no data and removes its own
     * schedule.
     */
    public void doRefresh(float delta) {
        refresh(null);
        unschedule("doRefresh");
    }

    protected void hideFriendCount() {
        if (this.count != null) {
            count.setVisible(false);
        }
    }


    /**
     * Starts the one-second countdown tick and subscribes to recycle updates. onExit undoes both
     * and also hides the soft keyboard, so these two methods must stay paired.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        schedule("updateTime", 1.0f);
        mcRecycleHelper.addCallback(this);
    }

    @Override
    public void onExit() {
        super.onExit();
        unschedule("updateTime");
        mcRecycleHelper.removeCallback(this);
        PRActivity.hideInputMethod();
    }

    /**
     * Disables the button while a search starts from the first page. In the shown code only
     * onTextUpdate enables it again, once the text changes and is not blank.
     */
    public void onFindFriendClick(Object sender) {
        if (findLike.trim().equals("") == false) {
            findButton.setEnabled(false);
            findPage = 0;
            findFriend(findLike, findPage);
        }
    }

    /**
     * Paging forward requires the search page to report more results and a previous search term.
     */
    public void onNextPageClick(Object sender) {
        if (FriendPage360.FIND.hasNextFind() && !findFlag.trim().equals("")) {
            ++findPage;
            findFriend(findFlag, findPage);
        }
    }

    /**
     * Never goes below page zero; the prev button is also disabled at page zero by
     * updateFindMessage.
     */
    public void onPrevPageClick(Object sender) {
        if (findPage > 0 && !findFlag.trim().equals("")) {
            --findPage;
            findFriend(findFlag, findPage);
        }
    }

    @Override
    public void onRecycleUpdated() {
        // Forces calTime to re-read the start and delay for the new cycle, whichever tab is shown.
        recycleStart = 0;
        recycleDelay = 0;
        // List cells are redrawn only while the my-friends tab is shown. Every scroll child is
        // cast to FriendCellView360 to refresh its recycle state.
        if (getCurrentPage() == FriendPage360.MY) {
            refresh(null);
            List<CCNode> views = getScroll().getViewChildren();
            if (views != null) {
                for (CCNode node : views) {
                    ((FriendCellView360) node).refreshRecycle();
                }
            }
            // The count label is updated here as well as in updateMyFriendMessage, since it shows
            // the number currently recyclable.
            int count = mcRecycleHelper.getFriendRecyclableCount();

            String string = COMMON_COUNT.buildSingle(String.valueOf(count));
            if (recycleCount != null) {
                recycleCount.setString(string);
            }
        }
    }

    /**
     * The search and recommend tabs rebuild their cells from data the page object received over
     * the network and refresh the header directly. Other tabs use the base refresh.
     */
    @Override
    protected void onRefresh(Object oData) {
        if (getCurrentPage() == FriendPage360.FIND || getCurrentPage() == FriendPage360.RECOMMEND) {
            changeCellData(getCurrentPage().onCreateCellData());
            refreshTip();
        } else {
            super.onRefresh(oData);
        }
    }

    /**
     * One-shot selector scheduled by UpdateData: it refreshes the header widgets and then
     * unschedules itself.
     */
    public void onRefreshTip(float delta) {
        refreshTip();
        unschedule("onRefreshTip");
    }

    /**
     * Reward data is prepared before the invite event popup is queued with the popup manager's
     * delayed show.
     */
    public void onRewardClick(Object sender) {
        InviteEventHelper.prepareRewardView();
        PRPopupManager.showDelayPopup(new PRInviteEventViewPopup(false));
    }


    /**
     * The text is trimmed before the check, so input made only of spaces keeps the search button
     * disabled.
     */
    @Override
    public void onTextUpdate(JCCInputArea inputArea) {
        findLike = inputArea.getInputString().trim();
        findButton.setEnabled(!findLike.equals(""));
    }

    /**
     * Unlike changeTab, opening the pane on the platform tab always loads invite event data,
     * whether or not it is already loaded.
     */
    @Override
    public void open() {
        super.open();
        super.refreshPanes();
        if(getCurrentPage()==FriendPage360.PLATFORM){
            InviteEventHelper.load();
            mcDebug.Error("mcDocsInviteEvent","FriendPane360");
        }

    }

    /**
     * After the base header refresh, all per-tab header layouts are run again for the current
     * page.
     */
    @Override
    protected void refreshTip() {
        super.refreshTip();
        updateFriendScroll(getCurrentPage());

    }

    /**
     * Builds or shows the search row: a tip label, a strip layer, the input box, the search button
     * and the prev and next buttons. The row is positioned below top, which is the back area's top
     * minus the 72 scaled units that changeTab takes from the scroll height. Each node is created
     * once and reused; later calls only show it and update the enabled state of the paging
     * buttons.
     */
    protected void updateFindMessage() {
        if (getCurrentPage() == FriendPage360.FIND) {
            CGPoint pt = getScrollBackPosition();
            pt.x += 20 * UI_SCALE;
            pt.y = getBackY() - 40 * UI_SCALE;
            if (findTip == null) {
                findTip = JCCConsts.createLabel(JCCScriptData.build("360_DESCRIPTION_SEARCH_FRIEND"), 20 * UI_SCALE);
                findTip.setPosition(pt);
                findTip.setColor(ccColor3B.ccWHITE);
                findTip.setAnchorPoint(JCCConsts.LEFT_CENTER);
                addChild(findTip);
            } else {
                findTip.setVisible(true);
            }
            float top = getBackY() - 72 * UI_SCALE;
            if (findMask == null) {
                findMask = CCColorLayer.node(ccc4(255, 48, 55, 0), JCCConsts.WIN_SIZE.width, 64 * UI_SCALE);
                addChild(findMask);
                // The layer is 64 scaled units tall and is placed at top minus 64, so it spans the
                // band just below top.
                findMask.setPosition(0, top - 64 * UI_SCALE);
            } else {
                findMask.setVisible(true);
            }
            if (findButton == null) {
                findButton = JCCImageData.build(mcImageHelper.eImgFolder.UI_Menu_Friend, "friend_src_btn", false).buildButton(this, "onFindFriendClick");
                // Example with window width 1280, UI_SCALE 1 and a button 200 wide: 1280 - 180 -
                // (200 × 0.8) / 2 = 1020.
                float x = JCCConsts.WIN_SIZE.width - 180 * UI_SCALE - (findButton.getContentSize().width * UI_SCALE * 0.8f) / 2;

                float y = top - 32 * UI_SCALE;
                findButton.setPosition(x, y);
                findButton.setScale(0.8f * UI_SCALE);

                findButton.setText(JCCScriptData.build("360_BUTTON_SEARCH_FRIEND").buildSingle(), 24);
                findButton.setEnabled(false);
                addChild(findButton);
            } else {
                findButton.setVisible(true);
            }
            if (inputArea == null) {
                float widht = 460 * UI_SCALE;
                inputArea = new JCCInputArea(CGSize.make(widht, 52 * UI_SCALE));
                inputArea.setPosition(180 * UI_SCALE, top - 58 * UI_SCALE);
                addChild(inputArea);
                inputArea.setDefaultText(JCCScriptData.build("360_SEARCH_DEFAULT").buildSingle());
                inputArea.setCallback(this);
            } else {
                inputArea.setVisible(true);
            }
            if (prevButton == null) {
                prevButton = JCCImageData.build(mcImageHelper.eImgFolder.UI_Menu_Friend, "prev_page", true).buildButton(this, "onPrevPageClick");
                prevButton.setPosition(52 * UI_SCALE, top - 32 * UI_SCALE);
                prevButton.setScale(0.8f);
                addChild(prevButton);

                // Enabled only beyond the first page, matching the check in onPrevPageClick. The
                // state is recomputed each time this method runs after results arrive.
                prevButton.setEnabled(findPage > 0);
            } else {
                prevButton.setEnabled(findPage > 0);
                prevButton.setVisible(true);
            }
            if (nextButton == null) {
                nextButton = JCCImageData.build(mcImageHelper.eImgFolder.UI_Menu_Friend, "next_page", true).buildButton(this, "onNextPageClick");
                nextButton.setPosition(JCCConsts.WIN_SIZE.width - 52 * UI_SCALE, top - 32 * UI_SCALE);
                nextButton.setScale(0.8f);
                // Follows the search page's flag for more results, the same check onNextPageClick
                // uses.
                nextButton.setEnabled(FriendPage360.FIND.hasNextFind());
                addChild(nextButton);
            } else {
                nextButton.setEnabled(FriendPage360.FIND.hasNextFind());
                nextButton.setVisible(true);
            }
        } else {
            // On other tabs the search nodes are hidden but kept, so returning to the search tab
            // reuses them.
            if (findButton != null) {
                findButton.setVisible(false);
            }
            if (inputArea != null) {
                inputArea.setVisible(false);
            }
            if (findMask != null) {
                findMask.setVisible(false);
            }
            if (prevButton != null) {
                prevButton.setVisible(false);
            }
            if (nextButton != null) {
                nextButton.setVisible(false);
            }
            if (findTip != null) {
                findTip.setVisible(false);
            }
        }

    }

    /**
     * On the my-friends and platform tabs, shows a count label and an empty-list message. The
     * count is the friend list size; for configs other than PLAYER, entries already messaged are
     * subtracted and the result is clamped at zero. Example: 10 contacts with 3 already messaged
     * shows 7. For PLAYER the full list size is shown. On other tabs both labels are hidden.
     */
    protected void updateFriendCount() {
        if (getCurrentPage() == FriendPage360.MY || getCurrentPage() == FriendPage360.PLATFORM) {
            PRCellPage page = getCurrentPage();
            PRFriendConfig config = (PRFriendConfig) page.getConfig();
            int giftFriendsCount = 0;
            ArrayList<HashMap<String, Object>> list = mcPlatformInstance.friends().getFriendListArray(config.getKind());
            giftFriendsCount = list.size();
            if (config != PRFriendConfig.PLAYER) {
                for (HashMap<String, Object> map : (ArrayList<HashMap<String, Object>>) mcPlatformInstance.friends().getFriendListArray(config.getKind())) {
                    if (mcPlatformInstance.friends().isSentMessage(map)) {
                        --giftFriendsCount;
                    }
                }
                if (giftFriendsCount <= 0) {
                    giftFriendsCount = 0;
                }
            }

            String string = config.getCountString().buildSingle(String.valueOf(giftFriendsCount));
            if (count == null) {
                // Right-aligned at the scroll area's right edge minus 20 scaled units, on the same
                // header line as the other tab tips.
                count = JCCConsts.createLabel(string, 18 * UI_SCALE);
                count.setAnchorPoint(JCCConsts.RIGHT_CENTER);
                CGPoint pt = getScroll().getPosition();
                pt.x += getScrollSize().width;
                pt.x -= 20 * UI_SCALE;
                pt.y = getBackY() - 40 * UI_SCALE;
                count.setPosition(pt);
                count.setColor(ccWHITE);
                addChild(count);
            } else {
                count.setString(string);
                count.setVisible(true);
            }
            if (noFriends == null) {
                CGPoint pt = zero();
                noFriends = JCCConsts.createLabel(VIEW_FRIENDS_NOTHING.buildSingle(), pt, JCCConsts.CENTER, ccBLACK, 32 * UI_SCALE);
                pt = CGPoint.make(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y);
                pt.y -= 40 * UI_SCALE;
                noFriends.setPosition(pt);
                addChild(noFriends);
            }
            // With nothing to show, the scroll view is cleared and the message appears. My friends
            // gets the scripted nothing text; the platform tab gets a fixed hard-coded message
            // about the device contacts.
            if (giftFriendsCount <= 0) {
                getScroll().clearView();
                if (getCurrentPage() == FriendPage360.MY) {
                    String string2 = VIEW_FRIENDS_NOTHING.buildSingle();
                    noFriends.setString(string2);
                } else {
                    String string2 = "请确认您设备上的通讯录正确有效且授权使用，\r才可显示邀请列表";
                    noFriends.setString(string2);
                }
                noFriends.setVisible(true);
            } else {
                noFriends.setVisible(false);
            }
        } else {
            if (count != null) {
                count.setVisible(false);
            }
            if (noFriends != null) {
                noFriends.setVisible(false);
            }
        }
    }

    /**
     * Each updater shows its own nodes only on its tab and hides them otherwise, so calling all
     * five leaves only the current tab's header visible. The soft keyboard is hidden afterwards.
     */
    protected void updateFriendScroll(PRCellPage page) {
        updateMyFriendMessage();
        updatePlatformMessage();
        updateFriendCount();
        updateFindMessage();
        updateRecommendMessage();
        PRActivity.hideInputMethod();
    }

    /**
     * Lays out the gift and recycle boards side by side from x = 20 scaled with an 8-unit gap. It
     * then chains the nodes on each board: label, icon and count on the gift board; label, icon,
     * count and countdown on the recycle board. Each x advances by the previous node's width. The
     * fit checks at the end shrink a row if it overflows its board.
     */
    protected void updateMyFriendMessage() {
        if (getCurrentPage() == FriendPage360.MY) {
            PRFriendConfig config = (PRFriendConfig) getCurrentPage().getConfig();
            CGPoint pt = zero();
            pt.y = getBackY() - 40 * UI_SCALE;
            pt.x += 20 * UI_SCALE;
            if (giftBoard == null) {
                giftBoard = PRImageRes.MENU.FRIEND.GIFT_BOARD.buildSprite(pt, UI_SCALE);
                giftBoard.setAnchorPoint(JCCConsts.LEFT_CENTER);
                addChild(giftBoard);
            } else {
                giftBoard.setVisible(true);
            }
            pt.x += giftBoard.getContentSize().width * UI_SCALE;
            pt.x += 8 * UI_SCALE;
            if (recycleBoard == null) {
                recycleBoard = PRImageRes.MENU.FRIEND.RECYCLE_BOARD.buildSprite(pt, UI_SCALE);
                recycleBoard.setAnchorPoint(JCCConsts.LEFT_CENTER);
                addChild(recycleBoard);
            } else {
                recycleBoard.setVisible(true);
            }
            pt = giftBoard.getPosition();
            pt.x += 4 * UI_SCALE;
            String string = config.getGideString().buildSingle();
            if (giftLabel == null) {
                giftLabel = JCCConsts.createLabel(string, TOP_FONT);
                giftLabel.setAnchorPoint(JCCConsts.LEFT_CENTER);
                giftLabel.setPosition(pt);
                giftLabel.setColor(ccWHITE);
                addChild(giftLabel);
            } else {
                giftLabel.setVisible(true);
                giftLabel.setPosition(pt);
                giftLabel.setString(string);
            }
            pt.x += giftLabel.getContentSize().width;
            if (giftIcon == null) {
                giftIcon = config.getIconImage().buildSprite();
                giftIcon.setAnchorPoint(JCCConsts.LEFT_CENTER);
                giftIcon.setPosition(pt);
                giftIcon.setScale(UI_SCALE);
                addChild(giftIcon);
            } else {
                giftIcon.setPosition(pt);
                giftIcon.setVisible(true);
            }
            pt.x += giftIcon.getContentSize().width * UI_SCALE;
            // Gifts left today. The total is the gift limit, unless the friend list is shorter;
            // then it is the list size minus entries with a phone key. Example: limit 20 and 12
            // friends, 2 from contacts, gives 10; with 4 gifts sent today, 6 is shown. A list at
            // or above the limit keeps the limit without subtracting. The result is clamped at
            // zero.
            int total = AppSettings.getInstance().giftLimit;
            ArrayList<HashMap<String, Object>> list = mcPlatformInstance.friends().getFriendListArray(config.getKind());
            if (list.size() < AppSettings.getInstance().giftLimit) {
                total = list.size();
                // friends from the phone contacts cannot receive gifts
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).containsKey("phone")) {
                        --total;
                    }
                }
            }
            int count = total - mcCmDataHelper.giftDayCount();
            if (count < 0) count = 0;
            String giftCountStr = COMMON_COUNT.buildSingle(String.valueOf(count));
            if (giftCount == null) {
                giftCount = JCCConsts.createLabel(giftCountStr, TOP_FONT);
                giftCount.setAnchorPoint(JCCConsts.LEFT_CENTER);
                giftCount.setPosition(pt);
                giftCount.setColor(ccWHITE);
                addChild(giftCount);
            } else {
                giftCount.setPosition(pt);
                giftCount.setString(giftCountStr);
                giftCount.setVisible(true);
            }
            pt = recycleBoard.getPosition();
            String recycleStr = PRScriptRes.VIEW_FRIENDS_MYFRIENDS_RECYCLE_INFO.buildSingle();
            if (recycleLabel == null) {
                recycleLabel = JCCConsts.createLabel(recycleStr, RECYCLE_FONT);
                recycleLabel.setAnchorPoint(JCCConsts.LEFT_CENTER);
                recycleLabel.setPosition(pt);
                recycleLabel.setColor(ccWHITE);
                addChild(recycleLabel);
            } else {
                recycleLabel.setPosition(pt);
                recycleLabel.setString(recycleStr);
                recycleLabel.setVisible(true);
            }
            pt.x += recycleLabel.getContentSize().width;
            if (recycleIcon == null) {
                recycleIcon = PRImageRes.MENU.FRIEND.ICON_RECYCLE_SMALL.buildSprite();
                recycleIcon.setPosition(pt);
                recycleIcon.setScale(UI_SCALE);
                recycleIcon.setAnchorPoint(JCCConsts.LEFT_CENTER);
                addChild(recycleIcon);
            } else {
                recycleIcon.setPosition(pt);
                recycleIcon.setVisible(true);
            }
            pt.x += recycleIcon.getContentSize().width * UI_SCALE;
            count = mcRecycleHelper.getFriendRecyclableCount();
            String recycleCountStr = COMMON_COUNT.buildSingle(String.valueOf(count));
            if (recycleCount == null) {
                recycleCount = JCCConsts.createLabel(recycleCountStr, RECYCLE_FONT);
                recycleCount.setAnchorPoint(JCCConsts.LEFT_CENTER);
                recycleCount.setPosition(pt);
                recycleCount.setColor(ccWHITE);
                addChild(recycleCount);
            } else {
                recycleCount.setPosition(pt);
                recycleCount.setString(recycleCountStr);
                recycleCount.setVisible(true);
            }
            pt.x += recycleCount.getContentSize().width;

            if (recycleTime == null) {
                // The countdown label is created with the current remaining time and drawn inside
                // brackets; updateTime refreshes it every second.
                recycleTime = new PRTimeLabel(calTime(), ccYELLOW, RECYCLE_FONT, "(", ")");
                recycleTime.setPosition(pt);
                recycleTime.setAnchorPoint(JCCConsts.LEFT_CENTER);
                addChild(recycleTime);
            } else {
                recycleTime.setPosition(pt);
                recycleTime.setVisible(true);
            }
            // Only the board sprites depend on the config being PLAYER; the text nodes above stay
            // visible either way.
            giftBoard.setVisible(config == PRFriendConfig.PLAYER);
            recycleBoard.setVisible(config == PRFriendConfig.PLAYER);
            // Runs after every node has been placed, because both checks read the final content
            // sizes and position nodes relative to the boards.
            checkGiftSize();
            checkRecycleSize();
        } else {
            if (giftLabel != null) {
                giftLabel.setVisible(false);
            }
            if (giftIcon != null) {
                giftIcon.setVisible(false);
            }
            if (giftCount != null) {
                giftCount.setVisible(false);
            }
            if (recycleLabel != null) {
                recycleLabel.setVisible(false);
            }
            if (recycleCount != null) {
                recycleCount.setVisible(false);
            }
            if (recycleIcon != null) {
                recycleIcon.setVisible(false);
            }
            if (recycleTime != null) {
                recycleTime.setVisible(false);
            }
            if (giftBoard != null) {
                giftBoard.setVisible(false);
            }
            if (recycleBoard != null) {
                recycleBoard.setVisible(false);
            }
        }
    }

    /**
     * On the platform tab, shows the config's guide text at the scroll's left plus 20 scaled units
     * and a reward link after it. The link's x is the guide's right edge plus the link label's
     * width times UI_SCALE plus 16 scaled units. This offset is computed only when the button is
     * first created; later calls keep that position.
     */
    protected void updatePlatformMessage() {
        if (getCurrentPage() == FriendPage360.PLATFORM) {
            String string = ((PRFriendConfig) getCurrentPage().getConfig()).getGideString().buildSingle();
            CGPoint pt = getScroll().getPosition();
            if (guide == null) {
                guide = JCCConsts.createLabel(string, 24 * UI_SCALE);
                guide.setAnchorPoint(JCCConsts.LEFT_CENTER);
                pt.x += 20 * UI_SCALE;
                pt.y = getBackY() - 40 * UI_SCALE;
                guide.setPosition(pt);
                guide.setColor(ccWHITE);
                addChild(guide);
            } else {
                guide.setString(string);
                guide.setVisible(true);
            }
            pt.x += guide.getContentSize().width;
            if (rewardButton == null) {
                String rewardText = JCCScriptData.build("点击查看邀请奖励~!").buildSingle();
                TextLabel label = JCCConsts.createLabel(rewardText, 24);
                label.setColor(ccc3(243, 231, 36));
                pt.x += label.getContentSize().width * UI_SCALE;
                pt.x += 16 * UI_SCALE;

                rewardButton = new JCCButton(label, this, "onRewardClick");
                rewardButton.setScale(UI_SCALE);
                rewardButton.setPosition(pt);
                addChild(rewardButton);
            } else {
                rewardButton.setVisible(true);
            }
        } else {
            if (guide != null) {
                guide.setVisible(false);
            }
            if (rewardButton != null) {
                rewardButton.setVisible(false);
            }
        }
    }

    /**
     * On the recommend tab, shows a tip label at the same header position as the search tip, and
     * hides it on other tabs.
     */
    protected void updateRecommendMessage() {
        if (getCurrentPage() == FriendPage360.RECOMMEND) {
            CGPoint pt = getScrollBackPosition();
            pt.x += 20 * UI_SCALE;
            pt.y = getBackY() - 40 * UI_SCALE;
            if (recemTip == null) {
                recemTip = JCCConsts.createLabel(JCCScriptData.build("360_DESCRIPTION_RECOMMEND_FRIEND"), 20 * UI_SCALE);
                recemTip.setPosition(pt);
                recemTip.setColor(ccWHITE);
                recemTip.setAnchorPoint(JCCConsts.LEFT_CENTER);
                addChild(recemTip);
            } else {
                recemTip.setVisible(true);
            }
        } else {
            if (recemTip != null) {
                recemTip.setVisible(false);
            }
        }
    }

    /**
     * Skipped while the loading view is showing, and until the countdown label exists, which
     * happens only after the my-friends tab has been laid out.
     */
    public void updateTime(float delta) {
        if (!LoadingViewWidget.getInstance().isLoading() && recycleTime != null) {
            recycleTime.setTime(calTime());
        }
    }
}
