/*
 * Holds a text with its colour and font size, set once through the constructor or build and read
 * back through getters; the fields are final, so a holder is never changed.
 */
package com.dalsalix.cocos2d.util;

import org.cocos2d.types.ccColor3B;

/** A text with its colour and font size. */
public class JCCTextData {
    private final String text;
    private final ccColor3B color;
    private final float fontSize;

    /**
     * A shorthand for the constructor.
     */
    public static JCCTextData build(String text, ccColor3B color, float fontSize) {
        return new JCCTextData(text, color, fontSize);
    }

    public JCCTextData(String text, ccColor3B color, float fontSize) {
        this.text = text;
        this.color = color;
        this.fontSize = fontSize;
    }

    public String getText() {
        return text;
    }

    public ccColor3B getColor() {
        return color;
    }

    public float getFontSize() {
        return fontSize;
    }
}
