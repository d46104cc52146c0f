/*
 * Draws one row of the ranking list: rank number, profile picture, star badge, name, level stars
 * and, for other players, a visit button. The row's data is read through the friend platform or
 * through mcRankDataHelper, depending on the ranking kind. onCreateBackground takes that kind from
 * the current page's config, so the getters return empty values until it has run. The profile
 * picture starts as a default sprite and is swapped for a downloaded bitmap, either at once from
 * mcProfileImageHelper or later through a GET_PROFILE_IMAGE server event. The row listens for
 * those events from onInstall until onExit.
 */
package com.dalsalix.pucca.layer.cell;

import AndroidNetWorkHelper.mcSvrFriendGameData;

import GameScene.GameScene;

import Helper.mcProfileImageHelper;
import Helper.mcRankDataHelper;
import Helper.mcServerEvent;

import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;
import Platform.mcPlatformPlayer;

import android.graphics.Bitmap;

import app.data.AppSettings;
import app.data.StarDocs;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.hud.PRFriendHUD;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.config.PRRankingConfig;
import com.dalsalix.pucca.layer.page.PRListCellPage;
import com.dalsalix.pucca.layer.page.PRRankingPage;
import com.dalsalix.pucca.widget.PRLevelStar;
import com.dalsalix.pucca.widget.PRStarBadge;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;

import widgets.LoadingViewWidget;

