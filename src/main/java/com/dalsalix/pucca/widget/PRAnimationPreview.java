package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.util.JCCImageData;

import org.cocos2d.types.CGSize;

/** The picture of an animated item: the first image of its animation, in the OUTPUT folder. */
public class PRAnimationPreview extends PRPreview {
    public PRAnimationPreview(String animationId, CGSize size) {
        super(size);
        addFitted(JCCImageData.output(animationId).buildSprite());
    }
}
