/*
 * Names the DecoHelper category that each object page lists, with one fixed instance per category
 * from tile to stove. The constructor is private, so these ten are the only instances. Every
 * instance hands out the same object helper, which decides which objects of the category are
 * listed.
 */
package com.dalsalix.pucca.layer.config;

import Helper.JmcObjectHelper;

/** The object (deco) pages: each lists one DecoHelper category. */
public class PRObjectConfig extends PRConfig {
    public static final PRObjectConfig TILE = new PRObjectConfig("tile");
    public static final PRObjectConfig DECO = new PRObjectConfig("deco");
    public static final PRObjectConfig WALL = new PRObjectConfig("wall");
    public static final PRObjectConfig DECO_W = new PRObjectConfig("deco_w");
    public static final PRObjectConfig TABLE = new PRObjectConfig("table");
    public static final PRObjectConfig CHAIR = new PRObjectConfig("chair");
    public static final PRObjectConfig BACKGROUND = new PRObjectConfig("background");
    public static final PRObjectConfig COUNTER = new PRObjectConfig("counter");
    public static final PRObjectConfig DOOR = new PRObjectConfig("door");
    public static final PRObjectConfig STOVE = new PRObjectConfig("stove");

    private final String category;

    private PRObjectConfig(String category) {
        this.category = category;
    }

    /** The DecoHelper category of the objects. */
    public String getCategory() {
        return category;
    }

    /** Which objects of the category are listed. */
    public JmcObjectHelper getHelper() {
        // The helper does not depend on the category, so every object page gets
        // JmcObjectHelper.Default.
        return JmcObjectHelper.Default;
    }
}
