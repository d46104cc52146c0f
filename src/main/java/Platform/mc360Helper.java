/*
 * Connects the game to the SDK's Matrix entry points and to the game server's friend tables. SDK
 * work is sent as Intents carrying a function code through Matrix.execute, and each reply arrives
 * in one of the mc360Helper$ callback classes. Those callbacks chain further calls: login stores
 * the access token, user info and an authorization code are fetched, and the code is traded for a
 * pay token. Friends load in the order getFriends, getPlatformFriend, get360Invite,
 * refreshInviteFriend. Server friend requests go through ServerApi and HttpRequest, and their
 * results land in static caches and InviteManager. Sharing keeps shareType and shareObject from
 * the prompt until the callbacks finish.
 */
package Platform;

import GameScene.GameScene;

import Helper.mcCmDataHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import app.data.AppSettings;
import app.data.EventTracker;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCPopup;
import com.dalsalix.cocos2d.JCCScene;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.cell.PRSettingCellView;
import com.valsaro.restaurantforkakao.PRActivity;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import valsaro.AndroidNetwork.GameInfo;
import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;
import valsaro.AndroidNetwork.ServerApi;
import valsaro.AndroidNetwork.ServerPaths;
import valsaro.json.JsonUtil2;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.json.JSONObject;

import util.DataLoader;
import util.mcDebug;

import widgets.LoadingViewWidget;

public class mc360Helper extends mcPlatformHelper {
	/**
	 * Set by the constructor; static getters such as getAccessToken and getPayToken read through
	 * it, so a helper must be created first.
	 */
	private static mc360Helper instance;
	
	private static final String ID = "201064326";
	private static final String TAG = "mc360";
	
	public static final boolean WECHAT = true;
	
	/**
	 * Share type used by the settings buttons; shareSuccess grants no gold for it, and the share
	 * file and icon lookups map it to the launcher picture.
	 */
	public static final int SHARE = 3;
	
	/**
	 * Status values for server friend rows; the refreshInvite methods send SQL_FRIEND, SQL_RECEIVE
	 * and SQL_SENT.
	 */
	public static final int SQL_DELETE = 0;
	public static final int SQL_FRIEND = 1;
	public static final int SQL_SENT = 2;
	public static final int SQL_RECEIVE = 3;
	public static final int SQL_REJECT = 4;
	
	/**
	 * Page size for findFriends; for example, page 2 starts at s_index 40.
	 */
	public static final int FIND_COUNT = 20;
	
	/**
	 * Gold per player level for a share; for example, level 7 gives 350, shown on the share
	 * buttons and paid in shareSuccess.
	 */
	public static final int REWARD_RATIO = 50;
	
	public static boolean loging = false;
	
	/**
	 * Static lists of player maps built by parseSqlData. findCache is refilled by every search
	 * response, and recommendCache only while it is empty. The getters return these same lists.
	 */
	final static ArrayList findCache = new ArrayList<HashMap<String, Object>>();
	final static ArrayList recommendCache = new ArrayList<HashMap<String, Object>>();
	
	private static long time = 0;
	
	/**
	 * Created on first use and then kept, so later calls ignore the context they pass.
	 */
	private static SharedPreferences sPlugInPre;
	private static final String PLUG_IN_PRE = "gamecenter_sdk_plugin_pre";
	
	/**
	 * Key prefixes; the qid is appended to each, so every account has its own flag.
	 */
	public static final String WEIBO_REFRESH_CANCELED = "weibo_refresh_canceled";
	
	public static final String WEIBO_BIND_CANCELED = "weibo_bind_canceled";
	
	
	/**
	 * accessToken comes from the login reply and goes with most SDK calls. payToken, refreshToken
	 * and expiresIn come from the code exchange in mc360Helper$7. All start empty.
	 */
	String payToken = "";
	String accessToken = "";
	String refreshToken = "";
	String expiresIn = "";

	/**
	 * Set by setLoginCB and may be null; ALogonCallback checks it before calling.
	 */
	static mc360Helper$LoginCB loginCallback;
	
	/**
	 * Each new helper replaces the static instance, so the static getters read the newest one.
	 */
	public mc360Helper() {
		instance = this;
	}
	
	/**
	 * Removes the sll_ prefix that GetGameFriendCallback adds; for example, sll_123 becomes 123.
	 * replace removes every occurrence of the prefix, not just the leading one.
	 */
	private static final String stripQidPrefix(String qid) {
		if( qid.startsWith("sll_") )
			return qid.replace("sll_", "");
		return qid;
	}
	
	/**
	 * Sends function code 41; mc360Helper$2 stores the answer in _autologin.
	 */
	private void checkAutologin(){
		Intent intent = new Intent();
		intent.putExtra("function_code", 41);
		intent.putExtra("app_key", getAppKey());

		Matrix.execute(PRActivity.getInstance(), intent, new mc360Helper$2(this));
	}
	
