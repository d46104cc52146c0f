package com.dalsalix.pucca.popup;

import android.content.Context;

import com.valsaro.restaurantforkakao.PRActivity;

/**
 * The UI kit's preferences, in the SharedPreferences "pref".
 */
public final class PRPrefHelper {
    private PRPrefHelper() {
    }

    /** The menu page the invite event was left on. */
    public static void setInviteEventPage(int page) {
        PRActivity.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putInt("InviteEventPage", page).apply();
    }
}
