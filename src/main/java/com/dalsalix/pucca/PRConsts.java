package com.dalsalix.pucca;

import com.dalsalix.cocos2d.JCCConsts;

/**
 * The UI kit's constants. The screens are laid out for a 1280x720 window; UI_SCALE fits that
 * layout to the real window.
 */
public class PRConsts {
    public static final float DESIGN_WIDTH = 1280, DESIGN_HEIGHT = 720;

    public static final float UI_SCALE = Math.min(JCCConsts.WIN_SIZE.width / DESIGN_WIDTH, JCCConsts.WIN_SIZE.height / DESIGN_HEIGHT);

    /** How a price is shown: its icon and font size. */
    public static class Price {
        public static final int STYLE_MENU = 0;
        public static final int STYLE_HUD = 1;
    }
}
