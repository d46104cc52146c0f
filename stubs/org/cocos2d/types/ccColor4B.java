// Stand-in for the cocos2d-android engine class of the same name (draws nothing): an RGBA colour.
package org.cocos2d.types;

public class ccColor4B {
    public int r;
    public int g;
    public int b;
    public int a;

    public ccColor4B(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public static ccColor4B ccc4(int r, int g, int b, int a) {
        return new ccColor4B(r, g, b, a);
    }

    @Override
    public String toString() {
        return String.format("#%02x%02x%02x%02x", r & 0xff, g & 0xff, b & 0xff, a & 0xff);
    }
}
