package com.dalsalix.pucca.layer.config;

import com.dalsalix.pucca.util.PRPrice;

import java.util.HashMap;

/** What a page lists: the kind of records and how their prices and rewards read. */
public class PRConfig {
    /** The price of a record, or null when it is free. */
    public PRPrice getPrice(HashMap data) {
        return null;
    }

    /** What buying a record gives, or null. */
    public PRPrice[] getBuyReward(HashMap data) {
        return null;
    }
}
