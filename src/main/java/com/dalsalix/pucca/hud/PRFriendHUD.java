/*
 * Runs the heads-up display shown while visiting a friend's restaurant: level and experience bars,
 * a star bar, the friend's name in the title, and gift, friend and home buttons. onInit builds
 * every widget once, setUserId picks the friend and reads their name and image URL, and
 * openAllBorder refreshes the bars, the title and the gift button each time the borders open. A
 * profile photo arrives through loadFaceImage or a GET_PROFILE_IMAGE server event, and a scheduled
 * callback swaps it into the frame. _locked stops repeat clicks from when a button is pressed
 * until the borders reopen or the gift popup calls back. Game-update and server events reach this
 * HUD only between onEnter and onExit.
 */
package com.dalsalix.pucca.hud;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcGameUpdateEvent.iGameUpdate;
import Helper.mcLocalCacheDataHelper;
import Helper.mcProfileImageHelper;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;
import Helper.mcServerEvent.iServerEvent;

import Platform.mcPlatformFriends.eKind;
import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;

import android.graphics.Bitmap;
import android.graphics.Paint;

import label.TextLabel;
import label.FontStyles;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRImageRes.HUD;
import com.dalsalix.pucca.PRImageRes.MENU.MOVE;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRLevelStar;
import com.dalsalix.pucca.widget.PRStarBadge;
import com.dalsalix.pucca.widget.PRStateBar;
import com.dalsalix.pucca.widget.PRUIButton;
import com.valsaro.restaurantforkakao.PRActivity;

import app.data.AppSettings;

import java.util.HashMap;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import util.Stringutil;

import widgets.LoadingViewWidget;

/**
 * Receives day changes through UpdateData and gift and profile-image results through
 * onServerEvent.
 */
public class PRFriendHUD extends PRBaseHUD implements iGameUpdate, iServerEvent
{
	/** The menu to reopen when the player comes home from a friend's restaurant. */
	public static enum eReturnType { NONE, FRIEND, RANKING }
	
	/** ***************************************
	 	* Variable
	***************************************** */
	// Functions
	public static final String HOME_SELECTOR = "onHomeClick";
	/**
	 * Each selector string equals the name of a click handler below and is given to a button along
	 * with this object, so renaming a handler means changing its string too.
	 */
	public static final String FRIENDS_SELECTOR = "onFriendClick";
	public static final String GIFT_SELECTOR = "onGiftClick";
	public static final String ORDER_SELECTOR = "onOrderClick";
	
	//* Scaling	
	public static final float NAME_FONT = 24.0f;
	/**
	 * Already multiplied by UI_SCALE, unlike NAME_FONT, whose label sits inside _titleNode, which
	 * is scaled by UI_SCALE as a whole.
	 */
	public static final float MAX_FONT_SIZE = 25.0f * PRConsts.UI_SCALE;			
	// * Size
	public static final CGSize PROFILEBG_SIZE = CGSize.make(80f * PRConsts.UI_SCALE, 80f * PRConsts.UI_SCALE);
	/**
	 * Unscaled because the photo lives in _profileNode, which applies UI_SCALE itself.
	 */
	public static final CGSize PROFILE_SIZE = CGSize.make(84, 86);
	// * Position
	// Profile 
	public static final CGPoint PROFILE_POSITION = CGPoint.make(114f * PRConsts.UI_SCALE / 2, JCCConsts.WIN_SIZE.height - 69f * PRConsts.UI_SCALE);
	/**
	 * Offset of the photo inside _profileNode, not a screen position.
	 */
	public static final CGPoint FACE_POSITION = CGPoint.make(6, 10);
	public static final CGPoint TITLE_POSITION = CGPoint.make(JCCConsts.WIN_SIZE.width / 2, PROFILE_POSITION.y);
	/**
	 * Offsets from the profile frame; with UI_SCALE 1 the level star sits 28 left of it and 42
	 * above.
	 */
	public static final CGPoint LEVEL_POSITION = CGPoint.make(PROFILE_POSITION.x - 28 * PRConsts.UI_SCALE, PROFILE_POSITION.y + 42f * PRConsts.UI_SCALE);
	public static final CGPoint EXP_POSITION = CGPoint.make(PROFILE_POSITION.x + 51 * PRConsts.UI_SCALE, PROFILE_POSITION.y + 31.5f * PRConsts.UI_SCALE);
	// Button
	public static final CGPoint ORDER_POSITION = CGPoint.make(56f * PRConsts.UI_SCALE, JCCConsts.WIN_SIZE.height - 201f * PRConsts.UI_SCALE);
	public static final CGPoint GIFT_POSITION = CGPoint.make(JCCConsts.WIN_SIZE.width - 56f * PRConsts.UI_SCALE, JCCConsts.WIN_SIZE.height - 200f * PRConsts.UI_SCALE);
	public static final CGPoint FRIENDS_POSITION = CGPoint.make(56f * PRConsts.UI_SCALE, 64f * PRConsts.UI_SCALE);
	public static final CGPoint HOME_POSITION = CGPoint.make(JCCConsts.WIN_SIZE.width - 56f * PRConsts.UI_SCALE, 64f * PRConsts.UI_SCALE);

