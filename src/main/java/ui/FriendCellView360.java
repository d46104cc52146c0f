/*
 * Builds and drives one row of a friend list: a face, a star badge and level, the name, one action
 * button, and on the MY page gift and recycle icons. The menu's current page decides which pieces
 * onInstall adds, which title and image the button gets, and what a click does: open the friend's
 * game data, send a platform message, or send a friend request over the network. Profile images
 * load lazily: onInView fetches a bitmap, onFaceLoaded schedules onChangeProfile to swap it in,
 * and onOutView releases it and puts the default face back. Server events reach the cell only
 * between onEnter and onExit, and deliver late images and platform message results. Popups and
 * refreshes run as scheduled selectors that unschedule themselves, so each runs once.
 */
package ui;

import AndroidNetWorkHelper.mcSvrFriendGameData;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcImageHelper;
import Helper.mcProfileImageHelper;
import Helper.mcRecycleHelper;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;
import Helper.mcServerEvent.iServerEvent;

import Platform.mcPlatformFriends.eKind;
import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;
import Platform.mcPlatformPlayer;

import android.graphics.Bitmap;
import android.graphics.Paint;

import app.data.StarDocs;

import label.FontStyles;
import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.hud.PRFriendHUD.eReturnType;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.config.PRFriendConfig;
import com.dalsalix.pucca.layer.page.PRFriendPage;
import com.dalsalix.pucca.layer.page.PRListCellPage;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRLevelStar;
import com.dalsalix.pucca.widget.PRStarBadge;

import java.util.Date;
import java.util.HashMap;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;
import util.mcDebug;

import widgets.LoadingViewWidget;

public class FriendCellView360 extends PRCellView implements iServerEvent, PRScriptRes {
	
	/**
	 * Not multiplied by UI_SCALE, unlike NAME_FONT, because the button that draws this text is
	 * itself scaled by UI_SCALE.
	 */
	public static final float BUTTON_FONT 				= 32;
	
