/*
 * Shows one tutorial speech popup: an optional dimming layer, a background, a character face and a
 * Next button, with the script revealed one character at a time. The constructor splits the script
 * into lines of character cells using measured glyph widths, then schedules onUpdateScript, which
 * calls next() twenty times a second to add one label per call. When the cells run out, the button
 * appears. A touch before that reveals the remaining text at once. Leaving the scene calls
 * PRTutorailUtil.onPopupClose, which advances the tutorial.
 */
package com.dalsalix.pucca.tutorial;

import Helper.mcImageHelper.eImgFolder;

import android.graphics.Paint;
import android.view.MotionEvent;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;

import java.util.ArrayList;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class PRTutorialPopup extends JCCLayer implements PRImageRes {
    /**
     * One character of the script with its position and width.
     */
    static private class Cell {
        public String text;
        public CGPoint position;
        public float width;

        // Constructors
        public Cell(String s, CGPoint p, float n) {
            super();
            text = s;
            position = p;
            width = n;
        }
    }

    /**
     * LEFT puts the background a third of the way across, the button at x 100 and the face at x
     * 200; RIGHT mirrors this, with the background at two thirds, the button 72 from the right
     * edge and the face at x 40.
     */
    public static enum Style {
        LEFT(
                TUTORAIL.POPUP_LEFT,
                CGPoint.make(SIZE.width / 3, SIZE.height - 11),
                CGPoint.make(100, 12),
                CGPoint.make(200, SIZE.height - 13)
        ),

        RIGHT(
                TUTORAIL.POPUP_RIGHT,
                CGPoint.make(SIZE.width * 2 / 3, SIZE.height -11),
                CGPoint.make(SIZE.width - 72, 12),
                CGPoint.make(40, SIZE.height - 13)
        );

        public CGPoint backPosition,
                buttonPosition,
                facePosition,
                textPosition;

        public JCCImageData background;

        // Constructors
        private Style(
                JCCImageData o,
                CGPoint a, CGPoint b, CGPoint c) {
            background = o;

            backPosition = a;
            buttonPosition = b;
            facePosition = c;
            textPosition = c;
        }
    }

    static public final float DELAY = 3;
    static public final float FONT = 24 * PRConsts.UI_SCALE;
    static public final JCCImageData[] FACE = {
            TUTORAIL.GARU_EMBRASS,
            TUTORAIL.GARU_NOMAL,
            TUTORAIL.GARU_SMILE,

            TUTORAIL.PUCCA_ANGRY,
            TUTORAIL.PUCCA_INTERESTING,
            TUTORAIL.PUCCA_SMILE
    };
    /**
     * Full window width; the height is 163 scaled by UI_SCALE, and PRTutorailUtil.getPopupY uses
     * it for centring.
     */
    static public final CGSize SIZE = CGSize.make(
            JCCConsts.WIN_SIZE.width, 163 * PRConsts.UI_SCALE);

    private JCCLayer content;
    private CCSprite background, face;

    /**
     * Lines still waiting to appear, each an ArrayList of Cell; next() consumes them from the
     * front.
     */
    private ArrayList lines = new ArrayList();

    private JCCLayer labels;

    private JCCButton button;

    public PRTutorialPopup(Style a, String facename, String str, boolean dim) {
        super();

        // Black at alpha 160 across the whole window.
        if (dim) {
            CCColorLayer c = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 160),
                    JCCConsts.WIN_SIZE.width, JCCConsts.WIN_SIZE.height);
            addChild(c);
        }

        content = new JCCLayer();
        addChild(content);

        // Because SIZE is as wide as the window, x is always 0; y comes from the current tutorial
        // id.
        content.setPosition(
                (JCCConsts.WIN_SIZE.width - SIZE.width) / 2,
                PRTutorailUtil.getPopupY(PRTutorailUtil.getID()));
        content.setContentSize(SIZE);

        background = a.background.buildSprite(a.backPosition);
        content.addChild(background);

        face = JCCConsts.createSprite(eImgFolder.UI_Tutorial, facename, false);
        content.addChild(face);
        face.setPosition(a.facePosition);

        button = PRImageRes.TUTORAIL.NEXT_BTN.buildButton(this, this, "onButtonClick", a.buttonPosition);
        content.addChild(button);

        {
            background.setScale(PRConsts.UI_SCALE);
            face.setScale(PRConsts.UI_SCALE);
            button.setScale(PRConsts.UI_SCALE);

            // The last basic step shows the start label and every other step shows next. getNextID
            // needs a current id whose entry exists.
            if (PRTutorailUtil.getNextID().equalsIgnoreCase("basic_end")) {
                button.setText(PRScriptRes.COMMON_START.buildSingle(), ccColor3B.ccBLACK, 28);
            }
            else {
                button.setText(PRScriptRes.TUTORIAL_NEXT.buildSingle(), ccColor3B.ccBLACK, 28);
            }
        }

        // Stays hidden until next() runs out of cells or the player touches the popup.
        button.setVisible(false);

        // Only the width is used, as the wrap limit: 520 at a UI_SCALE of 1.
        CGSize size = CGSize.make(520 * PRConsts.UI_SCALE, 200 * PRConsts.UI_SCALE);

        {
            float FONT = 24 * PRConsts.UI_SCALE;

            Paint paint = TextLabel
                    .makeFont("", Paint.Align.CENTER, "", FONT, 1)
                    .build().getPaint();
            // One measured width per char of the script, so widths[i] matches charAt(i).
            float[] widths = new float[str.length()];

            paint.getTextWidths(str, widths);
            float X = 0, Y = 0;

            labels = new JCCLayer();
            content.addChild(labels);

            // split the script into lines of single-character cells
            ArrayList line = new ArrayList();

            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);

                if (ch == '\n') {
                    lines.add(line);
                    line = new ArrayList();

                    X = 0;
                    Y -= FONT + 4;

                    continue;
                }

                String s = String.valueOf(ch);

                line.add(
                        new Cell(s, CGPoint.make(X, Y), widths[i])
                );

                X += widths[i];

                // The character that crosses the limit stays on the current line and the break
                // comes after it; for example, at 510 wide plus a 24-wide glyph, X reaches 534 and
                // the next character starts at 0.
                if (X > size.width) {
                    lines.add(line);
                    line = new ArrayList();

                    X = 0;
                    Y -= FONT + 4;
                }
            }

            // Keeps the last line when the script does not end with a newline.
            if (line.size() > 0) {
                lines.add(line);
            }

            labels.setPosition(a.textPosition.x, a.textPosition.y);

            // Reveals one cell per tick at 20 ticks a second.
            schedule("onUpdateScript", 1 / 20f);
        }
    }

    /**
     * Each call shows one character or drops one finished line. It returns false only once no
     * lines remain, and at that point it also shows the button.
     */
    public boolean next () {
        boolean bNext = true;

        if (lines.size() <= 0) {
            onShowButton();

            bNext = false;
        } else {
            ArrayList line = (ArrayList)lines.get(0);

            // Dropping a finished line shifts the text up by half a line height (14 at a scale of
            // 1). That call adds no character but still returns true.
            if (line.size() <= 0) {
                lines.remove(0);

                if (lines.size() > 0) {
                    CGPoint pos = labels.getPosition();
                    pos.y += (4 + 24 * PRConsts.UI_SCALE) / 2;

                    labels.setPosition(pos);
                }
            } else {
                Cell c = (Cell)line.get(0);

                line.remove(0);

                // Cell positions mark a glyph's left edge, so adding half its width centres the
                // label there.
                TextLabel label = JCCConsts.createLabel(c.text, 24 * PRConsts.UI_SCALE);
                label.setPosition(c.position.x + c.width / 2, c.position.y);
                label.setColor(ccColor3B.ccBLACK);
                label.setAnchorPoint(JCCConsts.CENTER);
                labels.addChild(label);
            }
        }

        return bNext;
    }

    public void onButtonClick(Object o) {
        hide();
    }

    /**
     * onPopupClose runs whenever this layer leaves the scene, whatever removed it.
     */
    @Override
    public void onExit() {
        super.onExit();

        PRTutorailUtil.onPopupClose();
    }

    public void onShowButton() {
        button.setVisible(true);
    }

    public void onUpdateScript(float tick) {
        if (!next()) {
            unschedule("onUpdateScript");
        }
    }

    /**
     * While the button is hidden, a touch drains every remaining cell in one go. The scheduled
     * update then gets false on its next tick and unschedules itself.
     */
    @Override
    public boolean onTouchEnded(MotionEvent event) {
        if (button.getVisible() == false) {
            while (next()) {
                onShowButton();
            }
        }

        return super.onTouchEnded(event);
    }
}
