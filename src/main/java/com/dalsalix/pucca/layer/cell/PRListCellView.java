/*
 * Builds one row of a list page from a name and a value given at construction. The back sprite is
 * centred in the row and stretched to its content size. The name label sits at the left edge and
 * the value label at the right, both centred on the row's height. The layout reads the content
 * size at install time.
 */
package com.dalsalix.pucca.layer.cell;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/** A row of a list page: its back, the record's name at the left and a value at the right. */
public class PRListCellView extends PRCellView {
    private final String name;
    private final String value;

    public PRListCellView(PRMenuViewPane menu, HashMap data, String name, String value) {
        super(menu, data);
        this.name = name;
        this.value = value;
    }

    @Override
    protected CCSprite onCreateBackground() {
        CCSprite back = PRImageRes.MENU.COMMON.MENU_LIST_CELL_BACK.buildSprite(CGPoint.make(getContentSize().width / 2, getContentSize().height / 2));
        JCCConsts.scaleNodeToSize(back, getContentSize());
        return back;
    }

    @Override
    protected void onInstall() {
        float w = getContentSize().width, h = getContentSize().height;
        // A null name becomes a single space, so the left label always exists, while a null value
        // adds no right label at all.
        addChild(JCCConsts.createLabel(name == null ? " " : name, CGPoint.make(20 * PRConsts.UI_SCALE, h / 2), JCCConsts.LEFT_CENTER, ccColor3B.ccBLACK,
                28 * PRConsts.UI_SCALE));
        if (value != null) addChild(JCCConsts.createLabel(value, CGPoint.make(w - 20 * PRConsts.UI_SCALE, h / 2), JCCConsts.RIGHT_CENTER,
                ccColor3B.ccBLACK, 28 * PRConsts.UI_SCALE));
    }
}