	/**
	 * Sends function code 28 with the current access token; mc360Helper$9 turns the reply into a
	 * pass or fail for the callback.
	 */
	private void checkWeibo(final mc360Helper$CheckCallback callback){
		Intent intent = new Intent();
		intent.putExtra("function_code", 28);
		intent.putExtra("app_key", getAppKey());
		intent.putExtra("access_token", getAccessToken());
		intent.putExtra("screen_orientation", true);
		Matrix.execute(PRActivity.getInstance(), intent, new mc360Helper$9(this, callback));
	}
	
	/**
	 * Rewrites the URL through ServerHosts.map and fetches it on a new thread. This method returns
	 * at once, and the callback later runs on that thread.
	 */
	public static final void download(final String url, final mc360Helper$DownloadCallback callback){
		Thread thread = new mc360Helper$8(ServerHosts.map(url), callback);
		thread.start();
	}
	
	/**
	 * Trades an authorization code for tokens with the authorization_code grant. The app key and
	 * secret are sent as client id and secret, with the pay scope. mc360Helper$7 stores the
	 * result.
	 */
	final void downloadAccessToken(String code){
		String codeParm = "&code="+code;
		String keyParm = "&client_id="+getAppKey();
		String secretParm = "&client_secret="+getAppSecret();
		String otherParm = "&redirect_uri=oob&scope=pay";
		String grantParm = "https://openapi.360.cn/oauth2/access_token?grant_type=authorization_code";
		String url =grantParm+codeParm+keyParm+secretParm+otherParm;
		
		download(url, new mc360Helper$7(this));
	}
	
	/**
	 * Step after getPlatformFriend: function code 15 with the access token; Get360InviteCallback
	 * ignores the reply.
	 */
	final void get360Invite(){
		Intent intent = new Intent();
		intent.putExtra("function_code", 15);
		intent.putExtra("app_key", getAppKey());
		intent.putExtra("access_token", getAccessToken());
		intent.putExtra("screen_orientation", true);
		Matrix.execute(PRActivity.getInstance(), intent, new mc360Helper$Get360InviteCallback(this));
	}
	
	/**
	 * Reads through the static instance; the value is empty until a login reply has been stored.
	 */
	public static final String getAccessToken(){
		return instance.accessToken;
	}
	
	public static final String getAppKey(){
		return Matrix.getAppKey(PRActivity.getInstance());
	}
	
	public static final String getAppSecret(){
		return AppSettings.getInstance().appSecret;
	}
	
	public static final ArrayList getFindCache(){
		return findCache;
	}
	
	/**
	 * Reads the device id from TelephonyManager; this needs the phone-state permission and can
	 * return null on devices without telephony.
	 */
	public static final String getImei(){
		TelephonyManager tm = (TelephonyManager) PRActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId(); 

        return device_id;
	}
	
	public static final String getPayToken(){
		return instance.payToken;
	}

	/**
	 * Function code 25. It records the start time and hands the reply to
	 * GetPlatformFriendCallback, which continues the friend-loading chain.
	 */
	final void getPlatformFriend(){
		Intent intent = new Intent();
		intent.putExtra("function_code", 25);
		intent.putExtra("app_key", getAppKey());
		intent.putExtra("access_token", getAccessToken());
		intent.putExtra("screen_orientation", true);
		time = System.currentTimeMillis();
		Matrix.execute(PRActivity.getInstance(), intent, new mc360Helper$GetPlatformFriendCallback(this));
	}
	
	public static final String getPrivateKey(){
		return Matrix.getPrivateKey(PRActivity.getInstance());
	}
	
	public static final ArrayList getRecommendCache(){
		return recommendCache;
	}
	
	private static SharedPreferences getSDKPlugInPreferences(Context context) {
		if (sPlugInPre == null) {
			sPlugInPre = context.getSharedPreferences(PLUG_IN_PRE,
					Context.MODE_PRIVATE);
		}
		return sPlugInPre;
	}
	
	public static final byte[] getShareFile(int type) {
		return getShareFile(type,false);
	}
	
