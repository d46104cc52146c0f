package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.pucca.PRImageRes;

import org.cocos2d.types.ccColor3B;

/** The player's level: a star with the number on it (a button, as the HUD's may be clicked). */
public class PRLevelStar extends JCCButton {
    private static final float TEXT_SIZE = 26;

    public PRLevelStar(int level) {
        super(PRImageRes.HUD.LEVEL_STAR.buildSprite());
        setLevel(level);
    }

    public void setLevel(int level) {
        setText(String.valueOf(level), ccColor3B.ccBLACK, TEXT_SIZE);
    }
}
