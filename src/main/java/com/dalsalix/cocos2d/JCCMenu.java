package com.dalsalix.cocos2d;

import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/** A node that lays its buttons out in a grid. */
public class JCCMenu extends CCNode {
    public JCCMenu() {
    }

    /**
     * Puts the children in cells of the given size: HORIZONTAL fills the given number of rows left
     * to right, top row first; VERTICAL fills that many columns top to bottom. The menu takes the
     * grid's size and the anchor.
     */
    public void gridLayoutAtGap(JCCConsts.Orientation orientation, CGSize cell, int lines, CGPoint anchor) {
        List<CCNode> items = getChildren();
        int n = items.size();
        lines = Math.max(1, lines);
        int across = Math.max(1, (n + lines - 1) / lines);
        boolean horizontal = orientation == JCCConsts.Orientation.HORIZONTAL;
        int cols = horizontal ? across : Math.max(1, (n + across - 1) / across);
        int rows = horizontal ? Math.max(1, (n + across - 1) / across) : across;
        setContentSize(cols * cell.width, rows * cell.height);
        setAnchorPoint(anchor);
        for (int i = 0; i < n; i++) {
            int col, row;
            if (horizontal) {
                col = i % cols;
                row = i / cols;
            } else {
                row = i % rows;
                col = i / rows;
            }
            items.get(i).setPosition((col + 0.5f) * cell.width, (rows - row - 0.5f) * cell.height);
        }
    }
}
