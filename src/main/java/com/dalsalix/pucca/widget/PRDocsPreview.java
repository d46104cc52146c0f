package com.dalsalix.pucca.widget;

import com.dalsalix.cocos2d.util.JCCImageData;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/** The picture of a table record (a sprite of its image), fitted into the box. */
public class PRDocsPreview extends PRPreview {
    public PRDocsPreview(CCSprite sprite, CGSize size) {
        super(size);
        addFitted(sprite);
    }

    /** A null image shows an empty box. */
    public PRDocsPreview(JCCImageData image, CGSize size) {
        this(image == null ? null : image.buildSprite(), size);
    }
}
