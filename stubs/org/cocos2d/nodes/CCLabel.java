// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a text label
// whose text stays readable; its content size is the text's size measured with an Android Paint
// (or the given dimensions). The alignment places text when drawing, which it does not do.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
    public enum TextAlignment { LEFT, CENTER, RIGHT }

    protected String string_;
    protected final String fontName_;
    protected final float fontSize_;
    protected final CGSize dimensions_;

    public static CCLabel makeLabel(String string, String fontname, float fontSize) {
        return new CCLabel(string, CGSize.zero(), TextAlignment.CENTER, fontname, fontSize);
    }

    public static CCLabel makeLabel(String string, CGSize dimensions, TextAlignment alignment, String fontname, float fontSize) {
        return new CCLabel(string, dimensions, alignment, fontname, fontSize);
    }

    protected CCLabel(String string, CGSize dimensions, TextAlignment alignment, String fontname, float fontSize) {
        fontName_ = fontname;
        fontSize_ = fontSize;
        dimensions_ = dimensions == null ? CGSize.zero() : dimensions;
        setString(string);
    }

    public void setString(CharSequence string) {
        string_ = string == null ? "" : string.toString();
        if (dimensions_.width > 0 && dimensions_.height > 0) {
            setContentSize(dimensions_);
            return;
        }
        Paint p = new Paint();
        p.setTextSize(fontSize_);
        if (fontName_ != null && fontName_.length() > 0) p.setTypeface(Typeface.create(fontName_, Typeface.NORMAL));
        float w = 0;
        String[] lines = string_.split("\n", -1);
        for (String line : lines) w = Math.max(w, p.measureText(line));
        Paint.FontMetrics fm = p.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        if (lineHeight <= 0) lineHeight = fontSize_;
        setContentSize((float) Math.ceil(w), (float) Math.ceil(lineHeight * lines.length));
    }

    public String getString() {
        return string_;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " tag=" + tag_ + " pos=" + position_ + " size=" + contentSize_ + " text=\"" + string_ + "\"";
    }
}
