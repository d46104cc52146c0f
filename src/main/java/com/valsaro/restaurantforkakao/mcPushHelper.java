/*
 * Manages this device's GCM registration token and reports it to the game server. install hands
 * the singleton to mcSvrPushHelper and starts registration; registerGCM either stores an existing
 * registration id or asks GCM for one, and setToken receives the id later. uploadDeviceToken posts
 * the token with game credentials, device id, language and package name, and if no token exists
 * yet it sets a flag so that the next setToken performs the same upload. resetDeviceToken posts
 * the same fields without a token to an unregister path. All state lives on the single static
 * instance.
 */
package com.valsaro.restaurantforkakao;

import AndroidNetWorkHelper.mcSvrPushHelper;

import android.app.Activity;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;

import util.Stringutil;
import util.mcDebug;

public class mcPushHelper extends mcSvrPushHelper {
	/**
	 * Stays null until registerGCM finds a stored id or setToken delivers one.
	 */
	private String token;
	/**
	 * True only while an upload request is waiting for a token to arrive.
	 */
	private boolean pendingUpload;
	
    // provide sender id as it is assigned in the GCM system provided by Google
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String LOG_TAG = "mcPush"; 
    
    /**
     * Created eagerly; every static method reads and writes this one object's fields.
     */
    private static final mcPushHelper instance = new mcPushHelper();
    
    /**
     * Has an empty body, so calling it releases nothing.
     */
    public static final void destroy(Context activity){
    }
	
    public static final void install(Activity activity){
    	// The singleton is passed to the base class before GCM registration starts.
    	mcSvrPushHelper.install(instance);
    	
    	registerGCM(activity);
    }
    
    public static final void registerGCM(Context activity) {
        try {
            // If either check throws, the catch below only prints the trace, leaving token null
            // and no registration requested.
            GCMRegistrar.checkDevice(activity);
            GCMRegistrar.checkManifest(activity);
            final String regId = GCMRegistrar.getRegistrationId(activity);
            if (regId.equals("")) {
                // Not registered yet, ask GCM for a registration id.
                GCMRegistrar.register(activity, SENDER_ID);
            } else {
                // Device is already registered on GCM.
                instance.token = regId;
            }
        } catch (Exception e) {
            // Failures are swallowed, so install returns normally even when push is unavailable.
            e.printStackTrace();
        }
    }

    public static final void setToken(String t){
        instance.token = t;
        
        // An upload was requested before the token was known: send it now.
        if (instance.pendingUpload){
        	// The flag is cleared before sending, so a second setToken does not repeat the upload,
        	// and a skipped send below is not retried.
        	instance.pendingUpload = false;
        	
        	ServerApi api = new ServerApi(null);
        	String deviceToken = instance.token;
        	String packageName = PRActivity.getInstance().getPackageName();
        	
        	// With an empty token or package name nothing is posted, and because the flag is
        	// already cleared the upload is dropped.
        	if (!Stringutil.IsNullOrEmpty(deviceToken) && !Stringutil.IsNullOrEmpty(packageName)){
        		HttpRequest request = new HttpRequest(api.getCallback(), "POST");
        		request.addParam("game", GameInfo.getInstance().getGame());
        		request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
        		request.addParam("uuid", ServerApi.getUdid());
        		request.addParam("preferred_lang", Locale.getDefault().getLanguage());
        		
        		if (!Stringutil.IsNullOrEmpty(deviceToken)) request.addParam("device_token", deviceToken);
        		request.addParam("bundle_id", packageName);
        		request.addParam("os", "1");
        		request.addParam("provider", "valsaro");
        		
        		// The path here comes from ServerPaths, whereas uploadDeviceToken builds its URL
        		// from a literal path.
        		request.execute(new String[]{ServerApi.buildServerUrl(ServerPaths.getUpdateUserDeviceToken())});
        	}
        }
    }
    
    @Override
	public void resetDeviceToken(){
    	mcDebug.Error("mcSvrPushHelper", "resetDeviceToken");
    	
        // The request is built without checking any stored token, and no token field is ever
        // cleared.
        ServerApi api = new ServerApi(null);
        String packageName = PRActivity.getInstance().getPackageName();
        
        HttpRequest request = new HttpRequest(api.getCallback(), "POST");
        request.addParam("game", GameInfo.getInstance().getGame());
        request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
        request.addParam("uuid", ServerApi.getUdid());
        request.addParam("preferred_lang", Locale.getDefault().getLanguage());
        
        if (!Stringutil.IsNullOrEmpty(null)) request.addParam("device_token", null);
        request.addParam("bundle_id", packageName);
        request.addParam("os", "1");
        request.addParam("provider", "valsaro");
        
        // Posts the same identifying fields as an upload, but to the unregister path.
        request.execute(new String[]{ServerApi.buildServerUrl("/user/un_register_user_device_token")});
    }
    
    @Override
	public void uploadDeviceToken(){
    	mcDebug.Error("mcSvrPushHelper", "uploadDeviceToken = " + token);
    	
    	// Only null defers the upload; an empty token takes the else branch, fails the check
    	// below, and sends nothing without setting the flag.
    	if (token == null){
            pendingUpload = true;
    	}
    	else{
	    	mcDebug.Error("mcSvrPushHelper", "uploadDeviceToken");
	    	
	        ServerApi api = new ServerApi(null);
	        String t = token;
	        String packageName = PRActivity.getInstance().getPackageName();
	        
	        // Both values must be non-empty or the request is skipped silently.
	        if (!Stringutil.IsNullOrEmpty(t) && !Stringutil.IsNullOrEmpty(packageName)){
		        HttpRequest request = new HttpRequest(api.getCallback(), "POST");
		        request.addParam("game", GameInfo.getInstance().getGame());
		        request.addParam("game_auth", GameInfo.getInstance().getGameAuth());
		        request.addParam("uuid", ServerApi.getUdid());
		        request.addParam("preferred_lang", Locale.getDefault().getLanguage());
		        
		        if (!Stringutil.IsNullOrEmpty(t)) request.addParam("device_token", t);
		        request.addParam("bundle_id", packageName);
		        request.addParam("os", "1");
		        request.addParam("provider", "valsaro");
		        
		        // The request is run with the built URL as its only argument; the response goes to
		        // the ServerApi callback.
		        request.execute(new String[]{ServerApi.buildServerUrl("/user/register_user_device_token")});
	        }
    	}
    }
}
