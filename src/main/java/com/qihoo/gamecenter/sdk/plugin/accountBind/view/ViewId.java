/*
 * View ids: placement rules use the ordinals of these constants, so inserting or reordering
 * constants changes the id of every constant after the change.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

public enum ViewId {

    NULL_VIEW_ID,

    MAIN_LAYOUT_ID,

    VERIFY_PHONE_NUMBER_TITLE_ID,

    VERIFY_PHONE_NUMBER_MESSAGE_ID,

    VERIFY_PHONE_NUMBER_INPUT_ID,

    VERIFY_PHONE_NUMBER_ACTION_ID,

    VERIFY_SMS_CODE_TITLE_ID,

    VERIFY_SMS_CODE_MESSAGE_ID,

    VERIFY_SMS_CODE_INPUT_ID,

    VERIFY_SMS_CODE_REFRESH_ID,

    VERIFY_SMS_CODE_ACTION_ID,

}
