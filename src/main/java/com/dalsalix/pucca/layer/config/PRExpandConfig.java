package com.dalsalix.pucca.layer.config;

import app.data.PriceType;

import com.dalsalix.pucca.util.PRPrice;

import java.util.HashMap;

/** The map expansions' page: an expansion costs its record's price ("pricetype", "price-int"); none is free. */
public class PRExpandConfig extends PRConfig {
    public static final PRExpandConfig EXPAND = new PRExpandConfig();

    @Override
    public PRPrice getPrice(HashMap data) {
        PriceType type = PriceType.fromCode((String) data.get("pricetype"));
        Object value = data.get("price-int");
        return new PRPrice(type == null ? PriceType.GOLD : type, value instanceof Number ? ((Number) value).intValue() : 0);
    }
}
