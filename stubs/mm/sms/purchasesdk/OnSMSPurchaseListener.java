// Stand-in for the listener of China Mobile's SMS purchase SDK: the results of its init and orders.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap map);
}
