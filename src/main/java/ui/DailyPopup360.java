/*
 * A popup that lists the current daily quest set as a horizontal strip of cards, with a countdown
 * to the reset time and a reward button. The constructor builds the static widgets and the scroll,
 * then requests a refresh, and onRefresh rebuilds the strip. Cards are added one per scheduled
 * tick, and scroll updates hide the cards outside the viewport. While on stage, the popup and each
 * card register with mcCmDataHelper: cards redraw their progress, and the popup re-evaluates its
 * button. The static instance points at the live popup from construction until onExit.
 */
package ui;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcCmDataHelper.QuestCallback;
import Helper.mcQuestHelper;
import Helper.mcTimeHelper;

import label.TextLabel;

import app.data.DailyQuestManager;
import app.data.DailyQuestManager2;
import app.data.QuestDataSource;
import app.data.QuestInfo;
import app.data.QuestType;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts.Orientation;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScroll;
import com.dalsalix.cocos2d.JCCScroll.ScrollUpdateCallback;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.widget.PRTimeLabel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import static Helper.mcImageHelper.eImgFolder.UI_Popup_InviteEvent;
import static com.dalsalix.cocos2d.JCCConsts.CENTER;
import static com.dalsalix.cocos2d.JCCConsts.LEFT_CENTER;
import static com.dalsalix.cocos2d.JCCConsts.LEFT_TOP;
import static com.dalsalix.cocos2d.JCCConsts.calculateScaleAtSize;
import static com.dalsalix.cocos2d.JCCConsts.createLabel;
import static com.dalsalix.pucca.PRConsts.UI_SCALE;
import static com.dalsalix.pucca.PRImageRes.POPUP.INVITEEVENT.UP_BUTTON;
import static com.dalsalix.pucca.PRImageRes.POPUP.INVITEEVENT.UP_CELL;
import static com.dalsalix.pucca.PRImageRes.POPUP.INVITEEVENT.UP_GEM_SMALL;
import static com.dalsalix.pucca.PRImageRes.POPUP.INVITEEVENT.UP_REWARD;
import static org.cocos2d.types.ccColor3B.ccBLACK;
import static org.cocos2d.types.ccColor3B.ccWHITE;
import static org.cocos2d.types.ccColor3B.ccc3;

/**
 * Quest-change callbacks keep the reward button current, and scroll callbacks toggle card
 * visibility by viewport overlap.
 */
public class DailyPopup360 extends JCCPopup implements QuestCallback, ScrollUpdateCallback {
    /**
     * One quest card holding a background, name, progress counter and optional icon, plus a
     * completion banner added once the target is met.
     */
    public static class Cell extends JCCLayer implements QuestCallback {
        /**
         * C1 colours an unfinished counter; C2 is used once the clamped count reaches the target.
         */
        private static final ccColor3B C1 = ccc3(250,100,100);
        private static final ccColor3B C2 = ccc3(120,150,250);
        private QuestInfo info;
        private CCSprite coBG;
        private TextLabel coTXT;
        private QuestType token;
        private CCSprite icon;
        private TextLabel name,count;
        
        public Cell(QuestInfo data) {
            this.setContentSize(CELL_SIZE);
            this.info = data;
            String t = data.getKey();
            // Evaluated up front, but the banner is only built at the end of the constructor, so
            // it is added after the other children and draws over them at equal z-order.
            boolean clear = DailyQuestManager2.isTargetMet(info);
            
            token = DailyQuestManager.getQuestToken(t);
            CCSprite bg = UP_CELL.buildSprite();
            bg.setScale(UI_SCALE);
            bg.setAnchorPoint(CENTER);
            bg.setPosition(CELL_SIZE.width/2, CELL_SIZE.height/2);
            addChild(bg);
            
            name = createLabel(QuestDataSource.getInstance().getQuestName(t), 24*UI_SCALE);
            name.setPosition(CELL_SIZE.width/2, 38*UI_SCALE);
            name.setColor(ccWHITE);
            name.setAnchorPoint(CENTER);
            addChild(name);
            // Progress is clamped to the target, so progress 7 against target 5 shows "5/5" in C2
            // rather than "7/5".
            int curCount = Math.min(DailyQuestManager2.getProgress(info), data.getTargetCount());
            count = createLabel("" + curCount + "/" + data.getTargetCount(), 20*UI_SCALE);
            count.setPosition(CELL_SIZE.width/2, 80*UI_SCALE);
            count.setColor((curCount>=data.getTargetCount())?C2:C1);
            count.setAnchorPoint(CENTER);
            addChild(count);
            
            icon = mcQuestHelper.getQuestIcon(t, QuestDataSource.getInstance().getIconName(t));
            // The icon lookup can return null, in which case the card simply has no icon.
            if(icon != null){
                CGPoint scale = calculateScaleAtSize(icon.getContentSize(), CGSize.make(100*UI_SCALE,80*UI_SCALE));
                icon.setScale(Math.min(scale.x, scale.y));
                icon.setPosition(CELL_SIZE.width/2, 150*UI_SCALE);
                addChild(icon);
            }
            
            if(clear) createCO();
        }
        
