package com.dalsalix.pucca.layer;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCScroll;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.page.PRCellPage;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * A pane whose cells scroll, side by side (HORIZONTAL) or one under the other (VERTICAL). Only the
 * cells in view are shown. A cell's buy goes to the menu's callback.
 */
public class PRMenuScrollPane extends PRMenuViewPane implements JCCScroll.ScrollUpdateCallback {
    public static enum Style {
        VERTICAL, HORIZONTAL;

        /** The scroll's area in the window, between the tabs and the tip line. */
        public CGRect getRect() {
            float bottom = 120 * PRConsts.UI_SCALE;
            float top = TAB_Y - 50 * PRConsts.UI_SCALE;
            return CGRect.make(CGPoint.make(40 * PRConsts.UI_SCALE, bottom), CGSize.make(JCCConsts.WIN_SIZE.width - 80 * PRConsts.UI_SCALE, top - bottom));
        }
    }

    /** The pane's scroll, which also shows or hides its viewport. */
    public static class Scroll extends JCCScroll {
        public Scroll(CGSize size, JCCConsts.Orientation orientation) {
            super(size, orientation);
        }

        public CGPoint getViewPotision() {
            return getViewPosition();
        }

        public void setViewportVisible(boolean visible) {
            setVisible(visible);
        }

        /** The part of the view shown (the scroll's size). */
        public void setClipSize(CGSize size) {
            setContentSize(size);
        }
    }

    private static final float GAP = 16;

    private final Style style;
    private final PRMenuCellCallback callback;
    private final Scroll scroll;

    public PRMenuScrollPane(Style style, PRMenuLayer layer, PRCellPage page) {
        this(style, layer, page, layer.getCellCallback());
    }

    public PRMenuScrollPane(Style style, PRMenuLayer layer, PRCellPage page, PRMenuCellCallback callback) {
        super(layer, page);
        this.style = style;
        this.callback = callback;
        CGRect rect = style.getRect();
        scroll = new Scroll(rect.size, style == Style.HORIZONTAL ? JCCConsts.Orientation.HORIZONTAL : JCCConsts.Orientation.VERTICAL);
        scroll.setPosition(rect.origin);
        scroll.setScrollUpdateCallback(this);
        getContentLayer().addChild(scroll);
    }

    public Style getStyle() {
        return style;
    }

    public Scroll getScroll() {
        return scroll;
    }

    /** The size of the scroll's area. */
    public CGSize getScrollSize() {
        return CGSize.make(scroll.getContentSize().width, scroll.getContentSize().height);
    }

    /** Where the scroll's area starts (its lower left corner). */
    public CGPoint getScrollBackPosition() {
        return CGPoint.make(scroll.getPosition().x, scroll.getPosition().y);
    }

    /** The cells in the scroll, in the order of the records. */
    public ArrayList<PRCellView> getCells() {
        ArrayList<PRCellView> cells = new ArrayList<PRCellView>();
        for (CCNode n : scroll.getViewChildren()) if (n instanceof PRCellView) cells.add((PRCellView) n);
        return cells;
    }

    /** Lays one cell per record in the scroll: the first at the top (or the left). */
    @Override
    public void changeCellData(ArrayList data) {
        scroll.clearView();
        setCellData(data);
        PRCellPage page = getCurrentPage();
        CGSize cellSize = page.getPageCellSize();
        CGSize view = scroll.getContentSize();
        int count = getCellDataCount();
        float gap = GAP * PRConsts.UI_SCALE;
        CGSize total = style == Style.HORIZONTAL ? CGSize.make(Math.max(view.width, count * (cellSize.width + gap)), view.height)
                : CGSize.make(view.width, Math.max(view.height, count * (cellSize.height + gap)));
        for (int i = 0; i < count; i++) {
            PRCellView cell = page.onCreateCellView(this, getCellData(i));
            if (cell == null) continue;
            if (style == Style.HORIZONTAL) cell.setPosition(i * (cellSize.width + gap), (view.height - cellSize.height) / 2);
            else cell.setPosition((view.width - cellSize.width) / 2, total.height - (i + 1) * (cellSize.height + gap));
            scroll.addViewtContent(cell);
        }
        scroll.setViewSize(total);
        if (style == Style.VERTICAL) scroll.setViewPosition(CGPoint.make(0, total.height - view.height));
        else scroll.resetAutoscroll();
        onScrollUpdate(scroll);
    }

    /** Shows the cells in view and hides the others. */
    @Override
    public void onScrollUpdate(JCCScroll s) {
        CGPoint offset = scroll.getViewPosition();
        CGRect view = CGRect.make(offset, scroll.getContentSize());
        for (PRCellView cell : getCells()) {
            CGRect rect = CGRect.make(cell.getPosition(), cell.getContentSize());
            if (CGRect.intersects(view, rect)) cell.onInView();
            else cell.onOutView();
        }
    }

    /** A cell's buy was clicked and may be paid: the menu's callback takes it. */
    public void dispatchMenuCellBuyClicked(PRMenuCellView cell) {
        if (callback != null) callback.onMenuCellBuyClicked(this, cell);
    }
}
