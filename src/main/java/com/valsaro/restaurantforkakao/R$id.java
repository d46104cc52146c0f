/*
 * Constant integer IDs for views in the app's layouts, used to look views up at runtime. Because
 * the fields are static final ints, the compiler copies their values into every class that uses
 * them, so a changed value only takes effect after those classes are recompiled. The values must
 * stay distinct from one another, since lookups compare IDs exactly. They are not contiguous, so
 * no code may assume that one ID plus an offset names another view.
 */
package com.valsaro.restaurantforkakao;

public final class R$id {
    public static final int chef_name = 2131427328;
    public static final int restaurant_name = 2131427329;
    public static final int user_memo = 2131427330;
    /**
     * Numbering jumps here from the field above, skipping several values.
     */
    public static final int EditText = 2131427336;
    public static final int faqwebview = 2131427337;
    public static final int infowebviewLayout = 2131427338;
    public static final int infowebview = 2131427339;
    public static final int loadingdialog = 2131427340;
    public static final int loginID = 2131427341;
    public static final int loginPWD = 2131427342;
    public static final int loginEMAIL = 2131427343;
    public static final int loginPopUpId = 2131427344;
    public static final int loginPopUpPwd = 2131427345;
    public static final int loginPopUpEmail = 2131427346;
    public static final int MobSettingNewEmail = 2131427347;
    public static final int MobSettingConfirmEmail = 2131427348;
    public static final int MobSettingNP = 2131427349;
    public static final int MobSettingCP = 2131427350;
    public static final int notimain = 2131427351;
    public static final int noti_icon = 2131427352;
    public static final int noti_text = 2131427353;
    public static final int layout_root = 2131427354;
    public static final int push_enabled = 2131427355;
    public static final int sound_enabled = 2131427356;
    public static final int vibrate_enabled = 2131427357;
    public static final int quiet_time_enabled = 2131427358;
    public static final int start_time = 2131427359;
    public static final int end_time = 2131427360;
    public static final int location_enabled = 2131427361;
    public static final int background_location_enabled = 2131427362;
    /**
     * Another gap: numbering resumes well above the previous field's value.
     */
    public static final int signupID = 2131427419;
    public static final int signupPWD = 2131427420;
    public static final int signupEMAIL = 2131427421;
    public static final int date_year = 2131427422;
    public static final int date_month = 2131427423;
    public static final int date_day = 2131427424;
    public static final int userID = 2131427425;
    public static final int userPW = 2131427426;
    public static final int titleLoad = 2131427427;
    public static final int titleLoading = 2131427428;
    public static final int webview_layout = 2131427429;
    public static final int webView1 = 2131427430;
    public static final int webview_content = 2131427431;
    public static final int webview_loading = 2131427432;
}