        /**
         * Each part is guarded by a null check, so repeated calls from refreshValue add the banner
         * and its rotated text only once.
         */
        private void createCO(){
            if(coBG == null){
                coBG = UP_REWARD.buildSprite();
                coBG.setPosition(0, CELL_SIZE.height+4*UI_SCALE);
                coBG.setScale(UI_SCALE);
                coBG.setAnchorPoint(LEFT_TOP);
                addChild(coBG);
            }
            if(coTXT == null){
                coTXT = createLabel(JCCScriptData.build("VIEW_QUEST_COMPLETE"), 20*UI_SCALE);
                coTXT.setAnchorPoint(CENTER);
                coTXT.setRotation(-45);
                coTXT.setColor(ccWHITE);
                coTXT.setPosition(50*UI_SCALE, CELL_SIZE.height-48*UI_SCALE);
                addChild(coTXT);
            }
        }

        @Override
        public void onEnter() {
            super.onEnter();
            // The card listens only while on stage; onExit removes the callback, so a detached
            // card gets no further updates.
            mcCmDataHelper.getInstance().addQuestCallback(this);
        }

        @Override
        public void onExit() {
            super.onExit();
            mcCmDataHelper.getInstance().removeQuestCallback(this);
        }

        @Override
        public void onQuestValueChanged(String questKey, int newValue) {
            // Keys match case-insensitively, and other quests are ignored. newValue is not applied
            // directly; refreshValue rereads progress from DailyQuestManager2.
            if(questKey.equalsIgnoreCase(info.getKey())){
                refreshValue();
            }
        }

        /**
         * Repeats the constructor's counter logic. The banner can be added here but is never
         * removed, even if the target stops being met.
         */
        public void refreshValue() {
            int curCount = Math.min(DailyQuestManager2.getProgress(info), info.getTargetCount());
            count.setString(""+curCount + "/" + info.getTargetCount());
            count.setColor((curCount>=info.getTargetCount())?C2:C1);
            if(DailyQuestManager2.isTargetMet(info)) createCO();
        }
    }
    
    
    /**
     * Cards are laid side by side at x = index * width, so index 2 sits at 480*UI_SCALE.
     */
    static final CGSize CELL_SIZE = CGSize.make(240*UI_SCALE, 224*UI_SCALE);
    private static final CGPoint SCROLL_POSITION_H = CGPoint.ccp(44*UI_SCALE, 96*UI_SCALE);
    private static final long DAY = 24*60*60*1000;
    
    /**
     * Set by the constructor and cleared in onExit, so it is null whenever no popup is on stage.
     */
    public static DailyPopup360 instance;
    
    private String id;
    private JCCScroll scroll = null;
    private ArrayList questList;
    private JCCButton inviteButton = null;
    private PRTimeLabel timeLabel;
    private Date refreshDate;
    /**
     * cellCreateIndex is the next questList index the scheduled creator will build. cellViewCount
     * is how many cells fit across the viewport, rounded up.
     */
    private int cellCreateIndex = 0;
    private int cellViewCount = 0;
    
    
    public DailyPopup360() {
        super(Style.GOOD, JCCScriptData.build("360_TITLE_DAILY_QUEST").buildSingle(), true);
        instance = this;
        install(DailyQuestManager2.getQuestId());
        onCreateScroll();
        refresh(null);
    }
    
    /**
     * The reset time is fetched once and cached. The result is the milliseconds left, and it is
     * not clamped, so it goes negative after the reset passes.
     */
    private long calTime(){
        if(refreshDate == null){
            refreshDate = DailyQuestManager2.getResetTime();
        }
        return (refreshDate.getTime()-mcTimeHelper.getCurrentTime());
    }

    /**
     * Stops any creation still in progress, empties the scroll and sizes its view to the whole
     * strip before restarting creation. With a viewport width of 700 and a cell width of 240,
     * 700/240 = 2 remainder 220, so cellViewCount becomes 3.
     */
    private void changeCellData() {
        unschedule(SEL_CREATE);
        cellCreateIndex = 0;
        scroll.resetAutoscroll();
        scroll.clearView();
        CGSize cellSize = CELL_SIZE;
        // questList must already be set, which holds because the constructor runs install before
        // refresh.
        CGSize contentsize = CGSize.make(cellSize.width * questList.size(), cellSize.height);
        scroll.setViewSize(contentsize);
        int viewSize = (int)scroll.getContentSize().width;
        cellViewCount = viewSize / (int)cellSize.width;
        if((viewSize % (int)cellSize.width) != 0) cellViewCount += 1;
        startCreateCell();
    }