	// * Data
	private String _userId;
	private String _userName;
	private String _imageUrl;
	/**
	 * Chooses the friend button's icon through changeReturnIcon; NONE leaves the current button
	 * alone.
	 */
	private eReturnType returnType = eReturnType.NONE;
	/**
	 * Set by a click handler; cleared only by openAllBorder or onSentGift.
	 */
	private boolean _locked = false;
	
	/**
	 * Set by a successful SENT_GIFT event and cleared by setUserId; read when the gift button
	 * refreshes without asking the platform.
	 */
	private boolean _sentGift = false;
	// * State
	private Bitmap faceImage;
	
	private static String TAG = "PRFriendHUD";
	// profile
	private CCNode _profileNode;
	private CCSprite _profileImageSprite;
	private PRLevelStar _levelIcon;
	private PRStateBar _expStateBar;
	private TextLabel _expMaxLabel;
	
	// title
	private CCNode _titleNode;
	private TextLabel _friendNameLabel;
	
	// like
	private PRStateBar _starStateBar;
	private PRStarBadge _starIcon;
	private TextLabel _starMaxLabel;
	
	// button
	private PRUIButton _giftButton;
	private PRUIButton _friendButton;
	private PRUIButton _homeButton;
	
	/** ***************************************
	 	* Creator / Destroy
	***************************************** */
	public PRFriendHUD(GameScene scene_)
	{
		super(scene_);
	}
	
