// Stand-in for the cocos2d-android engine class of the same name (draws nothing): an RGB colour.
package org.cocos2d.types;

public class ccColor3B {
    public int r;
    public int g;
    public int b;

    public static final ccColor3B ccWHITE = ccc3(255, 255, 255);
    public static final ccColor3B ccBLACK = ccc3(0, 0, 0);
    public static final ccColor3B ccRED = ccc3(255, 0, 0);
    public static final ccColor3B ccYELLOW = ccc3(255, 255, 0);

    public ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public ccColor3B(ccColor3B c) {
        this(c.r, c.g, c.b);
    }

    public static ccColor3B ccc3(int r, int g, int b) {
        return new ccColor3B(r, g, b);
    }

    @Override
    public String toString() {
        return String.format("#%02x%02x%02x", r & 0xff, g & 0xff, b & 0xff);
    }
}