public class PRRankingCellView extends PRCellView implements
		mcServerEvent.iServerEvent,PRScriptRes{
	private static final String TAG = "PRRankingCellView";
	/**
	 * Every row element shares the vertical center of the list cell; only x differs, given in
	 * unscaled units multiplied by UI_SCALE.
	 */
	public static final CGPoint RANK_POSITION = CGPoint.make(78 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint TROPHY_POSITION = CGPoint.make(205 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint POINT_POSITION = CGPoint.make(274 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint NAME_POSITION = CGPoint.make(298 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint LEVEL_POSITION = CGPoint.make(260 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint BUTTON_POSITION = CGPoint.make(810 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint FACE_POSITION = CGPoint.make(130 * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	
	public static final CGSize FACE_SIZE = CGSize.make(80 * PRConsts.UI_SCALE, 80 * PRConsts.UI_SCALE);
	/**
	 * Ranking kind that decides which data source the getters use; it is null until
	 * onCreateBackground sets it, and any kind other than FRIEND or LOCATION gives empty or zero
	 * values.
	 */
	private PRRankingConfig.eRanking type;
	private TextLabel rankName;
	private TextLabel rank;
	private PRStarBadge starIcon;
	/**
	 * Downloaded picture that waits here until onChangeProfile applies it.
	 */
	private Bitmap faceImage;
	private CCSprite profile;
	public static final float NAME_FONT = 28 * PRConsts.UI_SCALE;
	/**
	 * Unlike NAME_FONT, this size is not multiplied by UI_SCALE.
	 */
	public static final float BUTTON_FONT = 32;
	
	public PRRankingCellView(PRMenuViewPane pane, HashMap data) {
		super(pane, data);
	}
	
	private String getImage_Url(){
		String result = "";
		if(type == PRRankingConfig.eRanking.FRIEND){
			result = mcPlatformInstance.friends().getImageUrl(getData());
		}
		else if(type == PRRankingConfig.eRanking.LOCATION){
			result = mcRankDataHelper.getInstance().getImageUrl(getData());
		}
		return result;
	}
	
	private int getLevel(){
		int result = 0;
		// Other kinds return 0 at once; friend and location levels are capped at the app's
		// maxLevel, so a level of 120 with a maximum of 99 shows 99.
		if(type == PRRankingConfig.eRanking.FRIEND) 
			result = mcPlatformInstance.friends().getLevel(getData());
		else if(type == PRRankingConfig.eRanking.LOCATION) 
			result =  mcRankDataHelper.getInstance().getLevel(getData());
		else
			return 0;
		//add limit
		if(result > AppSettings.getInstance().maxLevel) result = AppSettings.getInstance().maxLevel;
		return result;
	}
	
	private String getRank(){
		String result = "";
		if(type == PRRankingConfig.eRanking.FRIEND){
			// The rank number is turned into text, so 5 becomes "5"; other kinds give an empty
			// string.
			result = String.valueOf(mcPlatformInstance.friends().getRank(getData()));
		}
		else if(type == PRRankingConfig.eRanking.LOCATION){
			result = String.valueOf(mcRankDataHelper.getInstance().getRank(getData()));
		}
		return result;
	}
	
	private int getStar(){
		int result = 0;
		if(type == PRRankingConfig.eRanking.FRIEND) 
			result = mcPlatformInstance.friends().getStar(getData());
		else if(type == PRRankingConfig.eRanking.LOCATION) 
			result =  mcRankDataHelper.getInstance().getStar(getData());
		return result;
	}
	
	private void loadFaceImage(){
		String face_url = getImage_Url();
		// Nothing is requested for an empty URL, and a null bitmap from the helper is ignored by
		// onFaceLoaded, so the picture can then only come through onServerEvent.
		if(!Stringutil.IsNullOrEmpty(face_url))
			 onFaceLoaded(mcProfileImageHelper.profileImage(face_url));
	}
	
	@Override
	public String getID() {
		String result = "";
		if(type == PRRankingConfig.eRanking.FRIEND){
			result = mcPlatformInstance.friends().getId(this.getData());
		}
		else if(type == PRRankingConfig.eRanking.LOCATION){
			result = mcRankDataHelper.getInstance().getId(this.getData());
		}
		return result;
	}
	
	@Override
	public String getName() {
		String result = null;
		if(type == PRRankingConfig.eRanking.FRIEND){
			result = mcPlatformInstance.friends().getName(this.getData());
		}
		else if(type == PRRankingConfig.eRanking.LOCATION){
			result = mcRankDataHelper.getInstance().getName(this.getData());
		}
		return result;
	}
	
	public void onButtonClick(Object sender){
		LoadingViewWidget.getInstance().show(this, "loading_data");
		// The HUD is filled from the friend platform data whatever the ranking kind; the friend's
		// game data is then requested with a UUID built from this row's ID.
		GameScene.instance.getFriendHUD().setImageUrl(mcPlatformInstance.friends().getImageUrl(this.getData()));
		GameScene.instance.getFriendHUD().setUserName(mcPlatformInstance.friends().getName(this.getData()));
		GameScene.instance.getFriendHUD().setReturnType(PRFriendHUD.eReturnType.RANKING);
		GameScene.instance.getFriendHUD().visibleFriendButton(true);
		mcSvrFriendGameData svrFriendGameData = new mcSvrFriendGameData();
		svrFriendGameData.getFriendGameData(mcPlatformKeys.makeUuid(getID()));
	}
	
	public void onChangeProfile(float dt){
		// Runs on each scheduled tick until a bitmap and a non-empty ID are both present, then
		// replaces the profile sprite and unschedules itself, so a row with an empty ID keeps
		// retrying.
		if(faceImage != null){
			String id = getID();
			if(!Stringutil.IsNullOrEmpty(id)){
				removeChild(profile, true);
				// Texture cache key for each player; for example, ID 42 gives "friend42.png".
				String resImageName = "friend" + id + ".png";
				Bitmap circleFaceImage = faceImage;
				profile = CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(circleFaceImage, resImageName));
				// The new sprite gets the same size and position as the default sprite it
				// replaces.
				JCCConsts.scaleNodeToSize(profile, FACE_SIZE);
				profile.setPosition(FACE_POSITION);
				addChild(profile);
				unschedule("onChangeProfile");
			}
		}
	}
	@Override
	protected CCSprite onCreateBackground() {
		CCSprite result;
		// type must be set before the getName call on the next line, because getName picks its
		// data source from it.
		type = ((PRRankingConfig)((PRRankingPage)getMenu().getCurrentPage()).getConfig()).getKind();
		// The player's own row is found by comparing the player's display name with this row's
		// name; onInstall uses the same test to leave out the button.
		if(mcPlatformPlayer.getInstance().getName().equals(this.getName())){
			result = PRImageRes.MENU.RANKING.RANKING_CELL_MY_BACKGROUND.buildSprite(PRListCellPage.CELL_CENTER, PRConsts.UI_SCALE);
		}
		else{
			result = PRImageRes.MENU.RANKING.RANKING_CELL_BACKGROUND.buildSprite(PRListCellPage.CELL_CENTER, PRConsts.UI_SCALE);
		}
		return result;
	}
	// 按鈕
	protected JCCButton onCreateButton() {
		JCCButton result = null;
		// Rows whose data the friend platform does not mark as user data get the second button
		// style with clicks disabled; other rows get a button that opens the friend visit.
		if(!mcPlatformInstance.friends().isUserData(getData())){
			result = PRImageRes.MENU.FRIEND.FRIEND_BTN_02.buildButton(null);
			result.disableClick();
		}
		else{
			result = PRImageRes.MENU.FRIEND.FRIEND_BTN_01.buildButton(this, "onButtonClick");
		}
		result.setPosition(BUTTON_POSITION);
		result.setScale(PRConsts.UI_SCALE);
		result.setText(VIEW_FRIENDS_VISIT.buildSingle(),ccColor3B.ccWHITE,BUTTON_FONT);
		return result;
	}
	// 頭像 圖片
	protected CCSprite onCreateFace(){
		// Default picture shown until a downloaded one is applied, which can happen on a later
		// tick through loadFaceImage.
		profile = PRImageRes.HUD.PROFILE_DEFAULT.buildSprite();
		JCCConsts.scaleNodeToSize(profile, FACE_SIZE);
		profile.setPosition(FACE_POSITION);
		loadFaceImage();
		return profile;
	}
	// Level
	protected PRLevelStar onCreateLevel(){
		int level = getLevel();
		// 1. 設定資料
		PRLevelStar result = new PRLevelStar(level);
		result.setPosition(LEVEL_POSITION);
		result.setScale(PRConsts.UI_SCALE);
		return result;
	}
	// 名子
	protected TextLabel onCreateName(){
		rankName = JCCConsts.createLabel(getName(),NAME_FONT);
		rankName.setColor(ccColor3B.ccBLACK);
		rankName.setPosition(NAME_POSITION);
		// Left-anchored so that names of any length start at the same x.
		rankName.setAnchorPoint(JCCConsts.LEFT_CENTER);
		return rankName;
	}
	// 排名
	protected TextLabel onCreateRank(){
		rank = JCCConsts.createLabel(getRank(),NAME_FONT);
		rank.setColor(ccColor3B.ccBLACK);
		rank.setPosition(RANK_POSITION);
		// Right-anchored so that ranks with different digit counts end at the same x.
		rank.setAnchorPoint(JCCConsts.RIGHT_CENTER);
		return rank;
	}
	// 等級icon
	protected PRStarBadge onCreateTrophy(){
		// StarDocs maps the star count to a badge level before the badge is built.
		int starLevel = StarDocs.getInstance().getBadgeLevel(getStar());
		// 初始化小勳章
		starIcon = new PRStarBadge(starLevel);
		starIcon.setAnchorPoint(JCCConsts.LEFT_BOTTOM);
		starIcon.setPosition(TROPHY_POSITION);
		starIcon.setScale(PRConsts.UI_SCALE);
		return starIcon;
	}
	
	@Override
	public void onExit(){
		super.onExit();
		// Detaching here pairs with the attach in onInstall, so a removed row stops receiving
		// profile image events.
		mcServerEvent.getInstance().DetachToSubject(this);
	}
	
	public void onFaceLoaded(Bitmap faceImage){
		// Null bitmaps are dropped; a non-null bitmap is stored and applied on the next scheduled
		// call of onChangeProfile, not at once.
		if(faceImage != null){
			this.faceImage = faceImage;
			schedule("onChangeProfile");
		}
	}
	
	@Override
	protected void onInstall() {
		// The row starts listening for server events before onCreateFace begins loading the
		// picture.
		mcServerEvent.getInstance().AttachToSubject(this);
		addChild(onCreateFace());
		addChild(onCreateRank());
		addChild(onCreateTrophy());
		addChild(onCreateName());		
		addChild(onCreateLevel());
		if(!mcPlatformPlayer.getInstance().getName().equals(this.getName()))
			addChild(onCreateButton());
	}
	
	@Override
	public void onServerEvent(mcServerEvent.eServerEvent event,
			boolean success, Object eventUrlObject, Object bitmapObject) {
		// Only successful profile image events that carry both a URL and a bitmap are considered,
		// and the URL is compared with this row's picture URL before the bitmap is used.
		if(event == mcServerEvent.eServerEvent.GET_PROFILE_IMAGE
			&& success 
			&& eventUrlObject != null
			&& bitmapObject != null){
			String face_url = getImage_Url();
			if(!Stringutil.IsNullOrEmpty(face_url)){
				String eventUrl = (String)eventUrlObject;
				Bitmap bitmap = (Bitmap)bitmapObject;
				// only apply the image that belongs to this cell
				if(face_url.equalsIgnoreCase(eventUrl))
					 onFaceLoaded(bitmap);		
			}
		}
	}

}
