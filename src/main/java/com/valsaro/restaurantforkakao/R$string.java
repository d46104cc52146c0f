/*
 * Constant integer IDs for string resources, inlined wherever they are referenced.
 */
package com.valsaro.restaurantforkakao;

public final class R$string {
    public static final int app_name = 2131099648;
    public static final int menu_settings = 2131099649;
    /**
     * The SDCard language variants are declared out of numeric order.
     */
    public static final int SDCard_CH = 2131099655;
    public static final int SDCard_CHT = 2131099654;
    public static final int SDCard_EN = 2131099651;
    public static final int SDCard_JA = 2131099653;
    public static final int SDCard_KO = 2131099652;
    public static final int SDCard_PO = 2131099656;
    public static final int title_activity_facebook_test = 2131099650;
    public static final int RANG_BG = 2131099657;
    public static final int ga_trackingId = 2131099658;
    public static final int applicationId = 2131099659;
}
