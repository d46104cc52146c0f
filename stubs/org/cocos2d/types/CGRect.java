// Stand-in for the cocos2d-android engine class of the same name (draws nothing): a rectangle
// given by its lower-left origin and its size.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public CGRect() {
        this(0, 0, 0, 0);
    }

    public CGRect(float x, float y, float w, float h) {
        origin = new CGPoint(x, y);
        size = new CGSize(w, h);
    }

    public static CGRect make(CGPoint origin, CGSize size) {
        return new CGRect(origin.x, origin.y, size.width, size.height);
    }

    public static CGRect make(float x, float y, float w, float h) {
        return new CGRect(x, y, w, h);
    }

    private static float minX(CGRect r) {
        return Math.min(r.origin.x, r.origin.x + r.size.width);
    }

    private static float maxX(CGRect r) {
        return Math.max(r.origin.x, r.origin.x + r.size.width);
    }

    private static float minY(CGRect r) {
        return Math.min(r.origin.y, r.origin.y + r.size.height);
    }

    private static float maxY(CGRect r) {
        return Math.max(r.origin.y, r.origin.y + r.size.height);
    }

    /** True when the two rectangles overlap (touching edges do not count). */
    public static boolean intersects(CGRect a, CGRect b) {
        return !(maxX(a) <= minX(b) || maxX(b) <= minX(a) || maxY(a) <= minY(b) || maxY(b) <= minY(a));
    }

    @Override
    public String toString() {
        return "[" + origin + " " + size + "]";
    }
}
