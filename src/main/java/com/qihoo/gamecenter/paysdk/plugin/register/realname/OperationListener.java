/*
 * Contract the form uses to submit values and read the switch.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.realname;

public interface OperationListener {
   void submitRegistration(String name, String idNumber, boolean checkSwitch);

   boolean isSwitchEnabled();
}