	/**
	 * Builds a new button instead of changing the icon: the old one is removed, and a new one with
	 * the same selector, position and scale is added. For NONE the last button stays, so going
	 * from RANKING to NONE keeps the ranking icon. Needs onInit to have run first.
	 */
	private void changeReturnIcon() {
		switch (returnType) {
		case FRIEND:
			getBottomBorder().removeChild(_friendButton, true);
			_friendButton = new PRUIButton(PRUIButton.Style.LARGE, PRImageRes.HUD.ICON_FRIEND,
					HUD_FRIENDS, this, FRIENDS_SELECTOR);
			_friendButton.setPosition(FRIENDS_POSITION);
			_friendButton.setScale(PRConsts.UI_SCALE);
			_friendButton.setEnabledColor(false);
			getBottomBorder().addChild(_friendButton);
			break;
		case RANKING:
			getBottomBorder().removeChild(_friendButton, true);
			_friendButton = new PRUIButton(PRUIButton.Style.LARGE, PRImageRes.HUD.ICON_RANKING,
					MAIN_MENU_RANKING, this, FRIENDS_SELECTOR);
			_friendButton.setPosition(FRIENDS_POSITION);
			_friendButton.setScale(PRConsts.UI_SCALE);
			_friendButton.setEnabledColor(false);
			getBottomBorder().addChild(_friendButton);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Searches only PLAY_FRIEND entries; if none matches, _userName and _imageUrl keep whatever
	 * they held before.
	 */
	private void findInformation() {
		HashMap item = mcPlatformInstance.friends().getFriend(eKind.PLAY_FRIEND, _userId);
		if(item == null) {
			return;
		}
		_userName = mcPlatformInstance.friends().getName(item);
		_imageUrl = mcPlatformInstance.friends().getImageUrl(item);
	}
	
	/**
	 * Selection and enabled state always move together; the unselected look is the deactivated
	 * sprite set in onInit.
	 */
	private void setGiftButton(boolean _enable) {
		_giftButton.setSelect(_enable);
		_giftButton.setEnabled(_enable);
	}
	
	/** ***************************************
		* Override functions
	***************************************** */
	@Override
	public void UpdateData(eGameUpdate _eGameUpdate, Object arg0, Object arg1, Object arg2) {
		switch (_eGameUpdate) {
		case EVENT_CHANGE_DAY:
			// A day change passes false, so the button's state comes from the local _sentGift flag
			// rather than from the platform.
			onRefreshSendGiftButton(false);
			break;
		default:
			break;
		}
	}
	
	public eReturnType getReturnType() {
		return returnType;
	}
	
	public String getUserId() {
		return _userId;
	}
	
	public void initReturnType() {
		// Resets only the field; the friend button keeps its current icon.
		returnType = eReturnType.NONE;
	}
	
	@Override
	public void closeAllBorder() {
		super.closeAllBorder();
		
		// Clearing the name makes the next openAllBorder look it up again.
		_userName = null;
		_imageUrl = null;
	}
	
	@Override
	public void openAllBorder()
	{
		super.openAllBorder();
		
		// Reopening the borders releases the click lock taken by onFriendClick, onGiftClick or
		// onHomeClick.
		_locked = false;
				
		_levelIcon.setLevel(mcCmDataHelper.level());
		// At or past the maximum level the bar is shown full as 1 of 1, with the MAX label.
		if(AppSettings.getInstance().maxLevel <= mcCmDataHelper.getInstance().getLevel()) {
			_expStateBar.setValue(1, 1);
			_expMaxLabel.setVisible(true);
		}
		else{
			// The bar's top value is the span expMax - expMin, for example 250 - 100 = 150.
			_expStateBar.setValue(mcCmDataHelper.currentExp(), mcCmDataHelper.expMax()-mcCmDataHelper.expMin());
			_expMaxLabel.setVisible(false);
		}
		
		// Uses the default name unless the platform friend list has this user.
		if(Stringutil.IsNullOrEmpty(_userName)) {
			// 친구 이름 받기
			HashMap item = mcPlatformInstance.friends().getFriend(eKind.PLAY_FRIEND, _userId);
			_userName = AppSettings.getInstance().defaultUserName;
			if(item != null)
				_userName = mcPlatformInstance.friends().getName(item);
		}
		// The name is inserted into the FRIEND_RESTAURANT script text, then scaled so the label
		// fits a width of 360.
		String userName = FRIEND_RESTAURANT.buildSingle(String.valueOf(_userName));
		_friendNameLabel.setString(userName);
		_friendNameLabel.setScale(JCCConsts.calculateLabelScale(_friendNameLabel,360));
		
		_starIcon.setLevel(mcCmDataHelper.starLevel());
		if(AppSettings.getInstance().maxStarLevel <= mcCmDataHelper.getInstance().getStarLevel()) {
			_starStateBar.setValue(1, 1);

			_starMaxLabel.setVisible(true);
		}
		else {
			_starStateBar.setValue(mcCmDataHelper.star(), mcCmDataHelper.starMax());
			_starMaxLabel.setVisible(false);
		}
		// Passing true asks the platform whether a gift was already sent to this friend.
		onRefreshSendGiftButton(true);
	}
	
	/** ***************************************
	 * Public functions
	 ***************************************** */
	public void loadFaceImage() {

		// A null bitmap from the helper leads to the default picture through onFaceLoaded.
		Bitmap bm = mcProfileImageHelper.profileImage(_imageUrl);		
		onFaceLoaded(bm);
	}
	
	/**
	 * Scheduled callback: caches faceImage as a texture under the friend's id plus ".png", sizes
	 * it to PROFILE_SIZE and places it at depth 0 beneath the frame. It unschedules itself after
	 * one swap; before onInit creates the sprite it just keeps waiting.
	 */
	public void onChangeProfile(float dt) {
		if(_profileImageSprite != null) {
			_profileNode.removeChild(_profileImageSprite, true);
			
			String key = _userId+".png";
			_profileImageSprite = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(faceImage,key));
			_profileImageSprite.setPosition(FACE_POSITION);
			JCCConsts.scaleNodeToSize(_profileImageSprite, PROFILE_SIZE);
			
			_profileNode.addChild(_profileImageSprite, 0);
			
			unschedule("onChangeProfile");
		}
	}
	
	/**
	 * Like onChangeProfile, but it restores the default picture and does not resize it.
	 */
	public void onDefaultProfile(float dt) {
		if(_profileImageSprite != null) {
			_profileNode.removeChild(_profileImageSprite, true);
			_profileImageSprite = HUD.PROFILE_DEFAULT.buildSprite();
			_profileImageSprite.setPosition(FACE_POSITION);			
			_profileNode.addChild(_profileImageSprite, 0);
			
			unschedule("onDefaultProfile");
		}
	}
	@Override
	public void onEnter(){
		super.onEnter();

		// Starts receiving UpdateData and onServerEvent calls; onExit stops them.
		mcGameUpdateEvent.getInstance().AttachToSubject(this);
		mcServerEvent.getInstance().AttachToSubject(this);
	}
	
	@Override
	public void onExit(){
		super.onExit();
		mcGameUpdateEvent.getInstance().DetachToSubject(this);
		mcServerEvent.getInstance().DetachToSubject(this);
	}	
	
	
	/**
	 * Only stores the bitmap and schedules the swap; the sprite is replaced later by the scheduled
	 * callback, not here.
	 */
	public void onFaceLoaded(Bitmap faceBitmap) {
		if(faceBitmap == null) {			
			schedule("onDefaultProfile");
		} 
		else {		
			faceImage = faceBitmap;
			schedule("onChangeProfile");
		}
	}
	
	/**
	 * returnType is kept, so getReturnType still reports which menu to reopen after the reload.
	 */
	public void onFriendClick(Object sender_) {
		if(_locked) return;
		_locked = true;
		LoadingViewWidget.getInstance().show(this, "loading_data");
		getScene().reloadLocalData();
	}
	
	public void onGiftClick(Object sender_) {
		if(_locked) return;
		
		_locked = true;
		// The popup is given a key made from the friend's id, plus a selector that calls
		// onSentGift back.
		PRPopupManager.showGiftRecipePopup(mcPlatformKeys.makeUuid(_userId),new JCCSelector("",this,"onSentGift"));
	}
	
	public void onHomeClick(Object sender_) {
		if(_locked) return;
		_locked = true;
		LoadingViewWidget.getInstance().show(this, "loading_data");
		// Clearing returnType first makes getReturnType report NONE once the reload is done.
		initReturnType();
		getScene().reloadLocalData();
	}
	
	@Override
	protected void onInit()
	{
		// Creates every widget that the other methods use, so openAllBorder, changeReturnIcon and
		// the gift refresh must come after it.
		super.onInit();
		
		// Background for profile 
		CCSprite profileBase  = HUD.PROFILE_BG.buildSprite();
		
		// Profile Picture
		_profileImageSprite = HUD.PROFILE_DEFAULT.buildSprite();
		_profileImageSprite.setPosition(FACE_POSITION);
		
		// Profile Node
		_profileNode = CCNode.node();
		_profileNode.setPosition(PROFILE_POSITION);
		_profileNode.setScale(PRConsts.UI_SCALE);
		_profileNode.addChild(_profileImageSprite, 0);
		// The frame sits at depth 1 above the photo at depth 0, so swapped photos always stay
		// beneath it.
		_profileNode.addChild(profileBase, 1);
		getTopBorder().addChild(_profileNode);
		
		// Level
		_expStateBar = new PRStateBar(PRStateBar.Style.HUD_EXP,EXP_POSITION,0,0);
		_expStateBar.setScale(PRConsts.UI_SCALE);
		getTopBorder().addChild(_expStateBar);
		
		_expMaxLabel = JCCConsts.createLabel(PRScriptRes.COMMON_MAX.buildSingle(), Paint.Align.CENTER,MAX_FONT_SIZE,0);
		// Places MAX near the right end of the exp bar: its x plus half its scaled width, less 2
		// scaled units.
		_expMaxLabel.setPosition(_expStateBar.getPosition().x + _expStateBar.getContentSize().width/2 * PRConsts.UI_SCALE - 2*PRConsts.UI_SCALE
				,_expStateBar.getPosition().y - 2*PRConsts.UI_SCALE);
		_expMaxLabel.setVisible(false);
		getTopBorder().addChild(_expMaxLabel);

		_levelIcon = new PRLevelStar(0);	
		_levelIcon.setScale(PRConsts.UI_SCALE);
		_levelIcon.setPosition(LEVEL_POSITION);
		getTopBorder().addChild(_levelIcon);
		
		// Title
		CCSprite titleSprite =  PRImageRes.MENU.FRIEND.FRIEND_VISIT_TITLE.buildSprite();	
		// Starts as the default name until openAllBorder fills in the friend's.
		_userName = AppSettings.getInstance().defaultUserName;
		// Friend Name
		_friendNameLabel = JCCConsts.createLabel(_userName, Paint.Align.CENTER, NAME_FONT,FontStyles.TITLE);
		_friendNameLabel.setScale(JCCConsts.calculateLabelScale(_friendNameLabel,360));
		
		_titleNode = CCNode.node();
		_titleNode.setPosition(TITLE_POSITION);
		_titleNode.setScale(PRConsts.UI_SCALE);
		_titleNode.addChild(titleSprite);
		_titleNode.addChild(_friendNameLabel);
		getTopBorder().addChild(_titleNode);
		
		// Like bar
		CGPoint sPoint = CGPoint.make(JCCConsts.WIN_SIZE.width - 210 * PRConsts.UI_SCALE, TOP_Y);
		_starStateBar = new PRStateBar(PRStateBar.Style.HUD_LIKE,0,0);
		_starStateBar.setPosition(sPoint);
		_starStateBar.setScale(PRConsts.UI_SCALE);
		getTopBorder().addChild(_starStateBar);
		
		_starMaxLabel = JCCConsts.createLabel(PRScriptRes.COMMON_MAX.buildSingle(), Paint.Align.CENTER,MAX_FONT_SIZE,0);
		_starMaxLabel.setPosition(_starStateBar.getPosition().x + _starStateBar.getContentSize().width/2 * PRConsts.UI_SCALE + 16*PRConsts.UI_SCALE
				,_starStateBar.getPosition().y - 4*PRConsts.UI_SCALE);
		_starMaxLabel.setVisible(false);
		getTopBorder().addChild(_starMaxLabel);
		
		// The star badge goes 29 scaled units to the right of the bar's point.
		sPoint.x += 29 * PRConsts.UI_SCALE;
		_starIcon = new PRStarBadge(mcCmDataHelper.starLevel());
		_starIcon.setPosition(sPoint);
		_starIcon.setScale(PRConsts.UI_SCALE);
		getTopBorder().addChild(_starIcon);

		_giftButton = new PRUIButton(PRImageRes.MENU.FRIEND.FRIEND_PRESENT_BTN, VIEW_FRIENDS_SEND_GIFT, 
				CGPoint.make(0, -36.0f), 18.0f, this, GIFT_SELECTOR, 90f);
		// The deactivated sprite is the button's unselected look, which setGiftButton(false)
		// shows.
		_giftButton.setUnselectSprite(PRImageRes.MENU.FRIEND.FRIEND_PRESENT_BTN_DEACT.buildSprite());
		_giftButton.setEnabledColor(false);
		_giftButton.scaleTextToSize(90f);
		_giftButton.setPosition(GIFT_POSITION);
		_giftButton.setScale(PRConsts.UI_SCALE);
		getRightBorder().addChild(_giftButton);
		
		// friend button
		_friendButton = new PRUIButton(PRUIButton.Style.LARGE, PRImageRes.HUD.ICON_FRIEND, 
				HUD_FRIENDS, this, FRIENDS_SELECTOR);
		_friendButton.setPosition(FRIENDS_POSITION);
		_friendButton.setScale(PRConsts.UI_SCALE);
		_friendButton.setEnabledColor(false);
		getBottomBorder().addChild(_friendButton);
		
		_homeButton = new PRUIButton(MOVE.ICON_EDIT_HOME, HUD_EDIT_HOME,
				CGPoint.make(0, -38.0f), 18.0f, this, HOME_SELECTOR,100f);
		_homeButton.setPosition(HOME_POSITION);
		_homeButton.setScale(PRConsts.UI_SCALE);
		_homeButton.setEnabledColor(false);
		getBottomBorder().addChild(_homeButton);
	}
	
	/**
	 * Looks the user up with no friend kind; if nothing is found the button is hidden. Otherwise
	 * it is enabled only while daily gifts remain (maxGiftCount minus today's count, so 5 - 5 = 0
	 * disables it) and no gift has been sent yet. With requesting true the platform is asked; with
	 * false the local _sentGift flag decides. Debug mode always enables the button.
	 */
	public void onRefreshSendGiftButton(boolean requesting){
		boolean isEnabled = false;
		HashMap player = mcPlatformInstance.friends().getFriend(_userId);		
		if(player == null)
			_giftButton.setVisible(false);
		else {			
			if(AppSettings.getInstance().maxGiftCount - mcLocalCacheDataHelper.getInstance().getGiftDayCount() > 0) {
				if(requesting) {
					if(mcPlatformInstance.friends().isSentGift((HashMap)player) == false)
						isEnabled = true;;
				}
				else {
					if(_sentGift == false)
						isEnabled = true;
				}
			}
			
			_giftButton.setVisible(true);
			if(PRActivity.isDebugMode()) 
				setGiftButton(true);
			else setGiftButton(isEnabled);				

		}			
	}
	
	/**
	 * Called back from the gift popup: releases the click lock and refreshes from _sentGift, which
	 * a successful SENT_GIFT event sets.
	 */
	public void onSentGift(Object sender_) {
		_locked = false;
		onRefreshSendGiftButton(false);
	}
	
	@Override
	public void onServerEvent(eServerEvent _event, boolean _success,
			Object arg0, Object arg1) {
		switch (_event) {
		case SENT_GIFT:
			// A failed send changes nothing, so the button keeps its state.
			if(_success) {
				_sentGift = true;
				getScene().showMessage(VIEW_FRIENDS_SEND_SUCCESS.buildSingle(), 
						30f * PRConsts.UI_SCALE, 3f);
			}
			break;
		case GET_PROFILE_IMAGE:
			if(_success == true ) {						
				// arg1 carries the bitmap; the event is ignored while no image URL is set for this
				// friend.
				if(arg0 == null || arg1 == null) return;
				if(Stringutil.IsNullOrEmpty(_imageUrl)) return;
				
				onFaceLoaded((Bitmap)arg1);
			}
			break;
		default:
			break;
		}
	}
	
	public void setImageUrl(String _imageUrl) {
		this._imageUrl = _imageUrl;
	}
	
	public void setReturnType(eReturnType returnType) {
		this.returnType = returnType;
		// The friend button is rebuilt at once with the icon for the new type.
		changeReturnIcon();
	}
	
	public void setUserId(String userId) {
		// Switching friends clears the sent flag and reloads the name and URL, so call it before
		// openAllBorder.
		_userId = userId;
		_sentGift = false;
		findInformation();
	}
	
	public void setUserName(String _userName) {
		this._userName = _userName;
	}
	
	/**
	 * Affects only the current _friendButton; a button built later by changeReturnIcon does not
	 * get this setting.
	 */
	public void visibleFriendButton(boolean _isVisible) {
		if(_isVisible) {
			_friendButton.setVisible(true);
		} else {
			_friendButton.setVisible(false);
		}
	}
}
