package com.dalsalix.pucca.layer.config;

import app.data.PriceType;

/** The item shop's pages: the products of one ShopDocs type. */
public class PRItemShopConfig extends PRConfig {
    public static final PRItemShopConfig GOLD = new PRItemShopConfig(PriceType.GOLD);
    public static final PRItemShopConfig GEM = new PRItemShopConfig(PriceType.GEM);

    private final PriceType type;

    private PRItemShopConfig(PriceType type) {
        this.type = type;
    }

    /** The ShopDocs type of the products. */
    public PriceType getType() {
        return type;
    }
}