	/**
	 * All positions share the cell centre y and scale x by UI_SCALE; at a scale of 1.5 the face
	 * sits at x 105.
	 */
	public static final CGPoint FACE_POSITION 			= CGPoint.make((70*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);
	public static final CGSize FACE_SIZE 				= CGSize.make((80*PRConsts.UI_SCALE), (80*PRConsts.UI_SCALE));
	public static final CGPoint NAME_POSITION 			= CGPoint.make((220*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);
	public static final CGPoint TROPHY_POSITION 		= CGPoint.make((140*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);
	
	public static final CGPoint LEVEL_POSITION 			= CGPoint.make((194*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);
	public static final CGPoint BUTTON_POSITION 		= CGPoint.make((810*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);//按钮所在位置
	public static final CGPoint GIFT_POSITION 			= CGPoint.make((650*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);
	public static final CGPoint RECYCLING_POSITION 		= CGPoint.make((550*PRConsts.UI_SCALE), PRListCellPage.CELL_CENTER.y);
	
	public static final float NAME_FONT 				= 28*PRConsts.UI_SCALE;
	
	/**
	 * Sprite built from the downloaded bitmap; null until onChangeProfile runs and again after
	 * onOutView.
	 */
	private CCSprite profile;
	/**
	 * Bitmap waiting to become the profile sprite; onChangeProfile keeps polling until this is
	 * non-null.
	 */
	private Bitmap faceImage;
	
	private String imageUrl;//用户头像的的路径
	
	private TextLabel friendName;
	private PRStarBadge starIcon;
	
	private CCSprite giftIcon;
	private CCSprite recycleIcon;//回收车图标

	/**
	 * True between onInView and onOutView, so the image is neither loaded nor released twice.
	 */
	private boolean loaded;
	/**
	 * Set from the "sql" entry in onAttachData; on the MY page a false value selects the
	 * FRIEND_BTN_03 image.
	 */
	private boolean isSQLFriend;//是不是链接数据库里的好友
	
	//默认的头像
	private CCSprite defaFace;
	
	//邀请好友按钮
	JCCButton button;
	
	//已发送好友请求的udid，对应的按钮不可再点击
	static final HashMap intiveCache = new HashMap();
	
	public FriendCellView360(PRMenuViewPane menu, HashMap data) {
		super(menu, data);
	}
	
	protected void createGiftIcon(){
		
		//如果可以发送礼物并且用户没有发送过，而且对方是平台的用户，而且不包含电话号码的情况
		boolean canSendGift=mcCmDataHelper.getInstance().canSendGift() && !mcPlatformInstance.friends().isSentGift(getData()) && mcPlatformInstance.friends().isUserData(getData()) && !getData().containsKey("phone");
		if(canSendGift){
			
			giftIcon = PRImageRes.MENU.FRIEND.FRIEND_GIFT_ICON.buildSprite();
			
			giftIcon.setPosition(GIFT_POSITION);
			giftIcon.setScale(PRConsts.UI_SCALE);
			addChild(giftIcon);
		}
		
	}
	
	/**
	 * The icon is always added and only its visibility changes, so refreshRecycle can show or hide
	 * it later without rebuilding it.
	 */
	protected void createRecyclingIcon(){
		
		recycleIcon = PRImageRes.MENU.FRIEND.ICON_RECYCLE.buildSprite();
		recycleIcon.setPosition(RECYCLING_POSITION);
		recycleIcon.setScale(PRConsts.UI_SCALE);
		addChild(recycleIcon);
		
		boolean canRecycle = mcRecycleHelper.canFriendRecycle(getID()) && mcPlatformInstance.friends().isUserData(getData());
		
		recycleIcon.setVisible(canRecycle);
	}
	
	/**
	 * Scheduled after a platform message result, so onRefresh runs on the scheduler; unscheduling
	 * makes it a single run.
	 */
	public void doRefresh(float dt){
		onRefresh(null);
		unschedule("doRefresh");
	}
	
	@Override
	public String getID(){
		return (String) getData().get("id");
	}
	
	public int getLevel() {		
		return mcPlatformInstance.friends().getLevel(getData());
	}
	
	@Override
	public String getName(){
		
		String name = null; 
		if (getData().containsKey("name")) {
			name = (String)getData().get("name");
		}
		
		//如果没有名字的话
		if(name==null || name.length() <= 0){
			return " ";
		}
		return name;
	}
	
	public int getStar(){
		return mcPlatformInstance.friends().getStar(getData());
	}
	
	public String getUDID() {
		return (String)getData().get("udid");
	}
	
	@Override
	protected void onAttachData(HashMap data) {
		super.onAttachData(data);
		
		if(getData().containsKey("sql")){	
			// The entry is unboxed, so it must hold a Boolean.
			isSQLFriend = (Boolean)(getData().get("sql"));
		}
	}
	
	/**
	 * Chooses the action from the current page: MY opens the friend's game data, PLATFORM asks to
	 * confirm an invitation, and any other page asks to confirm a friend request.
	 */
	public void onButtonClick(Object sender){
		
		if(getMenu().getCurrentPage() == FriendPage360.MY){
			
			LoadingViewWidget.getInstance().show(this, "loading_data");
			
			// The HUD gets the friend's image, name and FRIEND return type before the game data
			// request is sent.
			GameScene.instance.getFriendHUD().setImageUrl(
					mcPlatformInstance.friends().getImageUrl(getData()));
			GameScene.instance.getFriendHUD().setUserName(
					mcPlatformInstance.friends().getName(getData()));
			GameScene.instance.getFriendHUD().setReturnType(eReturnType.FRIEND);
			GameScene.instance.getFriendHUD().visibleFriendButton(true);
					
			mcSvrFriendGameData svr = new mcSvrFriendGameData();
			// This request is keyed by the "uuid" entry, not "id" or "udid".
			svr.getFriendGameData(getData().get("uuid").toString());
		}
		
		//邀请好友
		else if(getMenu().getCurrentPage() == FriendPage360.PLATFORM){
			
				// Default confirmation text; for weibo entries it is replaced by the full message
				// that will be sent.
				String content = JCCScriptData.build("360_POPUP_SEND_INVITATION_WARNING").buildSingle();
				if(getData().containsKey("weiboid")){//如果列表项里面有微博id的话就发送微博好友
					
					String friendName = getName();
					String playerName = mcPlatformPlayer.getInstance().getName();
					String url = JCCScriptData.build("360_DOWNLOAD_URL").buildSingle();
					content = JCCScriptData.build("360_WEIBO_REQUEST_FRIEND_2").buildSingle(friendName,playerName,url);
				}
				
				// Accepting the popup calls onClickInvite on this cell.
				PRPopupManager.showSimplePopup(
						JCCPopupConfig.Style.MIDDLE
						, COMMON_POPUP_TITLE5.buildSingle()
						, content
						, BUTTON_ACCEPT.buildSingle(), this, "onClickInvite");
		}
		
		//邀请关联好友
		else{
			
			PRPopupManager.showSimplePopup(
					JCCPopupConfig.Style.MIDDLE
					, COMMON_POPUP_TITLE5.buildSingle()
					, JCCScriptData.build("360_POPUP_SEND_SQL_REQUEST").buildSingle()
					, BUTTON_ACCEPT.buildSingle(), this, "onClickInvite");
		}
		
		
	}
	
	//更改头像的Image
	public void onChangeProfile(float dt){
		
		// Runs on every tick while scheduled and does nothing until a bitmap is waiting and the
		// friend has a non-empty id.
		if (faceImage != null && !Stringutil.IsNullOrEmpty(mcPlatformInstance.friends().getId(getData()))) {
			
			if(defaFace!=null){
				removeChild(defaFace, true);//将创建的默认的头像删除
			}
			
			// The texture is cached under imageUrl, the same key onOutView later removes.
			profile = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(faceImage, imageUrl));
			JCCConsts.scaleNodeToSize(profile, FACE_SIZE);
			profile.setPosition(FACE_POSITION);
			addChild(profile);//将网上的头像添加上去
			
			unschedule("onChangeProfile");
		}
		
	}
	
	/**
	 * PLATFORM rows send a platform message, whose result comes back as a SENT_PLATFORM_MESSAGE
	 * event; other pages send a friend request by udid and handle the result in the listener.
	 */
	public void onClickInvite(Object sender){	
		
		LoadingViewWidget.getInstance().show();
		
		FriendPage360 page = (FriendPage360)getMenu().getCurrentPage();
		if(page == FriendPage360.PLATFORM){
			
			LoadingViewWidget.getInstance().show();

			final String friendName = getName();
			String playerName = mcPlatformPlayer.getInstance().getName();
			String url = JCCScriptData.build("360_DOWNLOAD_URL").buildSingle();				

			// Default text takes the friend name and download URL; the weibo text also takes the
			// player's name.
			String msg = FRIEND_INVITE_MESSAGE.buildSingle(friendName, url);
			
			if(getData().containsKey("weiboid")){//如果列表项里面有微博id的话就发送微博好友
				
				msg = JCCScriptData.build("360_WEIBO_REQUEST_FRIEND_2").buildSingle(friendName,playerName,url);
			}
				
			
			// The message goes to the "id" entry, while friend requests below use "udid".
			mcPlatformInstance.helper().sendMessage(getData().get("id").toString(), msg);//如果是是平台好友发送信息
		}
		else{
			
			final String friendID = (String)getData().get("udid");
			page.requestFriend(friendID, new NetworkListener() {

				@Override
				public void Success(HttpRequest request) {
					LoadingViewWidget.getInstance().hide();
					
					//让按钮变成灰色
					button.setSelect(false);
					button.setClickEnabled(false);
					
					// Recording the udid keeps the button disabled when onCreateButton rebuilds it
					// on the RECOMMEND or FIND page.
					intiveCache.put(friendID, true);
					//提示用户信息
					schedule("onShowInviteSuccess");
				}
				
				@Override
				public void Fail(HttpRequest request) {
					LoadingViewWidget.getInstance().hide();
					
					//提示发送到失败
					schedule("onShowInviteFaield");
				}
				
				@Override
				public void PostDataHandle(HttpRequest request) {
				}
			});
		}
		
	}

	@Override
	protected CCSprite onCreateBackground() {		
		return PRImageRes.MENU.FRIEND.FRIEND_CELL_BACKGROUND.buildSprite(PRListCellPage.CELL_CENTER, PRConsts.UI_SCALE);
	}

	/**
	 * Picks image, title and enabled state by page. On FIND, udid "sll_abc" is first compared
	 * whole with the player's own uuid, then stripped to "abc"; if PLAY_FRIEND holds "abc" the
	 * button reads 我的好友 and is disabled.
	 */
	protected JCCButton onCreateButton() {
		
		JCCImageData image = PRImageRes.MENU.FRIEND.FRIEND_BTN_01;
		
		PRFriendPage page = (PRFriendPage)getMenu().getCurrentPage();
		
		String title = "";
		boolean isEnabled = true;
		
		if(page == FriendPage360.PLATFORM){
			
			// A "played" entry selects FRIEND_BTN_03 unless the row has a weibo id, which takes
			// priority.
			boolean isInvited = getData().containsKey("played");
			
			title = JCCScriptData.build("360_BUTTON_SEND_INVITATION_TEXTMESSAGE").buildSingle();
			if(getData().containsKey("weiboid")){//如果列表项有微博id
				
				image = PRImageRes.MENU.FRIEND.FRIEND_BTN_04;
				title = "微博邀请";
				
			}
			else if(isInvited){
				
				image = PRImageRes.MENU.FRIEND.FRIEND_BTN_03;
			}
		}
		else if(page==FriendPage360.MY){
			
			title = JCCScriptData.build("VIEW_FRIENDS_VISIT").buildSingle();
			//如果不是sql好友
			if(!isSQLFriend){
				image = PRImageRes.MENU.FRIEND.FRIEND_BTN_03;
			}
		}
		else if(page==FriendPage360.FIND){
			
			String udid = getUDID();
			if(udid == null){
				title = JCCScriptData.build("360_BUTTON_ADD_FRIEND").buildSingle();
			}
			//如果和自己的udid相等的话
			else if(udid.equals(mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID()))){
				title = "我";
				isEnabled = false;
			}else{
				
				//如果在我的好友列表里面也包含
				udid = udid.replace("sll_", "");//去掉id前缀之后赋值
				if(mcPlatformInstance.friends().getFriend(eKind.PLAY_FRIEND, udid)!=null){
					title = "我的好友";
					isEnabled = false;
				}
				else{
					title = JCCScriptData.build("360_BUTTON_ADD_FRIEND").buildSingle();
				}
					
			}
		}
		else{
			title = JCCScriptData.build("360_BUTTON_ADD_FRIEND").buildSingle();
		}	
		
		// Runs after the page rules and can only disable the button, never enable it.
		if(page == FriendPage360.RECOMMEND || page ==FriendPage360.FIND){
			
			String udid = (String)getData().get("udid");
			if(intiveCache.containsKey(udid)){
				isEnabled = false;
			}
			
		}
		
		button = image.buildButton(this, "onButtonClick");
		// FRIEND_BTN_02 is the look used when the button is unselected, as after a successful
		// request.
		button.setUnselectSprite(PRImageRes.MENU.FRIEND.FRIEND_BTN_02.buildSprite());
		button.setEnabledColor(false);
		button.setPosition(BUTTON_POSITION);
		button.setScale(PRConsts.UI_SCALE);
		
		button.setText(title, ccColor3B.ccWHITE, BUTTON_FONT);
		button.scaleTextToSize(180f);//将文字缩放到180的宽度内
		button.setClickEnabled(isEnabled);
		// Selected state mirrors the enabled state, so a disabled button also shows the unselected
		// sprite.
		button.setSelect(isEnabled);
		
		return button;
	}
	
	/**
	 * The default face is kept in defaFace so onChangeProfile can remove it and onOutView can add
	 * it back.
	 */
	protected CCSprite onCreateFace() {
		defaFace = PRImageRes.HUD.PROFILE_DEFAULT.buildSprite();
		defaFace = PRImageRes.HUD.PROFILE_DEFAULT.buildSprite();
		
		JCCConsts.scaleNodeToSize(defaFace, FACE_SIZE);
		defaFace.setPosition(FACE_POSITION);
		
		return defaFace;
	}
	
	protected PRLevelStar onCreateLevel(){
		final PRLevelStar level = new PRLevelStar(getLevel());
		
		level.setPosition(LEVEL_POSITION);
		level.setScale(PRConsts.UI_SCALE);
		
		return level;
	}
	
	//朋友的名字
	protected TextLabel onCreateName(){
		// Created with zero size, then scaled down so the text fits the name area.
		friendName = JCCConsts.createLabel(getName(), CGSize.zero(), Paint.Align.CENTER, NAME_FONT, FontStyles.LABEL);
		
		//240是设置朋友名字的显示的区域大小
		friendName.setScale(JCCConsts.calculateLabelScale(friendName,(240*PRConsts.UI_SCALE)));//frinedName名字的大小
		friendName.setColor(ccColor3B.ccBLACK);//设置名字的颜色
		PRFriendPage page = (PRFriendPage)getMenu().getCurrentPage();
		page.getConfig();
		if(page == FriendPage360.PLATFORM){
			// A copy is made so the shared NAME_POSITION constant is not changed; the PLATFORM row
			// has no trophy or level, so the name moves 50 scaled units left.
			CGPoint position = CGPoint.make(NAME_POSITION.x,NAME_POSITION.y);
			position.x -= 50*PRConsts.UI_SCALE;
			friendName.setPosition(position);//在平台好友里面将名字的位置位置移动到左边。
		}
		else{
			friendName.setPosition(NAME_POSITION);
		}
		
		// Left-centre anchor makes the name grow rightwards from its position.
		friendName.setAnchorPoint(JCCConsts.LEFT_CENTER);
		return friendName;
	}
	
	protected PRStarBadge onCreateTrophy(){
		// The raw star count is turned into a badge level before the badge is built.
		int star = StarDocs.getInstance().getBadgeLevel(getStar());
		
		starIcon = new PRStarBadge(star);
		starIcon.setPosition(TROPHY_POSITION);
		starIcon.setScale(PRConsts.UI_SCALE);
		
		return starIcon;
	}
	
	@Override
	public void onEnter() {		
		super.onEnter();
		
		// Paired with the detach in onExit, so only cells in the scene receive server events.
		mcServerEvent.getInstance().AttachToSubject(this);
	}
	
	@Override
	public void onExit() {		
		super.onExit();
		
		mcServerEvent.getInstance().DetachToSubject(this);
	}
	
	/**
	 * Called directly from onInView or from a GET_PROFILE_IMAGE event; a null bitmap is ignored
	 * and the swap is left to the scheduler.
	 */
	public void onFaceLoaded(Bitmap faceImage) {		
		if(faceImage != null){
			this.faceImage = faceImage;
			schedule("onChangeProfile");
		}
	}
	
	@Override	
	public void onInView() {
		
		if(loaded == false){//如果没有加载
			loaded = true;
			imageUrl = mcPlatformInstance.friends().getImageUrl(getData());
			if(imageUrl != null){
				// A null result is ignored by onFaceLoaded; the GET_PROFILE_IMAGE handler can
				// later deliver the image for the same imageUrl.
				onFaceLoaded(mcProfileImageHelper.profileImage(imageUrl));
			}
		}
	}
	
	@Override
	protected void onInstall() {	
		
		addChild(onCreateFace());
		//FriendPage360.PLATFORM:平台用户不用添加这两句话,因为平台用户没有等级和星级
		if(getMenu().getCurrentPage()!= FriendPage360.PLATFORM){	
			addChild(onCreateTrophy());//给用户添加一下星级
			addChild(onCreateLevel());//添加一下等级
		}
		
		addChild(onCreateName());
		addChild(onCreateButton());
		
		//把微博的标示加入进去
		if(getData().containsKey("weiboid")){
			CCSprite weibo = JCCImageData.build(mcImageHelper.eImgFolder.UI_Menu_Friend , "weibologin",true).buildSprite();
			weibo.setScale(PRConsts.UI_SCALE);
			weibo.setAnchorPoint(JCCConsts.RIGHT_CENTER);
			// The weibo mark is right-anchored 52 scaled units left of the name, so it ends just
			// before the text.
			weibo.setPosition(NAME_POSITION.x - (52*PRConsts.UI_SCALE), NAME_POSITION.y);
			addChild(weibo);
		}
		// Gift and recycle icons exist only on the MY page, so giftIcon and recycleIcon stay null
		// elsewhere.
		if(getMenu().getCurrentPage() == FriendPage360.MY){
			createGiftIcon();
			createRecyclingIcon();
		}
		
		
		onRefresh(null);//刷新按钮状态
	}

	@Override
	public void onOutView() {		
		// Frees the helper's bitmap and the cached texture under imageUrl, drops the profile
		// sprite, and re-adds the default face if onChangeProfile removed it; the next onInView
		// loads everything again.
		if(loaded == true){
			loaded = false;
			
			if(imageUrl != null){
				mcProfileImageHelper.getInstance().recycle(imageUrl);
				
				CCTextureCache.sharedTextureCache().removeTexture(imageUrl);
			}
			
			faceImage = null;
			
			if(profile != null){
				profile.removeAllChildren(true);
				profile.removeSelf();
				
				profile = null;
			}
			
			if(defaFace.getParent() == null){
				addChild(defaFace);
			}
		}
	}
	
	
	
	@Override
	protected void onRefresh(Object param) {		
		// Under PLAYER config, rows with a phone entry or platform user data keep the button as
		// built and all others are disabled; under any other config the button is disabled only
		// once a message was sent or is blocked.
		PRFriendConfig config = (PRFriendConfig)((PRFriendPage)getMenu().getCurrentPage()).getConfig();
		if(config == PRFriendConfig.PLAYER){
			
			if(getData().containsKey("phone") || mcPlatformInstance.friends().isUserData(getData())){
				return;
			}
		}
		else{
			
			if(mcPlatformInstance.friends().isSentMessage(getData())){
				// The "sent_msg_time" entry must be a Number of epoch milliseconds; it is only
				// logged.
				Number timestamp = (Number)getData().get("sent_msg_time");
				mcDebug.Error("onRefresh", getName()+(new Date(timestamp.longValue())).toString());
			}
			
			if(!mcPlatformInstance.friends().isSentMessage(getData()) && !mcPlatformInstance.friends().isMessageBlock(getData())){
				return;
			}
		}
		button.setSelect(false);
		button.setEnabled(false);
	}
	
	@Override
	public void onServerEvent(eServerEvent event, boolean isSuccess, Object param1, Object param2) {
		switch (event) {
		case GET_PROFILE_IMAGE:{//好友列表的头像中的如果收到
			
			// Requires a successful result, a URL, a bitmap and a known imageUrl for this cell.
			if(isSuccess && param1 != null && param2 != null && !Stringutil.IsNullOrEmpty(imageUrl)){
				
				String url = (String)param1;//请求的头像的路径
				Bitmap image = (Bitmap)param2;//请求的头像图片
				
				if(imageUrl.equalsIgnoreCase(url)){//如果返回的图片和想要的头像路径是一样的话，才更换头像信息
					onFaceLoaded(image);//进行头像图片的替换
				}
			}
		}
			break;
			
		case SENT_PLATFORM_MESSAGE:{//平台好友邀请消息发送的结果
			
			if(getMenu().getCurrentPage() == FriendPage360.PLATFORM){
				
				// Every cell on the PLATFORM page hides the loading view, but only the row whose
				// id matches param1 shows a popup and refreshes.
				LoadingViewWidget.getInstance().hide();
				
				String playerID = (String)param1;
				if(getID().compareTo(playerID) == 0){
					if(isSuccess){
						schedule("onShowInviteSuccess");
					}
					else{
						schedule("onShowInviteFaield");
					}
					
					// The refresh disables the button via onRefresh once the message is recorded
					// as sent.
					schedule("doRefresh");
				}
			}
		}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Runs once as a scheduled selector; the popup has no target, so closing it calls nothing.
	 */
	public void onShowInviteFaield(float dt){
		
		PRPopupManager.showSimplePopup(
				JCCPopupConfig.Style.MIDDLE
				, COMMON_POPUP_TITLE3.buildSingle()
				, JCCScriptData.build("360_POPUP_SEND_INVITATION_FAIL").buildSingle()
				, BUTTON_ACCEPT.buildSingle(), null, null);	
		
		unschedule("onShowInviteFaield");
	}
	
	/**
	 * Same one-shot pattern as onShowInviteFaield, with the success title and text.
	 */
	public void onShowInviteSuccess(float dt){
		
		PRPopupManager.showSimplePopup(
				JCCPopupConfig.Style.MIDDLE
				, COMMON_POPUP_TITLE1.buildSingle()
				, JCCScriptData.build("360_POPUP_SEND_INVITATION_SUCCESS").buildSingle()
				, BUTTON_ACCEPT.buildSingle(), null, null);	
		
		unschedule("onShowInviteSuccess");
	}
	
	public void refreshRecycle(){
		
		// The icon exists only on the MY page, so other rows skip the check.
		if(recycleIcon != null){
			boolean canRecycle = mcRecycleHelper.canFriendRecycle(getID()) && mcPlatformInstance.friends().isUserData(getData());
			recycleIcon.setVisible(canRecycle);
		}
	}
	
}
