package com.dalsalix.pucca.layer;

import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.page.PRCellPage;

import java.util.ArrayList;
import java.util.HashMap;

import label.TextLabel;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * A pane listing the cells of a page. A group page gives it one tab per sub page and shows the
 * selected one; a tab click shows that sub page. The cells (one per record of the page's data)
 * sit in the content layer over the background layer, with the page's tip under them. The
 * records are read again on each refresh, and gold, gem and level changes refresh the pane.
 */
public class PRMenuViewPane extends PRBaseMenuPane {
    public static final float TAB_Y = JCCConsts.WIN_SIZE.height - 110 * PRConsts.UI_SCALE;
    public static final float TIP_SIZE = 24;

    private final PRCellPage page;
    private PRCellPage currentPage;
    private final ArrayList<JCCButton> tabButtons = new ArrayList<JCCButton>();
    private final JCCLayer backgroundLayer = new JCCLayer();
    private final JCCLayer contentLayer = new JCCLayer();
    private final TextLabel tip;
    private ArrayList cellData;

    public PRMenuViewPane(PRMenuLayer layer, PRCellPage page) {
        super(layer);
        this.page = page;
        this.currentPage = page.getSubPageCount() > 0 ? page.getSelectedPage() : page;
        addChild(backgroundLayer);
        addChild(contentLayer, 1);

        int count = page.getSubPageCount();
        float step = Math.min(200 * PRConsts.UI_SCALE, JCCConsts.WIN_SIZE.width / Math.max(1, count + 1));
        for (int i = 0; i < count; i++) {
            JCCButton tab = page.getSubPage(i).getButton().buildButton(page.getSubPage(i), this, "onTabClick");
            tab.setScale(PRConsts.UI_SCALE);
            tab.setPosition(JCCConsts.WIN_CENTER.x + (i - (count - 1) / 2f) * step, TAB_Y);
            tabButtons.add(tab);
            addChild(tab, 2);
        }

        tip = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_CENTER.x, getBackY() - 40 * PRConsts.UI_SCALE), JCCConsts.CENTER,
                ccColor3B.ccBLACK, TIP_SIZE * PRConsts.UI_SCALE);
        addChild(tip, 2);
    }

    /** The page the pane was opened on. */
    public PRCellPage getPage() {
        return page;
    }

    /** The page whose cells are shown. */
    public PRCellPage getCurrentPage() {
        return currentPage;
    }

    @Override
    public String getTitle() {
        return page.getButton().getScript().buildSingle();
    }

    public int getTabCount() {
        return tabButtons.size();
    }

    public JCCButton getTabButton(int index) {
        return tabButtons.get(index);
    }

    public PRCellPage getSubPage(int index) {
        return page.getSubPage(index);
    }

    public JCCLayer getBackgroundLayer() {
        return backgroundLayer;
    }

    public JCCLayer getContentLayer() {
        return contentLayer;
    }

    public TextLabel getTip() {
        return tip;
    }

    /** Where the list's area ends at the bottom. */
    public float getBackY() {
        return 120 * PRConsts.UI_SCALE;
    }

    public void onTabClick(Object sender) {
        changeTab((PRCellPage) ((JCCSelector) sender).getKey());
    }

    /** Shows the page's cells; a group page opens on its selected sub page. */
    public void changeTab(PRCellPage page) {
        if (page.getSubPageCount() > 0) {
            changeTab(page.getSelectedPage());
            return;
        }
        currentPage = page;
        refreshPanes();
    }

    /** Reads the current page's records again and shows their cells. */
    public void refreshPanes() {
        for (int i = 0; i < tabButtons.size(); i++) tabButtons.get(i).setSelect(page.getSubPage(i) == currentPage);
        changeCellData(currentPage.onCreateCellData());
        refreshTip();
    }

    /** The records shown. */
    protected void setCellData(ArrayList data) {
        cellData = data == null ? new ArrayList() : data;
    }

    /** Shows one cell per record, one under the other. */
    public void changeCellData(ArrayList data) {
        setCellData(data);
        contentLayer.removeAllChildren(true);
        float y = TAB_Y - 60 * PRConsts.UI_SCALE;
        for (int i = 0; i < cellData.size(); i++) {
            CCNode cell = currentPage.onCreateCellView(this, getCellData(i));
            if (cell == null) continue;
            y -= currentPage.getPageCellSize().height;
            cell.setPosition(JCCConsts.WIN_CENTER.x - currentPage.getPageCellSize().width / 2, y);
            contentLayer.addChild(cell);
        }
    }

    public int getCellDataCount() {
        return cellData == null ? 0 : cellData.size();
    }

    public HashMap getCellData(int index) {
        return (HashMap) cellData.get(index);
    }

    protected void refreshTip() {
        String text = currentPage.getTipText();
        tip.setString(text == null || text.length() == 0 ? " " : text);
    }

    @Override
    protected void onRefresh(Object data) {
        refreshPanes();
    }

    /** Back in front, the pane reads its records again. */
    @Override
    public void open() {
        if (cellData != null) refreshPanes();
    }

    @Override
    public void UpdateData(eGameUpdate event, Object arg1, Object arg2, Object arg3) {
        switch (event) {
            case CHG_GOLD:
            case CHG_GEM:
            case EVENT_LEVELUP:
                onRefresh(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();
        mcGameUpdateEvent.getInstance().AttachToSubject(this);
        if (cellData == null) refreshPanes();
    }

    @Override
    public void onExit() {
        mcGameUpdateEvent.getInstance().DetachToSubject(this);
        super.onExit();
    }
}
