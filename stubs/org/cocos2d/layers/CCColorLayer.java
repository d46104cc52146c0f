// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a layer of one
// colour and opacity with a given size.
package org.cocos2d.layers;

import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer implements CCRGBAProtocol {
    protected ccColor3B color_;
    protected int opacity_;

    public static CCColorLayer node(ccColor4B color) {
        CCColorLayer l = new CCColorLayer(color);
        return l;
    }

    public static CCColorLayer node(ccColor4B color, float w, float h) {
        return new CCColorLayer(color, w, h);
    }

    protected CCColorLayer(ccColor4B color) {
        color_ = ccColor3B.ccc3(color.r, color.g, color.b);
        opacity_ = color.a;
    }

    protected CCColorLayer(ccColor4B color, float w, float h) {
        this(color);
        setContentSize(w, h);
    }

    @Override
    public void setColor(ccColor3B color) {
        color_ = new ccColor3B(color);
    }

    @Override
    public ccColor3B getColor() {
        return new ccColor3B(color_);
    }

    @Override
    public void setOpacity(int opacity) {
        opacity_ = opacity;
    }

    @Override
    public int getOpacity() {
        return opacity_;
    }

    @Override
    public String toString() {
        return super.toString() + " color=" + color_ + " opacity=" + opacity_;
    }
}
