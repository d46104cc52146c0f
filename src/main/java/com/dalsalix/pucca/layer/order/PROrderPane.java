package com.dalsalix.pucca.layer.order;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PROrderLayer;

import label.TextLabel;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/** What the order window shows for one state of the take-out orders; open builds it, close removes it. */
public class PROrderPane extends JCCLayer implements PRScriptRes {
    private final PROrderLayer layer;
    private TextLabel message;

    public PROrderPane(PROrderLayer layer) {
        super();
        this.layer = layer;
        setContentSize(JCCConsts.WIN_SIZE);
    }

    public PROrderLayer getLayer() {
        return layer;
    }

    /** Builds the pane's nodes. */
    public void open() {
        onOpen();
    }

    protected void onOpen() {
    }

    public void close() {
        removeSelf();
    }

    /** The line in the middle of the pane. */
    protected TextLabel setMessage(String text) {
        if (message == null) {
            message = JCCConsts.createLabel(" ", CGPoint.make(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y), JCCConsts.CENTER, ccColor3B.ccBLACK,
                    30 * PRConsts.UI_SCALE);
            addChild(message);
        }
        message.setString(text);
        return message;
    }
}
