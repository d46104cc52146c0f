/*
 * Sends a WeChat web-page share as soon as it is created: the launch intent's "msg", "url" and
 * "data" extras become the title, link and thumbnail bytes. It records itself in a static field so
 * that xx, called by WXEntryActivity once a response arrives, can finish it. onDestroy clears that
 * field only when it still points at this instance, so a newer activity's entry is not lost.
 */
package com.valsaro.restaurantfor360.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import util.mcDebug;

public class mcWechatActivity extends Activity {
	private IWXAPI api;
	
	/**
	 * Holds at most one activity; each onCreate overwrites it with the newest instance.
	 */
	private static mcWechatActivity instance;
	
	// Closes the running share activity, if any.
	public static final void xx(){
		if (instance != null){
			instance.finish();
			instance = null;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
        // Set before sending so that a response arriving later can find and finish this activity
        // through xx.
        instance = this;
		Intent intent = getIntent();
		String title = intent.getStringExtra("msg");
		String url = intent.getStringExtra("url");
		byte[] data = intent.getByteArrayExtra("data");
		
		WXAppExtendObject appdata = new WXAppExtendObject();
		appdata.fileData = data;
		
	    WXWebpageObject localWXWebpageObject;
	    WXMediaMessage localWXMediaMessage;
	    
	    localWXWebpageObject = new WXWebpageObject();
	    localWXWebpageObject.webpageUrl = url;
	        
	    //init mediaMessage
	    localWXMediaMessage = new WXMediaMessage();
	    localWXMediaMessage.thumbData = appdata.fileData;
	    localWXMediaMessage.title = title;
	    localWXMediaMessage.mediaObject = localWXWebpageObject;
	            
	    //init Request
	    SendMessageToWX.Req localReq = new SendMessageToWX.Req();
	    // Uses the current time in milliseconds as a per-request transaction tag.
	    localReq.transaction = String.valueOf(System.currentTimeMillis());
	    localReq.message = localWXMediaMessage;
	    localReq.scene = 1;
	        
	    // The false argument turns off signature checking when the API handle is created.
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	    api.sendReq(localReq);
	    mcDebug.Error("mcWechat", "send");
	}
	
	@Override
	protected void onDestroy(){
		// An older instance being destroyed after a newer one was created must not clear the newer
		// entry.
		if (instance == this){
			instance = null;
		}
		super.onDestroy();
	}
}
