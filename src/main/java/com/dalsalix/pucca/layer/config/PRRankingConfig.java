/*
 * Marks which ranking a page lists. There is a fixed instance for each of the three eRanking
 * kinds, and the private constructor keeps these the only instances.
 */
package com.dalsalix.pucca.layer.config;

/** The ranking pages: which ranking each lists. */
public class PRRankingConfig extends PRConfig {
    public static enum eRanking {
        FRIEND, LOCATION, EVENT
    }

    public static final PRRankingConfig FRIEND = new PRRankingConfig(eRanking.FRIEND);
    public static final PRRankingConfig LOCATION = new PRRankingConfig(eRanking.LOCATION);
    public static final PRRankingConfig EVENT = new PRRankingConfig(eRanking.EVENT);

    private final eRanking kind;

    private PRRankingConfig(eRanking kind) {
        this.kind = kind;
    }

    public eRanking getKind() {
        return kind;
    }
}