    private void install(String s) {
        id = s;
        JCCLayer layer = getContentLayer();
        CGSize size = layer.getContentSize();
        JCCScriptData name = JCCScriptData.build("360_DESC_DAILY_QUEST");
        
        TextLabel label = createLabel(name, 20*UI_SCALE);
        label.setPosition(20*UI_SCALE, size.height-140*UI_SCALE);
        label.setColor(ccBLACK);
        label.setAnchorPoint(LEFT_CENTER);
        layer.addChild(label);
        // The quest list is loaded only here, so later refreshes rebuild the cards from this same
        // list.
        questList = DailyQuestManager.getQuestInfos(s);
        
        //time
        CCSprite spTime = JCCImageData.build(UI_Popup_InviteEvent, "daily_time_bg", false).buildSprite();
        spTime.setPosition(size.width-180*UI_SCALE, size.height-140*UI_SCALE);
        spTime.setScale(UI_SCALE);
        layer.addChild(spTime);
        // Seeds the label with the initial remaining time; the one-second schedule below keeps it
        // counting.
        long time = calTime();
        timeLabel = new PRTimeLabel(time, ccBLACK, 20*UI_SCALE);
        timeLabel.setPosition(CGPoint.make(size.width-180*UI_SCALE, size.height-140*UI_SCALE));
        timeLabel.setAnchorPoint(CENTER);
        layer.addChild(timeLabel);
        
        //button
        inviteButton = new JCCButton(UP_BUTTON, this, "onClickInvite");
        inviteButton.setAnchorPoint(CENTER);
        inviteButton.setPosition(getBackground().getContentSize().width*0.7f*UI_SCALE, 90*UI_SCALE);
        inviteButton.setScale(UI_SCALE);
        // The button is enabled only when every target for this quest id is met, and hidden once
        // the daily set is finished.
        inviteButton.setEnabled(DailyQuestManager2.areAllTargetsMet(s));
        inviteButton.setVisible(!DailyQuestManager2.isFinished());
        
        String reward = JCCScriptData.build("360_BUTTON_DAILY_QUEST").buildSingle();
        label = createLabel(reward, 24);
        label.setPosition(-inviteButton.getContentSize().width/2+16, 0);
        label.setAnchorPoint(LEFT_CENTER);
        inviteButton.getContent().addChild(label);
        
        ArrayList typeList = DailyQuestManager.getRewardTypes(s);
        // The token sprite sits a quarter of the button width right of the content origin, so a
        // 200-wide button puts it at x = 50.
        float r = ((float)inviteButton.getContentSize().width) / 4;
        // One reward type shows the small gem; any other count shows the two-icon image.
        CCSprite spToken = (typeList.size()==1)?UP_GEM_SMALL.buildSprite():JCCImageData.build(UI_Popup_InviteEvent, "icon_two", false).buildSprite();
        spToken.setAnchorPoint(CENTER);
        spToken.setPosition(r, 0);
        inviteButton.getContent().addChild(spToken);
        
        getContentLayer().addChild(inviteButton);
        schedule("updateTime", 1f);
    }
    
    private void onCreateScroll() {
        // The scroll is the background's scaled width minus 92*UI_SCALE, and its full scaled
        // height.
        CGSize size = CGSize.make(getBackground().getContentSize().width*getBackground().getScale()-92*UI_SCALE, getBackground().getContentSize().height*getBackground().getScale());
        scroll = new JCCScroll(size, Orientation.HORIZONTAL);
        scroll.setPosition(SCROLL_POSITION_H);
        scroll.setScrollUpdateCallback(this);
        getContentLayer().addChild(scroll);
    }

    private void refreshButton() {
        inviteButton.setEnabled(DailyQuestManager2.areAllTargetsMet(id));
        inviteButton.setVisible(!DailyQuestManager2.isFinished());
    }
    
    /**
     * Unscheduling first keeps a second call from running two creators. Nothing is scheduled for
     * an empty list.
     */
    private void startCreateCell(){
        cellCreateIndex = 0;
        unschedule(SEL_CREATE);
        if(questList.size()>0) schedule(SEL_CREATE);
    }

    /**
     * Returns null for a null or empty list. Callers pass only indexes below questList.size().
     */
    protected Cell createCell(int index) {
        Cell pcell = null;
        if(questList != null && questList.size()>0){
            CGSize cellSize = CELL_SIZE;

            pcell = new Cell((QuestInfo)questList.get(index));
            pcell.setContentSize(cellSize);
            scroll.getContentSize();

            pcell.setPosition(CGPoint.make(cellSize.width * index, 0));
        }
        return pcell;
    }

