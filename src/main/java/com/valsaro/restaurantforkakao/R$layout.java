/*
 * Constant integer IDs for layout resources that activities and dialogs inflate; they are inlined
 * at compile time.
 */
package com.valsaro.restaurantforkakao;

public final class R$layout {
    public static final int chiefprofile = 2130903040;
    /**
     * Fields are not declared in ascending ID order, so declaration order says nothing about the
     * values.
     */
    public static final int loading = 2130903046;
    public static final int main = 2130903049;
    public static final int edittext = 2130903043;
    public static final int faqwebview = 2130903044;
    public static final int infowebview = 2130903045;
    public static final int loginedit = 2130903047;
    public static final int loginpopup = 2130903048;
    public static final int mobsce = 2130903050;
    public static final int mobscp = 2130903051;
    public static final int notification = 2130903052;
    public static final int push_preferences_dialog = 2130903053;
    public static final int signupedit = 2130903067;
    public static final int signupedit2 = 2130903068;
    public static final int snsinput = 2130903069;
    public static final int titleload = 2130903070;
    public static final int webview_layout = 2130903071;
}
