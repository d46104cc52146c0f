/*
 * Handles the length checks that the password text watcher posts as message 101 and shows a
 * too-long or too-short error tip.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.Handler;
import android.os.Message;

final class PhoneRegistedHandler extends Handler {  
    
	private PhoneRegistedDialog dialog;
	
    public PhoneRegistedHandler(PhoneRegistedDialog dialog){  
        this.dialog=dialog;  
    }  
      
    @Override  
    public void handleMessage(Message msg) {  
    	// Password must be 6 to 20 characters long
    	if (msg.what == 101) {
			// msg.obj holds the typed text. For example, 5 characters give errorMessages[1], 21
			// give errorMessages[0], and 6 to 20 show nothing.
			int length = String.valueOf(msg.obj).length();
			if (length > 20) {
				PhoneRegistedDialog.showErrorTip(dialog, PhoneRegistedDialog.errorMessages[0]);
			} else if (length < 6) {
				PhoneRegistedDialog.showErrorTip(dialog, PhoneRegistedDialog.errorMessages[1]);
			}
		}
    }  
}