    @Override
    public void onCloseClick(Object pSender) {
        super.onCloseClick(pSender);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        mcCmDataHelper.getInstance().addQuestCallback(this);
        DailyQuestManager2.disableAlert();
    }

    @Override
    public void onExit() {
        super.onExit();
        // Clearing the static reference here stops callers from reaching a popup that has left the
        // stage.
        instance = null;
        mcCmDataHelper.getInstance().removeQuestCallback(this);
    }
    
    @Override
    public void onQuestValueChanged(String questKey, int newValue) {
        // Any quest change, whatever its key, re-evaluates the button's enabled and visible state.
        refreshButton();
    }

    @Override
    protected void onRefresh(Object pObject) {
        changeCellData();
    }

    @Override
    public void onScrollUpdate(JCCScroll pScroll) {
        // Culling runs only when there are more quests than fit on screen; otherwise all cards
        // keep the visibility set at creation.
        if(questList != null && questList.size()>cellViewCount){
            CGSize cellSize = CELL_SIZE;
            List list = scroll.getViewChildren();
            if(list != null && list.size()>0){
                CGPoint viewPos = scroll.getViewPosition();
                CGRect screen = CGRect.make(CGPoint.make(0, 0), scroll.getContentSize());
                for(int i=0;i<list.size();i++){
                    CCNode obj = (CCNode)list.get(i);
                    // Each card rect is shifted by the view position into viewport coordinates and
                    // tested against a viewport-sized rect at the origin. With a view x of 300, a
                    // card at x 480 is tested at 180.
                    CGRect cellBR = CGRect.make(obj.getPosition(), cellSize);
                    cellBR.origin.x -= viewPos.x;
                    cellBR.origin.y -= viewPos.y;
                    if(CGRect.intersects(screen, cellBR)){
                        // onInView and onOutView fire only on a visibility change, and only for
                        // PRCellView nodes.
                        if(!obj.getVisible()){
                            obj.setVisible(true);
                            if(obj instanceof PRCellView) ((PRCellView)obj).onInView();
                        }
                    }
                    else{
                        if(obj.getVisible()){
                            obj.setVisible(false);
                            if(obj instanceof PRCellView) ((PRCellView)obj).onOutView();
                        }
                    }
                }
            }
        }
    }
    private static final String SEL_CREATE = "onUpdateCreateCell";
    /**
     * Builds one card per scheduled tick, spreading construction over frames, and unschedules
     * itself once every quest has a card. The index stays below the list size, so createCell never
     * returns null here.
     */
    public void onUpdateCreateCell(float dt){
        if(cellCreateIndex < questList.size()){
            Cell obj = createCell(cellCreateIndex);
            CGSize cellSize = CELL_SIZE;
            CGPoint viewPos = scroll.getViewPosition();
            CGRect screen = CGRect.make(CGPoint.make(0, 0), scroll.getContentSize());
            CGRect cellBR = CGRect.make(obj.getPosition(), cellSize);
            cellBR.origin.x -= viewPos.x;
            cellBR.origin.y -= viewPos.y;
        
            // Uses the same overlap test as onScrollUpdate, so new cards start hidden when they
            // lie off screen.
            if(!CGRect.intersects(screen, cellBR)) obj.setVisible(false);
            else obj.setVisible(true);
            scroll.addViewtContent(obj);
            cellCreateIndex++;
        }
        else {
            unschedule(SEL_CREATE);
        }
    }

    /**
     * These three helpers each show one scripted message through GameScene.instance at 30*UI_SCALE
     * and use no popup state.
     */
    public void showFullCompleted() {
        GameScene.instance.showMessage(JCCScriptData.build("360_TEXT_DAILY_QUEST_ALL_COMPLETE").buildSingle(), 30 * UI_SCALE, 3);
    }

    public void showStartMessage() {
        GameScene.instance.showMessage(JCCScriptData.build("360_TEXT_DAILY_QUEST_START").buildSingle(), 30 * UI_SCALE, 3);
    }

    public void showSubCompleted() {
        GameScene.instance.showMessage(JCCScriptData.build("360_TEXT_DAILY_QUEST_SUB_COMPLETE").buildSingle(), 30 * UI_SCALE, 3);
    }
    
    /**
     * Runs every second from the schedule set in install. Because refreshDate is cached, each tick
     * only subtracts the current time.
     */
    public void updateTime(float dt){
        if(timeLabel != null){
            timeLabel.setTime(calTime());
        }
    }
    
    /**
     * Claims the reward and hides the popup. The button is only enabled once all targets are met.
     */
    public void onClickInvite(Object pSender) {
        DailyQuestManager2.claimReward();
        hide();
    }
}
