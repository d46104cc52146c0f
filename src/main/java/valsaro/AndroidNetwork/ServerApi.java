/*
 * Sends the game's HTTP requests: each request method joins a host from PRActivity with a path
 * from ServerPaths, fills an HttpRequest with form parameters and executes it. Outcomes arrive
 * through NetworkListener, either at the given listener directly or, with none, at this object.
 * The static helpers give the country code, device id and connectivity without an instance.
 */
package valsaro.AndroidNetwork;

import Platform.mcPlatformKeys;
import Platform.mcPlatformPlayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsaro.restaurantforkakao.PRActivity;

import app.data.SessionManager;

import version.AppVersion;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import valsaro.json.JsonUtil2;

import org.cocos2d.nodes.CCDirector;

import util.Stringutil;

public final class ServerApi implements NetworkListener {
	/**
	 * Receiver of request outcomes; may be null, in which case getCallback falls back to this
	 * object and its Success and Fail then forward nothing.
	 */
	private NetworkListener listener;

	public ServerApi(NetworkListener listener)
	{
		this.listener = listener;
	}

	public static String getCountryCode()
	{
		String s = PRActivity.getCountryCode();
		// For example, when Stringutil.IsNullOrEmpty reports the code from PRActivity, "US" is
		// returned; any other value passes through unchanged.
		if(Stringutil.IsNullOrEmpty(s)) s = "US";

		return s;
	}
	
	public static String buildServerUrl(String name)
	{
		return PRActivity.getURL()+name;
	}

	public static String buildAssetUrl(String name)
	{
		return PRActivity.getAssetURL()+name;
	}
	
	public static String getUdid()
	{
		SessionManager smgr = SessionManager.getInstance();
		// Only a null session value falls back to GameInfo, so a stored empty string is returned
		// as is.
		String udid = smgr.getValue("UDID");
		if(udid == null){
			udid = GameInfo.getInstance().getUdid();
		}
		
		return udid;
	}
	
	public static boolean isNetworkAvailable()
	{
		boolean result = true;
	    ConnectivityManager cm = (ConnectivityManager) CCDirector.sharedDirector().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    // Wi-Fi is checked first; mobile data is consulted only when Wi-Fi is missing, unavailable
	    // or not connected, so the result is false only when both fail.
	    if (ni == null || !ni.isAvailable() || !ni.isConnected()) 
	    {
	        ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        if(ni==null|| !ni.isAvailable() || !ni.isConnected()) result = false;	
	    }
	   
	    return result;
	}
    @Override
    public final void PostDataHandle(HttpRequest req)
    {
    	return;
    }
    @Override
    public final void Fail(HttpRequest req)
    {
    	if(listener != null)listener.Fail(req);
    }

    @Override
    public final void Success(HttpRequest req)
    {
    	if(listener != null)listener.Success(req);
    }

    public final void uploadRevisionInfo()
    {
    	// The one request here sent to the asset host rather than the server host.
    	String url = buildAssetUrl(ServerPaths.getRemoteResource());
    	
    	Stringutil.IsNullOrEmpty(mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID()));
    	HttpRequest req = new HttpRequest(getCallback(), "POST");
    	req.addParam("game", PRActivity.getAssetGameKey());
    	req.addParam("revision", String.valueOf(AppVersion.getVersion()));
    	req.addParam("os", OsType.current.toString());
    	req.addParam("uuid", mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID()));
    	req.addParam("retina", "");

    	req.execute(new String[] {url});
    }
    
    public final void requestGameProperty()
    {
    	String url = buildServerUrl(ServerPaths.getGameProperty());
    	HttpRequest req = new HttpRequest(getCallback(), "POST");

    	req.addParam("game", GameInfo.getInstance().getGame());
    	req.addParam("game_auth", GameInfo.getInstance().getGameAuth());
	    
	    req.execute(new String[] {url});
    }
    public final NetworkListener getCallback()
    {
        return listener != null ? listener : this;
    }
    
    public final void requestServerTime()
    {
    	String url = buildServerUrl(ServerPaths.getServerTime());
        HttpRequest req = new HttpRequest(getCallback(), "POST");
        req.execute(new String[] {url});
    }
    
    public final void uploadFriendIds(List friendIds)
    {
	    HttpRequest req = new HttpRequest(getCallback(), "POST");
	    String url = buildServerUrl(ServerPaths.getFriendsByUuidList());
	    
	    HashMap map = new HashMap();
	    map.put("game", GameInfo.getInstance().getGame());
	    map.put("game_auth", GameInfo.getInstance().getGameAuth());
	    map.put("uuid", getUdid());
	    // The friend list goes into the map, and the whole map is serialized to JSON as the single
	    // "uploaded" parameter.
	    map.put("friend_ids", friendIds);
	    
	    try {
		    req.addParam("uploaded",JsonUtil2.serialize(map));
		    req.execute(new String[] {url});
		}catch (IOException e) {
			// If serialization throws, execute is never reached, so the failure is reported
			// through this object's Fail, which passes it on only when a listener is set.
			Fail(req);
			e.printStackTrace();
		}
    }

    public final void sendAuthCode(String authcode)
    {
    	HttpRequest req = new HttpRequest(getCallback(), "POST");
    	
    	req.addParam("game", GameInfo.getInstance().getGame());
        req.addParam("game_auth", GameInfo.getInstance().getGameAuth());
        req.addParam("code", authcode);
      	req.execute(new String[] {buildServerUrl(ServerPaths.getBackup())});
    }
    
    public final void sendStatus(int status)
    {
    	String url = buildServerUrl(ServerPaths.getSqlFriends());
    	
    	HttpRequest req = new HttpRequest(getCallback(), "POST");
    	
    	// Uses PRActivity's game key rather than GameInfo's game, and the status int is sent as
    	// decimal text.
    	req.addParam("game", PRActivity.getGameKey());
        req.addParam("uuid", getUdid());
        req.addParam("status", String.valueOf(status));
     	req.execute(new String[] {url});
    }
}