	/**
	 * Reads the picture for type 0 to 3 from the weibo asset folder into a byte array sized by
	 * available(). Any other type, or an error while opening, returns null.
	 */
	public static final byte[] getShareFile(int type,boolean isBytes) {

		byte[] buffer = null;
		if(isBytes){
			try {
				InputStream in = null;

				switch (type) {
				case 0:
					in = PRActivity.getInstance().getAssets().open("weibo/levelup.png");
					break;
				case 1:
					in = PRActivity.getInstance().getAssets().open("weibo/master.png");
					break;
				case 2:
					in = PRActivity.getInstance().getAssets().open("weibo/crew.png");
					break;
				case 3:
					in = PRActivity.getInstance().getAssets().open("weibo/ic_launcher.png");
					break;
				}
				if (in != null) {
					buffer = new byte[in.available()];
					in.read(buffer);
					in.close();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			InputStream in = null;
			try{
				switch (type) {
				case 0:
					in = PRActivity.getInstance().getAssets().open("weibo/levelup.png");
					break;
				case 1:
					in = PRActivity.getInstance().getAssets().open("weibo/master.png");
					break;
				case 2:
					in = PRActivity.getInstance().getAssets().open("weibo/crew.png");
					break;
				case 3:
					in = PRActivity.getInstance().getAssets().open("weibo/ic_launcher.png");
					break;
				}
				if (in != null) {
					buffer = new byte[in.available()];
					in.read(buffer);
					in.close();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		return buffer;
	}
	
	/**
	 * Builds a path in the SD card game folder for type 0 to 3; any other type returns a single
	 * space. shardWeibo sends this path as the post picture.
	 */
	public static final String getShareIcon(int type){
		String result = " ";
		switch (type) {
		case 0:
			result = DataLoader.GetSDCardGamePath() + "levelup.png";
			break;
		case 1:
			result = DataLoader.GetSDCardGamePath() + "master.png";
			break;
		case 2:
			result = DataLoader.GetSDCardGamePath() + "crew.png";
			break;
		case 3:
			result = DataLoader.GetSDCardGamePath() + "ic_launcher.png";
			break;
		}
		return result;
	}
	
	/**
	 * Picks a scripted text by type and by whether object equals "wechat"; any other object uses
	 * the Weibo texts. The player name and download address are filled in. Other types give a
	 * single space. object must not be null.
	 */
	public static final String getShareMessage(int type,Object object) {
		String result = " ";
		String name = mcPlatformPlayer.getInstance().getName();
		String address = JCCScriptData.build("360_DOWNLOAD_URL").buildSingle();
		
		if(object.equals("wechat")){
			switch (type) {
			case 0:
				result = JCCScriptData.build("360_MESSAGE_SEND_WEIXIN_LEVELUP")
						.buildSingle(name,address);
				break;
			case 1:
				result = JCCScriptData.build("360_MESSAGE_SEND_WEIXIN_MASTERY")
						.buildSingle(name,address);
				break;
			case 2:
				result = JCCScriptData.build("360_MESSAGE_SEND_WEIXIN_NEWCREW")
						.buildSingle(name,address);
				break;
			case 3:
				result = JCCScriptData.build("360_WEIXIN_SEND_SHARE_MY_GAME_NAME")
						.buildSingle(name,address);
				break;
			}
		}else{
			switch (type) {
			case 0:
				result = JCCScriptData.build("360_MESSAGE_SEND_WEIBO_LEVELUP")
						.buildSingle(name,address);
				break;
			case 1:
				result = JCCScriptData.build("360_MESSAGE_SEND_WEIBO_MASTERY")
						.buildSingle(name,address);
				break;
			case 2:
				result = JCCScriptData.build("360_MESSAGE_SEND_WEIBO_NEWCREW")
						.buildSingle(name,address);
				break;
			case 3:
				result = JCCScriptData.build("360_WEIBO_SEND_SHARE_MY_GAME_NAME")
						.buildSingle(name,address);
				break;
			}
		}

		return result;
	}
	
	public static final String getVersion(){
		return Matrix.getVersion(PRActivity.getInstance());
	}
	
	/**
	 * Turns server rows into player maps. Each row needs udid, name and a numeric rank_index. A
	 * row with a data byte array has it decoded as UTF-8 JSON, and its Level, Star and ImgUrl are
	 * copied to level, star and img_url alongside id, udid, name and rank_index. Rows without data
	 * are dropped. Any failure ends the loop and returns the maps built so far; for example, a bad
	 * third row gives two maps.
	 */
	public static final ArrayList parseSqlData(ArrayList data){
		ArrayList result = new ArrayList<HashMap<String, Object>>();
		
		try{
			for(HashMap<String, Object> map: (ArrayList<HashMap<String, Object>>) data){
				String udid = (String) map.get("udid");
				String name = (String) map.get("name");
				int index = ((Number) map.get("rank_index")).intValue();
				
				if(map.containsKey("data")){
					byte[] buffer = (byte[]) map.get("data");
					String string = new String(buffer,"UTF-8");
					
					HashMap<String, Object> unzip = (HashMap<String, Object>)JsonUtil2.parse(string);

					int level = (Integer) unzip.get("Level");
					String imageData = (String) unzip.get("ImgUrl");
					int star = (Integer) unzip.get("Star");
					
					unzip.put("id",udid);
					unzip.put("name",name);
					unzip.put("udid",udid);
					unzip.put("rank_index",index);
					unzip.put("level",level);
					unzip.put("img_url",imageData);
					unzip.put("star",star);
					// the player's data has come, as mc360Friends.addSqlFriend marks a friend's
					unzip.put("user_data",true);
					
					mcDebug.Error("parseSqlData", unzip.toString());
					result.add(unzip);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Pushes a chat message to one qid with function code 32. The reply goes to PushCallback and
	 * is ignored, so failures are not seen here.
	 */
	public static final void pushChat(String qid ,String message) {
		mcDebug.Error("360Push!!!!!!", "qid = "+qid+"  message = "+message);
		Intent pushIntent = new Intent();
		pushIntent.putExtra("function_code", 32); // 函数code(360回调
													// 传32)
		pushIntent.putExtra("app_key", getAppKey());// 360游戏app_key
		pushIntent.putExtra("access_token", getAccessToken());
		pushIntent.putExtra("content", message);
		pushIntent.putExtra("qid", qid);
		pushIntent.putExtra("screen_orientation", true);
		pushIntent.putExtra("type", "chat");
		Matrix.execute(PRActivity.getInstance(),
				pushIntent, new mc360Helper$PushCallback());
	}
	
	/**
	 * Same request as pushChat but with type gift; onSentGift calls it with the qid stripped of
	 * its prefix.
	 */
	public static final void pushGift(String qid ,String message) {
		mcDebug.Error("360Push!!!!!!", "qid = "+qid+"  message = "+message);
		Intent pushIntent = new Intent();
		pushIntent.putExtra("function_code", 32); // 函数code(360回调
													// 传32)
		pushIntent.putExtra("app_key", getAppKey());// 360游戏app_key
		pushIntent.putExtra("access_token", getAccessToken());
		pushIntent.putExtra("content", message);
		pushIntent.putExtra("qid", qid);
		pushIntent.putExtra("screen_orientation", true);
		pushIntent.putExtra("type", "gift");
		Matrix.execute(PRActivity.getInstance(),
				pushIntent, new mc360Helper$PushCallback());
	}
	
	/**
	 * Writes one flag and saves it with commit, which writes synchronously on the calling thread.
	 */
	public static void putSDKPlugInBoolean(Context context, String key,
			boolean value) {
		SharedPreferences.Editor editor = getSDKPlugInPreferences(context)
				.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Builds the parts of the AccessToken refresh request; the request is not sent.
	 */
	private final void refreshAccessToken(){

		String url = "https://openapi.360.cn/oauth2/access_token?";
		String grandParam = "grant_type="+"refresh_token";
		String refreshParam = "&refresh_token=" + refreshToken;
		String keyParam = "&client_id=" + getAppKey();
		String secreetParam = "&client_secret=" + getAppSecret();
		String scope = "&scope=basic";
	}
	
	/**
	 * Replaces any earlier callback; ALogonCallback reads it when login finishes.
	 */
	public static final void setLoginCB(mc360Helper$LoginCB callback){
		loginCallback = callback;
	}
	
	public static void setWeiboBindCanceled(Context context, String qid,
			boolean canceled) {
		putSDKPlugInBoolean(context,
				WEIBO_BIND_CANCELED + qid, canceled);
	}
	
	public static void setWeiboRefreshCanceled(Context context, String qid,
			boolean canceled) {
		putSDKPlugInBoolean(context,
				WEIBO_REFRESH_CANCELED + qid, canceled);
	}
	
	/**
	 * Posts the Weibo text and icon path for this type with function code 26; mc360Helper$10 turns
	 * the reply into shareSuccess or shareFailed. onShareClick reaches it once checkWeibo passes.
	 */
	final void shardWeibo(final int type){
		String message = getShareMessage(type, "weibo");
		String iconPath = getShareIcon(type);
		
		Intent commentIntent = new Intent();
		commentIntent.putExtra("function_code", 26);
		commentIntent.putExtra("app_key", getAppKey());
		commentIntent.putExtra("access_token", getAccessToken());
		commentIntent.putExtra("weibo_content",message);
		commentIntent.putExtra("weibo_content_pic", iconPath);
		commentIntent.putExtra("screen_orientation", true);

		Matrix.execute(PRActivity.getInstance(), commentIntent, new mc360Helper$10(this));
	}
	
	/**
	 * Can be called from any thread; mc360Helper$11 builds the toast when PRActivity.handler runs
	 * it.
	 */
	public static final void showToast(final String message){
		Runnable run = new mc360Helper$11(message);
		PRActivity.handler(run);
	}
	
	/**
	 * Returns an empty JSONObject instead of throwing when data is not valid JSON.
	 */
	public static final JSONObject toJSON(final String data){
		JSONObject object = null;
		try{
			object = new JSONObject(data);
		}catch (Exception e) {
			e.printStackTrace();
			object = new JSONObject();
		}
		return object;
	}
	
	/**
	 * Posts the game, device uuid and played-friend id list as one serialized uploaded parameter.
	 * If serializing fails, the request is still sent without that parameter. mc360Helper$6 only
	 * logs the success.
	 */
	final void updateSqlFriends(ArrayList friends){
		ServerApi api = new ServerApi(new mc360Helper$6(this));
        String strUrl = ServerApi.buildServerUrl(ServerPaths.getUpdateSqlFriends());
        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
        
        HashMap<String, Object> post = new HashMap<String, Object>();
        post.put("game", GameInfo.getInstance().getGame());
        post.put("uuid", ServerApi.getUdid());
        post.put("friend_ids", friends);
        
        try {
			httpReques.addParam("uploaded", JsonUtil2.serialize(post));
		} catch (IOException e) {
			e.printStackTrace();
		}
        httpReques.execute(strUrl);
	}

	/**
	 * Posts the game key, uuid and friend id to acceptSqlFriend; the caller's listener gets the
	 * raw result through mc360Helper$19.
	 */
	public void acceptInvite(String id, NetworkListener listener) {
		ServerApi api = new ServerApi(new mc360Helper$19(this, listener));
        String strUrl = ServerApi.buildServerUrl(ServerPaths.acceptSqlFriend());
        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
        httpReques.addParam("game", PRActivity.getGameKey());
        httpReques.addParam("uuid", ServerApi.getUdid());
        httpReques.addParam("friend", id);
        httpReques.execute(strUrl);
	}

	/**
	 * Checks pay rewards, then reloads received invites; mc360Helper$12 shows a notice when any
	 * are stored.
	 */
	@Override
	public void checkGameData() {
		mc360Pay.checkReward();
		refreshInviteReceive(new mc360Helper$12(this));
	}
	
	/**
	 * Only the secession row gets buttons. The right button calls onSecessionClick, which opens a
	 * Weibo share, and the left one calls onWechatClick. The label shows the player name.
	 */
	@Override
	public void createSettingAccountCell(final String name,PRSettingCellView cell) {
		if(name.equalsIgnoreCase("secession")){
			JCCButton acceptButton = new JCCButton(CCSprite.sprite("weibo/share_buttonx.png"), this, "onSecessionClick");
			acceptButton.setPosition(PRSettingCellView.BUTTON_POSITION.x + 45*PRConsts.UI_SCALE, PRSettingCellView.BUTTON_POSITION.y);
			acceptButton.setScale(PRConsts.UI_SCALE);
			cell.addChild(acceptButton);
			
			JCCButton rejectButton = new JCCButton(CCSprite.sprite("weibo/wechat_buttonx.png"), this, "onWechatClick");
			rejectButton.setPosition(PRSettingCellView.BUTTON_POSITION.x - 44*PRConsts.UI_SCALE, PRSettingCellView.BUTTON_POSITION.y);
			rejectButton.setScale(PRConsts.UI_SCALE);
			cell.addChild(rejectButton);
			
			String text = "玩家名:"+mcPlatformPlayer.getInstance().getName();
			cell.setLabel(text);
		}
	}

	/**
	 * Searches for players whose name matches, one page of FIND_COUNT at a time: page 0 asks from
	 * index 0, page 3 from index 60. Results land in findCache through mc360Helper$18.
	 */
	public void findFriends(String name, int pageIndex, NetworkListener listener) {
		ServerApi api = new ServerApi(new mc360Helper$18(this, listener));
        String strUrl = ServerApi.buildServerUrl(ServerPaths.findSqlUsers());
        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
        httpReques.addParam("game", PRActivity.getGameKey());
        httpReques.addParam("uuid", ServerApi.getUdid());
        httpReques.addParam("like", name);
        httpReques.addParam("s_index", String.valueOf(pageIndex*FIND_COUNT));
        httpReques.addParam("count", String.valueOf(FIND_COUNT));
        httpReques.execute(strUrl);
	}
	
	/**
	 * Function code 60 with the device id, app key and channel; GetACodeCallback passes the
	 * returned code to downloadAccessToken.
	 */
	public void getACode(){
		Intent intent = new Intent();
		intent.putExtra("app_imei", getImei());
		intent.putExtra("app_key", getAppKey());
		intent.putExtra("app_channel", Matrix.getChannel());
		intent.putExtra("function_code", 60);
		Matrix.execute(PRActivity.getInstance(), intent, 
				new mc360Helper$GetACodeCallback(this));
	}
	
	/**
	 * Function code 16 starts the friend-loading chain. GetGameFriendCallback calls
	 * getPlatformFriend, whose callback calls get360Invite and refreshInviteFriend.
	 */
	@Override
	public void getFriends(){
		Intent intent = new Intent();
		intent.putExtra("function_code", 16);
		intent.putExtra("app_key", getAppKey());
		intent.putExtra("access_token", getAccessToken());
		Matrix.execute(PRActivity.getInstance(), intent, new mc360Helper$GetGameFriendCallback(this));
	}
	
	/**
	 * Builds a WeChat button and a Weibo button, in that order. Each is labeled with the gold a
	 * share pays, level times REWARD_RATIO; for example, level 4 shows 200. The user-data string
	 * on each button is what onShowShard compares later.
	 */
	@Override
	public ArrayList getShardButton(int type) {
		ArrayList list = new ArrayList();
		int starLevel = mcCmDataHelper.level()* REWARD_RATIO;
		{
			JCCButton shareButton = new JCCButton(CCSprite.sprite("weibo/wechat_button.png"));
			TextLabel label = JCCConsts.createLabel(String.valueOf(starLevel), 24);
			label.setAnchorPoint(JCCConsts.RIGHT_CENTER);
			label.setPosition(60,0);
			label.setColor(ccColor3B.ccWHITE);
			shareButton.getContent().addChild(label);
			shareButton.setScale(PRConsts.UI_SCALE);
			shareButton.setUserData("wechat");
			list.add(shareButton);
		}
		{
			JCCButton shareButton = new JCCButton(CCSprite.sprite("weibo/share_button.png"));
			TextLabel label = JCCConsts.createLabel(String.valueOf(starLevel), 24);
			label.setAnchorPoint(JCCConsts.RIGHT_CENTER);
			label.setPosition(60,0);
			label.setColor(ccColor3B.ccWHITE);
			shareButton.getContent().addChild(label);
			shareButton.setScale(PRConsts.UI_SCALE);
			shareButton.setUserData("weibo");
			list.add(shareButton);
		}
		return list;
	}
	
	/**
	 * Downloads id, name, avatar and area for the current access token. mc360Helper$3 stores them
	 * and uses auto to choose between loading friends and updating extra data.
	 */
	@Override
	public void getUser(final boolean auto) {
		String accessToken = "access_token=" + this.accessToken;
		String feild = "&fields=id,name,avatar,area";
		download("https://openapi.360.cn/user/me.json?"+accessToken+feild, new mc360Helper$3(this, auto));
	}

	/**
	 * Fixed answers for this platform: no guest login, friend alert or logout, and sharing is
	 * shown for every type.
	 */
	@Override
	public boolean guestLogin() {
		return false;
	}
	
	@Override
	public boolean hasFriendAlert(){
		return false;
	}

	@Override
	public boolean hasLogout() {
		return false;
	}

	@Override
	public boolean isShowShard(int type) {
		return true;
	}
	
	/**
	 * Opens the SDK login screen in landscape with a transparent background and asks for a token
	 * response; ALogonCallback receives the result. It returns false at once, and the outcome
	 * arrives later through that callback.
	 */
	@Override
	public boolean login() {
		LoadingViewWidget.getInstance().hide();
		Activity activity = PRActivity.getInstance();
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", true);//横屏?true 竖屏?false
        intent.putExtra("login_bg_transparent", true);//true：透明 false：半透明
        intent.putExtra("response_type", "token");//固定参数
        
        intent.putExtra("app_imei", getImei());
        intent.putExtra("insdk_version", getVersion());
        intent.putExtra("app_version", Matrix.getAppVersionName(PRActivity.getInstance()));
           
        intent.putExtra("app_key", getAppKey());
        intent.putExtra("app_channel", Matrix.getChannel());
        intent.putExtra("function_code", 1);
        intent.putExtra("login_from","mpc_yxhezi_and_"+ID);
    	Matrix.invokeActivity(PRActivity.getInstance(), intent, new mc360Helper$ALogonCallback(this));
        return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Initializes the SDK for the activity; mc360Helper$1 only logs the result.
	 */
	@Override
	public void onCreate(Activity activity) {
		Matrix.init(activity, true, new mc360Helper$1(this));
	}
	
	@Override
	public void onDestroy(Activity activity) {
		Matrix.destroy(activity);
	}
	
	public void onErrorClick(Object data) { }
	
	@Override
	public void onLeaveLogin() {
	}
	
	/**
	 * Opens the Weibo share prompt for type SHARE, which pays no gold.
	 */
	public void onSecessionClick(Object sender) {
		onShowShard(SHARE,"weibo");
	}

	/**
	 * The incoming message is replaced by a fixed text before the push, and the qid loses its sll_
	 * prefix.
	 */
	@Override
	public void onSentGift(String qid, String message) {
		message = "您收到了一个礼物,现在就去游戏里看看吧~~";
		pushGift(stripQidPrefix(qid),message);
	}

	@Override
	public void onSentInvite(String userId, String message) {
	}
	
	/**
	 * Only the Weibo object goes further here. It signals the share start and runs checkWeibo;
	 * mc360Helper$22 then either posts or fails.
	 */
	public void onShareClick(Object sender) {
		if(shareObject != null){
			if(shareObject.equals("weibo")){
				dispatchShareStart(shareObject);
				checkWeibo(new mc360Helper$22(this));
			}
		}
	}
	
	/**
	 * shareType and shareObject hold the last onShowShard choice for the callbacks that finish the
	 * share. shownChangeAccount keeps the account-change popup from opening twice.
	 */
	private Object shareObject;
	int shareType;
	boolean shownChangeAccount;
	/**
	 * For wechat, it shares at once when WeChat is registered and supported, and shows a popup
	 * otherwise. Every other object shows a share popup whose button calls onShareClick. For
	 * example, onShowShard(0, "weibo") stores type 0 and waits for that button.
	 */
	@Override
	public void onShowShard(int type,Object object) {
		shareType = type;
		shareObject = object;

		if (object != null && object.equals("wechat")) {
			// 微信
			if (mcWechat.isRegisted() && mcWechat.isSupport()) {
				dispatchShareStart(shareObject);
				String url = JCCScriptData.build("360_DOWNLOAD_URL").buildSingle();
				mcWechat.share(getShareMessage(shareType, shareObject), url, getShareFile(shareType, true), new mc360Helper$21(this));
			} else {
				JCCPopup popup = new JCCPopup(
						JCCPopupConfig.Style.MIDDLE,
						"注意！", true);
				String message = "您需要安装微信4.2以上的版本才可以进行分享";
				popup.setMessage(message,
						PRConsts.UI_SCALE * 20);
				popup.setCommand("确定", this, "onErrorClick");
				JCCConsts.getCurrentScene().addPopup(popup);
			}
		} else {
			JCCPopup popup = new JCCPopup(
					JCCPopupConfig.Style.MIDDLE,
					"分享", true);
			popup.setMessage(getShareMessage(type,object), PRConsts.UI_SCALE * 20);
			popup.setCommand("分享", this, "onShareClick");

			JCCConsts.getCurrentScene().addPopup(popup);
		}
	}

	public void onWechatClick(Object sender) {
		onShowShard(SHARE, "wechat");
	}

	/**
	 * When recommendCache already holds entries, the listener gets Success(null) at once and no
	 * request is sent, so listeners must accept a null request. Otherwise count recommendations
	 * are requested and mc360Helper$17 stores them.
	 */
	public void recommendFriends(int count, NetworkListener listener) {
		if(recommendCache.isEmpty()){
			ServerApi api = new ServerApi(new mc360Helper$17(this, listener));
	        String strUrl = ServerApi.buildServerUrl(ServerPaths.recommendSqlFriend());
	        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
	        httpReques.addParam("game", PRActivity.getGameKey());
	        httpReques.addParam("uuid", ServerApi.getUdid());
	        httpReques.addParam("count", String.valueOf(count));
	        httpReques.execute(strUrl);
		}else{
			if(listener!=null)listener.Success(null);
		}
	}
	
	@Override
	public void refresh() {
		
	}

	/**
	 * Asks the server for SQL_FRIEND rows through ServerApi.sendStatus; mc360Helper$13 adds them
	 * to the friends list.
	 */
	public void refreshInviteFriend(boolean rebuild) {
		ServerApi api = new ServerApi(new mc360Helper$13(this, rebuild));
		api.sendStatus(SQL_FRIEND);
	}
	
	/**
	 * Same request with SQL_RECEIVE; mc360Helper$14 stores the result with
	 * InviteManager.setInvites.
	 */
	public void refreshInviteReceive(final NetworkListener listener) {
		ServerApi api = new ServerApi(new mc360Helper$14(this, listener));
		api.sendStatus(SQL_RECEIVE);
	}
	
	/**
	 * Builds the request directly: status SQL_SENT, the first 50 rows from index 0. mc360Helper$15
	 * stores them as pending invites.
	 */
	public void refreshInviteSent(final NetworkListener listener){
		ServerApi api = new ServerApi(new mc360Helper$15(this, listener));
        String strUrl = ServerApi.buildServerUrl(ServerPaths.getSqlFriends());
        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
        httpReques.addParam("game", PRActivity.getGameKey());
        httpReques.addParam("uuid", ServerApi.getUdid());
        httpReques.addParam("status", String.valueOf(SQL_SENT));
        httpReques.addParam("s_index", String.valueOf(0));
        httpReques.addParam("count", String.valueOf(50));
        httpReques.execute(strUrl);
	}

	/**
	 * Mirrors acceptInvite against rejectSqlFriend, forwarding the result through mc360Helper$20.
	 */
	public void rejectInvite(String id, NetworkListener listener) {
		ServerApi api = new ServerApi(new mc360Helper$20(this, listener));
		String strUrl = ServerApi.buildServerUrl(ServerPaths.rejectSqlFriend());
        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
        httpReques.addParam("game", PRActivity.getGameKey());
        httpReques.addParam("uuid", ServerApi.getUdid());
        httpReques.addParam("friend", id);
        httpReques.execute(strUrl);
	}

	/**
	 * Posts a friend request for id; on success, mc360Helper$16 calls onSentInvite before the
	 * caller's listener.
	 */
	public void requestFriend(final String id, final NetworkListener listener) {
			ServerApi api = new ServerApi(new mc360Helper$16(this, id, listener));
	        String strUrl = ServerApi.buildServerUrl(ServerPaths.requestSqlFriend());
	        HttpRequest httpReques = new HttpRequest(api.getCallback(),"POST");
	        httpReques.addParam("game", PRActivity.getGameKey());
	        httpReques.addParam("uuid", ServerApi.getUdid());
	        httpReques.addParam("friend", id);
	        httpReques.execute(strUrl);
	        mcDebug.Error("requestFriend", "id = "+id);
	}

	@Override
	public boolean sendPaymentInformation(float cash, String cashTitle) {
		return false;
	}

	/**
	 * Looks up the platform friend by id and sends the message with SDK function code 19. Only the
	 * qid, phone and Weibo fields present in that friend's map are added. The reply reaches
	 * InviteFriendCallback, which reports through finishSendMessage. The return value is false in
	 * every case.
	 */
	@Override
	public boolean sendPlatformMessage(String id, final String message) {
		String qid = null;
		String phone = null;
		String weiboId = null;
		String weiboName = null;
		HashMap<String, Object> data = mcPlatformInstance.friends().getFriend(mcPlatformFriends.eKind.PLATFORM_FRIEND, id);
		
		if(data.containsKey("qid"))
			qid = (String) data.get("qid");
		if(data.containsKey("phone"))
			phone = (String) data.get("phone");
		if(data.containsKey("weiboid")){
			weiboId = (String) data.get("weiboid");
			mcDebug.Error(TAG, "sendPlatformMessage weiboid = "+weiboId);
		}
		if(data.containsKey("weiboname")){
			weiboName = (String) data.get("weiboname");
			mcDebug.Error(TAG, "sendPlatformMessage weiboname = "+weiboName);
		}
		Intent intent = new Intent();
		intent.putExtra("function_code", 19); 
		intent.putExtra("app_key", getAppKey());
		if(qid != null)intent.putExtra("qid",qid);
		if(phone != null)intent.putExtra("phones",phone);
		if(weiboId != null)intent.putExtra("weibo_uid",weiboId);
		if(weiboName != null)intent.putExtra("weibo_nick",weiboName);
		intent.putExtra("sms", message); 
		intent.putExtra("screen_orientation", true);
		intent.putExtra("access_token", getAccessToken());
		Matrix.execute(PRActivity.getInstance(), intent, new mc360Helper$InviteFriendCallback(this,id));
		return false;
	}
	
	
	/**
	 * 分享失败 
	 */
	public void shareFailed() {
		shareFailed(true);
	}
	
	/**
	 * 分享失败  是否提示
	 */
	public void shareFailed(boolean message) {
		// The failure text is shown only in a GameScene; listeners hear dispatchShareFailed either
		// way.
		if(message){
			if(	JCCConsts.getCurrentScene() != null && 
				JCCConsts.getCurrentScene() instanceof GameScene){
				String text = JCCScriptData.build("360_POPUP_WEIBO_SHOW_FAIL").buildSingle();
				JCCConsts.getCurrentScene().showMessage(text, PRConsts.UI_SCALE*30, 3f);
			}
		}
		dispatchShareFailed(shareObject);
	}
	
	/**
	 * 分享成功
	 */
	public void shareSuccess() {
		// The message, tracking and gold reward happen only inside a GameScene, and gold is
		// skipped for SHARE. For example, a type 0 share at level 6 adds 300 gold tagged with the
		// share object. dispatchShareSuccess runs in every case.
		if(	JCCConsts.getCurrentScene() != null && 
			JCCConsts.getCurrentScene() instanceof GameScene){
			String text = JCCScriptData.build("360_POPUP_WEIBO_SHOW_REWARD").buildSingle();
			JCCConsts.getCurrentScene().showMessage(text, PRConsts.UI_SCALE*30, 3f);
			EventTracker.getInstance().track("levelup");
			if(shareType != SHARE)mcCmDataHelper.getInstance().changeGold(mcCmDataHelper.level() * REWARD_RATIO,true,shareObject.toString(),"share");
		}
		dispatchShareSuccess(shareObject);
	}
	

	/**
	 * Schedules mc360Helper$4 on the current scene, so the popup is built during the scene's
	 * update and not on the download thread that calls this.
	 */
	public final void showChangeAccount() {
		JCCScene sceneTemp = JCCConsts.getCurrentScene();
		sceneTemp.schedule(new mc360Helper$4(this, sceneTemp));
	}
	
	/**
	 * Posts mc360Helper$5 to the activity handler, which sends the source number to the SDK.
	 */
	public void uploadSource(final int source) {
		Runnable runnable = new mc360Helper$5(this, source);

		PRActivity.handler(runnable);
	}
}
