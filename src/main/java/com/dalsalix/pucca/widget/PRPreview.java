package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCConsts;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

/** A picture of an item in a cell, fitted into a box and centred on its position. */
public class PRPreview extends CCNode {
    public PRPreview(CGSize size) {
        super();
        setContentSize(size);
        setAnchorPoint(JCCConsts.CENTER);
    }

    /** Adds the node centred in the box, scaled down to fit it. */
    protected void addFitted(CCNode node) {
        if (node == null) return;
        CGSize size = getContentSize();
        CGSize own = node.getContentSize();
        if (own.width > size.width || own.height > size.height) JCCConsts.scaleNodeToSize(node, size);
        node.setAnchorPoint(JCCConsts.CENTER);
        node.setPosition(size.width / 2, size.height / 2);
        addChild(node);
    }
}
