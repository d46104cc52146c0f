/*
 * Prices each actor of a hire page by the first entry of its ActorTable price types and price
 * values. There is one fixed instance per category: chef, staff and pet.
 */
package com.dalsalix.pucca.layer.config;

import app.data.ActorTable;
import app.data.PriceType;

import com.dalsalix.pucca.util.PRPrice;

import java.util.ArrayList;
import java.util.HashMap;

/** The hire pages: the actors of one category, each priced by its first ActorTable price. */
public class PRHireConfig extends PRConfig {
    public static final PRHireConfig CHEF = new PRHireConfig("chef");
    public static final PRHireConfig STAFF = new PRHireConfig("staff");
    public static final PRHireConfig PET = new PRHireConfig("pet");

    private final String category;

    private PRHireConfig(String category) {
        this.category = category;
    }

    /** The ActorTable category. */
    public String getCategory() {
        return category;
    }

    @Override
    public PRPrice getPrice(HashMap data) {
        ArrayList types = ActorTable.getPriceTypes(data);
        ArrayList values = ActorTable.getPriceValues(data);
        // If either list is empty the actor has no price, and the menu card then shows the buy
        // word instead of an amount.
        if (types.isEmpty() || values.isEmpty()) return null;
        return new PRPrice((PriceType) types.get(0), (Integer) values.get(0));
    }
}
