package label;

import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGSize;

/**
 * A text label of the wrapper: a CCLabel with an alignment. Its content size is the text's size
 * measured with the font's name and size (the style changes only a Font's paint), or the given size
 * when one is given.
 */
public class TextLabel extends CCLabel {
    /** A font: alignment, name, size and style, built into an Android Paint. */
    public static class Font {
        private final Align align;
        private final String name;
        private final float size;
        private final int style;
        private Paint paint;

        Font(Align align, String name, float size, int style) {
            this.align = align;
            this.name = name;
            this.size = size;
            this.style = style;
        }

        public Font build() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(size);
            paint.setTextAlign(align == null ? Align.LEFT : align);
            Typeface face = name == null || name.length() == 0 ? Typeface.DEFAULT : Typeface.create(name, Typeface.NORMAL);
            paint.setTypeface(Typeface.create(face, style));
            return this;
        }

        public Paint getPaint() {
            return paint;
        }
    }

    /** The font for a text (the text itself does not change it). */
    public static Font makeFont(String text, Align align, String name, float size, int style) {
        return new Font(align, name, size, style);
    }

    public static TextLabel create(String text, CGSize size, Align align, String font, float fontSize, int style) {
        return new TextLabel(text, size, align, font, fontSize, style);
    }

    protected TextLabel(String text, CGSize size, Align align, String font, float fontSize, int style) {
        super(text, size, alignment(align), font, fontSize);
    }

    private static TextAlignment alignment(Align align) {
        if (align == Align.LEFT) return TextAlignment.LEFT;
        if (align == Align.RIGHT) return TextAlignment.RIGHT;
        return TextAlignment.CENTER;
    }
}
