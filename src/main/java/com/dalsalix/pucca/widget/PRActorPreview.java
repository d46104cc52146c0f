package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRImageRes;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** A standing actor (its OUTPUT image) over a round back, which may be hidden. */
public class PRActorPreview extends CCSprite {
    private final CCSprite back;

    public PRActorPreview(String actorName, boolean flip, CGPoint offset, float scale) {
        super(JCCImageData.output(actorName).buildSprite().getTexture());
        back = PRImageRes.HUD.PROFILE_BG.buildSprite();
        back.setPosition(getContentSize().width / 2, getContentSize().height / 2);
        addChild(back, -1);
        setAnchorPoint(JCCConsts.CENTER_BOTTOM);
        setPosition(offset);
        setScale(scale);
        if (flip) setScaleX(-scale);
    }

    /** The back under the actor. */
    public CCSprite getBack() {
        return back;
    }
}
