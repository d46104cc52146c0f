/*
 * Callback the real-name form uses to submit its fields and read the server switch.
 */
package com.qihoo.gamecenter.sdk.plugin.register.realname;

public interface RealNameOperationListener {

    void submit(String name, String idNumber, boolean checkingRegister);

    boolean isSwitchOn();

}
