/*
 * Payment entry point for the 360 build. init builds the singleton, whose constructor enables SMS
 * billing only when a SIM is present and the IMSI has neither the 46001 nor the 46003 prefix. It
 * then initialises the SMS SDK, whose onInitFinish sets finished. pay places an SMS order through
 * mmpay when SMS billing is ready and the product has an mmid; otherwise it opens the 360 payment
 * activity. Both paths report to a Callback, which grants the reward directly or through
 * checkReward. The purchase-helper overrides for setup, flow, activity results, inventory and
 * destroy are empty.
 */
package Platform;

import Helper.mcPayHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.valsaro.restaurantfor360.GameActivity;
import com.valsaro.restaurantforkakao.PRActivity;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import app.data.ShopDocs;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import util.mcDebug;

public class mc360Pay extends mcPayHelper implements OnSMSPurchaseListener
{
	private static final String MM_ID = "YOUR_MM_APP_ID";
	private static final String MM_KEY = "YOUR_MM_APP_KEY";
    public static final boolean MM = true;
    /**
     * One shared Reward, so its processing flag serialises all checkReward calls.
     */
    private static final mc360Pay$Reward reward = new mc360Pay$Reward();

    /**
     * Assigned by init; pay, mmpay and onInitFinish dereference it, so init must run first.
     */
    static mc360Pay instance;
	public mc360Pay()
	{
        try{
            TelephonyManager telephonyManager = (TelephonyManager) PRActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Without a SIM, smsEnabled stays false and every pay call uses the 360 activity.
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT ) {
                String imsi = telephonyManager.getSubscriberId();
                if(imsi != null) {
                    mcDebug.Error("mc360Pay", "imsi = " + imsi);
                    // SMS billing is not used for China Unicom and China Telecom subscribers
                    if (!imsi.startsWith("46001") && !imsi.startsWith("46003")) {
                        smsEnabled = true;
                    }
                }
                if ( smsEnabled) {
                    smsPurchase = SMSPurchase.getInstance();
                    smsPurchase.setAppInfo(MM_ID, MM_KEY);
                    // This object is the init listener, so onInitFinish here marks SMS billing
                    // ready.
                    smsPurchase.smsInit(PRActivity.getInstance(), this);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

	}

    /**
     * Set only by onInitFinish; pay checks it so no SMS order is placed before the SDK finishes
     * initialising.
     */
    private boolean finished;

    @Override
    protected void startSetup(Activity m, Context v, String p)
    {

    }
	
    SMSPurchase smsPurchase;
    private boolean smsEnabled;
	@Override
	protected void launchPurchaseFlow(String pid)
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	protected void queryInventoryAsync()
	{

	}

	@Override
	protected void destory()
	{

	}


    @Override
    public void onBillingFinish(int code, HashMap map) {

    }

    @Override
    public void onInitFinish(int code) {
        // Writes to the static instance, which init assigns to the object built by this
        // constructor.
        instance.finished = true;
        mcDebug.Error("onInitFinish", String.valueOf(code));
    }


    public static final void checkReward()
    {
        reward.getReward();
    }

    public static final String getMMPayID(String pid)
    {
        HashMap map = ShopDocs.getInstance().GetRecipe(pid);
        // A product without mmid returns null, so mmpay declines and pay falls back to the 360
        // activity.
        if ( map.containsKey("mmid"))
        {
            return (String) map.get("mmid");
        }
        return null;
    }

    public static final void init()
    {
        instance = new mc360Pay();
    }


    public static final boolean mmpay(final String pid, final int sale)
    {
        final String payID = getMMPayID(pid);
        if ( payID == null)
        {
            return false;
        }
        // The order is queued as a Runnable passed to PRActivity.handler. Returning true means
        // queued, not paid; if smsOrder throws, the error is only logged and there is no fallback.
        PRActivity.handler(new Runnable() {
            @Override
            public void run() {
                try {
                    mcDebug.Error("mmpay", "id = " + payID);
                    instance.smsPurchase.smsOrder(PRActivity.getInstance(), payID, new mc360Pay$Callback(pid, sale));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }


    public static final void pay(String id, int sale)
    {
        String price = ShopDocs.getInstance().getAndroidId(id);
        String request_description = ShopDocs.getInstance().getName(id);
        // All three must hold: the SDK object exists, the carrier allows SMS, and init has
        // finished.
        if ( instance.smsPurchase != null && instance.smsEnabled && instance.finished )
        {
            if (mmpay(id, sale) )
                return;
        }
        // fall back to the 360 payment activity
        Intent intent = new Intent();
        intent.putExtra("function_code", 2);
        intent.putExtra("screen_orientation", true);
        intent.putExtra("access_token", mc360Helper.getPayToken());
        intent.putExtra("qihoo_user_id", mcPlatformPlayer.getInstance().getID());
        if ( PRActivity.isDebugMode())
        {
            // Debug builds always send the fixed amount "100".
            intent.putExtra("amount", "100");
        }
        else {
            // String concatenation, not arithmetic: a price of "6" becomes "600".
            intent.putExtra("amount", price + "00");
        }
        intent.putExtra("rate", "10");

        // The sale travels with the product id so the server reward can reproduce the bonus.
        intent.putExtra("product_id", id + "|" + sale);
        intent.putExtra("product_name", request_description);
        intent.putExtra("notify_uri", GameActivity.getURL() + "/gift/confirm_purchase_sll");
        intent.putExtra("app_name", "Pucca料理屋");
        intent.putExtra("app_user_name", mcPlatformPlayer.getInstance().getName());
        intent.putExtra("app_user_id", mcPlatformPlayer.getInstance().getID());
        intent.putExtra("app_ext_1", GameActivity.getGameKey());
        intent.putExtra("app_ext_2", mcPlatformKeys._platformPrefix + "_" + mcPlatformPlayer.getInstance().getID());
        // The result reaches Callback.onFinished, which on success triggers checkReward.
        Matrix.invokeActivity(PRActivity.getInstance(), intent, new mc360Pay$Callback(id, sale));
    }

}
