/*
 * Receives purchase results from two payment paths and turns a success into a reward. The 360
 * dispatcher path gets a JSON string in onFinished, and an error_code of "0" makes it ask the
 * server for pending rewards through mc360Pay.checkReward. The SMS billing path gets code 1001 in
 * onBillingFinish and grants an Info at once. That Info is built from the product id and sale
 * given to the constructor, plus the returned TradeID.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

import org.json.JSONObject;

import util.mcDebug;

class mc360Pay$Callback implements IDispatcherCallback, OnSMSPurchaseListener
{
    /**
     * Product id passed in at construction; the SMS path copies it into the granted Info.
     */
    private String id;
    private int sale;

    public mc360Pay$Callback(String id, int sale)
    {
        this.id = id;
        this.sale = sale;
    }

    @Override
    public void onFinished(String data)
    {
        if(data != null) {
            mcDebug.Error("mc360Pay", data);
            try {
                JSONObject e = new JSONObject(data);
                String error = e.getString("error_code");
                // getString throws if error_code is absent; the catch below logs it and no reward
                // check runs.
                if ( error.equals("0"))
                {
                    mc360Pay.checkReward();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    @Override
    public void onBillingFinish(int code, HashMap map) {
        // 1001: SMS order succeeded
        if ( code == 1001 )
        {
            if ( map != null )
            {
                mc360Pay$Info info = new mc360Pay$Info();
                String pid = (String) map.get("Paycode");
                if (pid != null && pid.trim().length() != 0) {
                    // Paycode only decides whether these are set; the recorded product id is the
                    // constructor's, not the map's value.
                    info.pid = id;
                    info.sale = sale;
                }
                String tid = (String) map.get("TradeID");
                if ( tid != null && tid.trim().length() != 0) {
                    // The trade id becomes part of the paymentHistory key that grantReward
                    // removes.
                    info.id = tid;
                }
                info.grantReward();
            }
        }
    }

    @Override
    public void onInitFinish(int code) {

    }
}
