/*
 * Receives the reply to the finish-reward request and relays it to the coupon cell by scheduling
 * onSuccess or onFailed by name, hiding the loading overlay first. The constructor stores the
 * reward on the cell so that onSuccess can credit it.
 */
package ui;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import widgets.LoadingViewWidget;

class FinishCouponCallback implements NetworkListener
{
    final SettingCell360 cell;
    
    public FinishCouponCallback(SettingCell360 paramSettingCell360, String rewardType, int rewardValue) {
        this.cell = paramSettingCell360;
        this.cell.rewardType = rewardType;
        this.cell.rewardValue = rewardValue;
    }
    
    @Override
    public void Fail(HttpRequest paramHttpRequest)
    {
        LoadingViewWidget.getInstance().hide();
        this.cell.schedule("onFailed");
    }
    
    @Override
    public void PostDataHandle(HttpRequest paramHttpRequest)
    {
    }
    
    @Override
    public void Success(HttpRequest paramHttpRequest)
    {
        LoadingViewWidget.getInstance().hide();
        this.cell.schedule("onSuccess");
    }
}
