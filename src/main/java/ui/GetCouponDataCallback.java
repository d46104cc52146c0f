/*
 * Handles the reply to a coupon claim. It reads the first object of the JSON array response and
 * checks its status and reward time window. For a valid coupon it sends a second POST that
 * finishes the reward, and that reply goes to FinishCouponCallback. Each outcome is reported by
 * scheduling a handler on the cell by method name (onFailed, onFinished or onTimeout), and each of
 * those handlers hides the loading overlay itself.
 */
package ui;

import Helper.mcTimeHelper;

import com.valsaro.restaurantforkakao.PRActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.json.JsonException;
import valsaro.json.JsonUtil2;

import util.mcDebug;

import widgets.LoadingViewWidget;

class GetCouponDataCallback implements NetworkListener
{
    final SettingCell360 cell;
    
    GetCouponDataCallback(SettingCell360 parentPage)
    {
        cell = parentPage;
    }
    
    @Override
    public void Fail(HttpRequest paramHttpRequest)
    {
        // Hides the overlay at once; the cell's onFailed also hides it before showing the error
        // popup.
        LoadingViewWidget.getInstance().hide();
        cell.schedule("onFailed");
    }
    
    @Override
    public void PostDataHandle(HttpRequest paramHttpRequest)
    {
    }
    
    @Override
    public void Success(HttpRequest request)
    {
        String paramString = request.getResponse();
        try
        {
            // A null or empty body counts as a failure and is handled by the else branch at the
            // end.
            if ( paramString != null && paramString.length() > 0 ) {
                ArrayList<HashMap> localArrayList = (ArrayList)JsonUtil2.parse(paramString);
                mcDebug.Error("GetCouponDataCallback", localArrayList.toString());
                // Only the first element of the response array is examined; any others are
                // ignored.
                HashMap localHashMap = (HashMap)localArrayList.get(0);
                if ( localHashMap.containsKey("status") == false ) {
                    this.cell.schedule("onFailed");
                    mcDebug.Error("GetCouponDataCallback", "status");
                    return;
                }
                // A missing status or one of zero or less goes to onFailed, and a status of 4 or
                // more goes to onFinished. Only 1 to 3 continue, so status 2, for example,
                // proceeds to the time check.
                int i = ((Integer)localHashMap.get("status")).intValue();
                if ( i <= 0 ) {
                    this.cell.schedule("onFailed");
                    mcDebug.Error("GetCouponDataCallback", "status " + i);
                    return;
                }
                if ( i >= 4 ) {
                    this.cell.schedule("onFinished");
                    mcDebug.Error("GetCouponDataCallback", "status " + i);
                    return;
                }
                // A coupon without both reward_start and reward_end is treated like one outside
                // its window.
                if ( localHashMap.containsKey("reward_start") == false || localHashMap.containsKey("reward_end") == false ) {
                    cell.schedule("onTimeout");
                    mcDebug.Error("GetCouponDataCallback", "timeout");
                }
                else {
                        // The parsed map must hold Date objects here. The checks are strict, so a
                        // current time equal to either end still passes.
                        Date localDate1 = (Date)localHashMap.get("reward_start");
                        Date localDate2 = (Date)localHashMap.get("reward_end");
                        Date localDate3 = mcTimeHelper.getTime();
                        if ( localDate3.before(localDate1) == true || localDate3.after(localDate2) == true ) {
                            cell.schedule("onTimeout");
                            mcDebug.Error("GetCouponDataCallback", "timeout");
                        }
                        else {
                            // All three fields are needed to build the finish request, so a coupon
                            // lacking any of them fails.
                            if ( localHashMap.containsKey("coupon_key") && localHashMap.containsKey("reward_type") && localHashMap.containsKey("reward_value") ) {
                                String key = (String)localHashMap.get("coupon_key");
                                String rewardType = (String)localHashMap.get("reward_type");
                                int rewardValue = ((Integer)localHashMap.get("reward_value")).intValue();
                                // The constructor copies reward_type and reward_value onto the
                                // cell now, so they are set before onSuccess reads them.
                                FinishCouponCallback callback = new FinishCouponCallback(this.cell, rewardType, rewardValue);
                                java.util.ArrayList idList = new ArrayList();
                                idList.add(key);
                                HttpRequest request1 = new HttpRequest(callback,"POST");
                                HashMap reqContent = new HashMap();
                                // The payload is a JSON object with game, game_auth and a
                                // one-element reward_ids list, sent as the single form field
                                // uploaded.
                                reqContent.put("game", GameInfo.getInstance().getGame());
                                reqContent.put("game_auth", GameInfo.getInstance().getGameAuth());
                                reqContent.put("reward_ids", idList);
                                // Only the reward ids are logged; the request also carries the auth token
                                mcDebug.Error("finishRewardCoupon", idList.toString());
                                try {
                                    request1.addParam("uploaded", JsonUtil2.serialize(reqContent));
                                }
                                catch ( IOException localIOException1 )
                                {
                                    localIOException1.printStackTrace();
                                } 
                                // The loading overlay stays visible through this second request;
                                // FinishCouponCallback hides it when the request returns.
                                request1.execute(new String[] { PRActivity.getURL() + "/gift/finish_reward_coupon" });
                                
                            } else {
                                this.cell.schedule("onFailed");
                                mcDebug.Error("GetCouponDataCallback", "faild");
                            }
                        }
                }
            } else {
                cell.schedule("onFailed");
            }
        }
        catch ( JsonException localJsonException )
        {
            // Malformed JSON is reported the same way as an empty reply.
            localJsonException.printStackTrace();
            this.cell.schedule("onFailed");
        }
    }
}
