/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent both pass their intent to
 * mcWechat.handleIntent with this activity as the IWXAPIEventHandler. Requests and responses are
 * forwarded to the mcWechat singleton, and a response also closes this activity and any open share
 * activity.
 */
package com.valsaro.restaurantfor360.wxapi;

import Platform.mcWechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import util.mcDebug;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcDebug.Error("mcWechat", "WXEntityActivity onCreate");

        mcWechat.handleIntent(getIntent(), this);
    }

	
	@Override  
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		mcDebug.Error("mcWechat", "WXEntityActivity onNewIntent");
		// The new intent is passed directly because getIntent would still return the one the
		// activity was first started with.
		mcWechat.handleIntent(intent, this);
	}
	
    @Override  
    public void onReq(BaseReq req) {  
    	mcDebug.Error("mcWechat", "req = " + req.toString());
    	mcWechat.getInstance().onReq(req);
    }  
	
    @Override  
    public void onResp(BaseResp resp) {  
    	mcDebug.Error("mcWechat", "resp = " + resp.toString());
    	mcWechat.getInstance().onResp(resp);
    	// Finishing here and then calling xx closes both this activity and the mcWechatActivity
    	// that sent the share.
    	finish();
    	mcWechatActivity.xx();
    }  
}
