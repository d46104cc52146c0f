package com.dalsalix.pucca.layer.config;

import Helper.JmcObjectHelper;

/** The object (deco) pages: each lists one DecoHelper category. */
public class PRObjectConfig extends PRConfig {
    public static final PRObjectConfig TILE = new PRObjectConfig("Tile");
    public static final PRObjectConfig DECO = new PRObjectConfig("Deco");
    public static final PRObjectConfig WALL = new PRObjectConfig("Wall");
    public static final PRObjectConfig DECO_W = new PRObjectConfig("DecoW");
    public static final PRObjectConfig TABLE = new PRObjectConfig("Table");
    public static final PRObjectConfig CHAIR = new PRObjectConfig("Chair");
    public static final PRObjectConfig BACKGROUND = new PRObjectConfig("Background");
    public static final PRObjectConfig COUNTER = new PRObjectConfig("Counter");
    public static final PRObjectConfig DOOR = new PRObjectConfig("Door");
    public static final PRObjectConfig STOVE = new PRObjectConfig("Stove");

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
        return JmcObjectHelper.Default;
    }
}
