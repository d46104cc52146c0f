package com.dalsalix.pucca.util;

import Helper.mcCmDataHelper;

import app.data.PriceType;

import java.util.HashMap;

/** A price (or reward): an amount of one currency. */
public class PRPrice {
    private final PriceType type;
    private final int value;

    public PRPrice(PriceType type, int value) {
        this.type = type;
        this.value = value;
    }

    public PriceType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    /** What the player holds of this price's currency (only gold and gems are held). */
    public int getBalance() {
        switch (type) {
            case GOLD:
                return mcCmDataHelper.gold();
            case GEM:
                return mcCmDataHelper.gem();
            default:
                return 0;
        }
    }

    /** True when the player holds the price. */
    public boolean canBuy() {
        return getBalance() >= value;
    }

    /** True when the player may pay the price for the item of this record: a super black user may not. */
    public boolean canBuySecurity(HashMap data, boolean checkBlack) {
        if (checkBlack && mcCmDataHelper.getInstance().isSuperBlackUser()) return false;
        return canBuy();
    }

    /** Takes the price from the player (and saves). */
    public void pay(String category, String name) {
        mcCmDataHelper.getInstance().changePrice(type, -value, true, category, name);
    }
}
