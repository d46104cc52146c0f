// Stand-in for China Mobile's SMS purchase SDK: there is no carrier to bill here, so init answers
// that it is not ready and every order ends unpaid (the SDK's 1001 means paid; this never says it).
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SMSPurchase {
    /** The SDK's answer codes used here: init failed, order failed. */
    public static final int INIT_FAILED = 2;
    public static final int ORDER_FAILED = 1002;

    private static final SMSPurchase instance = new SMSPurchase();

    private String appId;
    private String appKey;

    public static SMSPurchase getInstance() {
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Answers later on the main thread, as the SDK does once it has asked the carrier. */
    public void smsInit(Context context, final OnSMSPurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInitFinish(INIT_FAILED);
            }
        });
    }

    public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
        listener.onBillingFinish(ORDER_FAILED, null);
    }
}
