/*
 * Renders one row of the friend list and reacts to its button, profile image and server events.
 * onInstall registers for server events and builds the face, name and button. In the PLAYER config
 * it also adds the level star, gift icon and recycle icon. The button either opens the friend's
 * game data (PLAYER) or starts a platform invite through a confirm popup. The profile picture is
 * fetched when the cell comes into view and released when it leaves. The bitmap is swapped onto
 * the node on a scheduled tick. onExit undoes the server-event registration made in onInstall.
 */
package com.dalsalix.pucca.layer.cell;

import AndroidNetWorkHelper.mcSvrFriendGameData;

import GameScene.GameScene;

import Helper.mcCmDataHelper;
import Helper.mcProfileImageHelper;
import Helper.mcRecycleHelper;
import Helper.mcServerEvent;
import Helper.mcServerEvent.eServerEvent;
import Helper.mcServerEvent.iServerEvent;

import Platform.mcPlatformFriends;
import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;

import android.graphics.Bitmap;
import android.graphics.Paint.Align;

import label.TextLabel;
import label.FontStyles;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.hud.PRFriendHUD;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.config.PRFriendConfig;
import com.dalsalix.pucca.layer.page.PRFriendPage;
import com.dalsalix.pucca.layer.page.PRListCellPage;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRLevelStar;

import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;
import util.mcDebug;

import widgets.LoadingViewWidget;

public class PRFriendCellView extends PRCellView implements iServerEvent, PRScriptRes
{	
	public static final float	BUTTON_FONT			= 32.0f;

	/**
	 * Positions and sizes are multiplied by UI_SCALE and centred vertically on the list cell.
	 */
	public static final CGPoint FACE_POSITION		= CGPoint.make(70.0f * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGSize	FACE_SIZE			= CGSize.make(80 * PRConsts.UI_SCALE, 80 * PRConsts.UI_SCALE);

	public static final CGPoint NAME_POSITION 		= CGPoint.make(184.0f * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint LEVEL_POSITION		= CGPoint.make(144.0f * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint BUTTON_POSITION		= CGPoint.make(810.0f * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint GIFT_POSITION		= CGPoint.make(650.0f * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final CGPoint RECYCLING_POSITION 		= CGPoint.make(550.0f * PRConsts.UI_SCALE, PRListCellPage.CELL_CENTER.y);
	public static final float 	NAME_FONT			= 28.0f * PRConsts.UI_SCALE;

	private JCCButton button;
	private CCSprite profile, defaFace;
	private CCSprite giftIcon;
	private TextLabel friendName;
	
	private Bitmap faceImage;
	private String imageUrl;
	private boolean loaded;
	private CCSprite recycleIcon;
	
	public PRFriendCellView(PRMenuViewPane menu, HashMap data) {
		super(menu, data);
		getID();
		
	}

	@Override
	public String getID() 
	{
		return mcPlatformInstance.friends().getId(getData());
	}
	
	public String getMID(){
		return mcPlatformInstance.friends().getMId(getData());
	}

	@Override
	public String getName()
	{
		return mcPlatformInstance.friends().getName(getData());
	}
	
	/**
	 * Scheduled from onServerEvent; it unschedules itself after one call, so the refresh runs once
	 * on a scheduler tick rather than inside the event callback.
	 */
	public void doRefresh(float dt)
	{
		onRefresh(null);
		
		unschedule("doRefresh");
	}
	
	public void onButtonClick(Object sender)
	{
		// Neighbour view: a loading view is shown and the friend HUD is filled with this friend's
		// name and picture. The friend's game data is then requested using a uuid built from the
		// platform id.
		if(((PRFriendConfig)getMenu().getCurrentPage().getConfig()) == PRFriendConfig.PLAYER ){// 이웃보기일때 
			LoadingViewWidget.getInstance().show(this,"loading_data");
			GameScene.instance.getFriendHUD().setImageUrl(mcPlatformInstance.friends().getImageUrl(getData()));
			GameScene.instance.getFriendHUD().setUserName(mcPlatformInstance.friends().getName(getData()));
			GameScene.instance.getFriendHUD().setReturnType(PRFriendHUD.eReturnType.FRIEND);
			GameScene.instance.getFriendHUD().visibleFriendButton(true);
			mcSvrFriendGameData frieldGameData = new mcSvrFriendGameData();
			frieldGameData.getFriendGameData(mcPlatformKeys.makeUuid(getID()));
		}else{
			// An invite is offered only if no message was sent yet, messages aren't blocked and
			// the daily invite limit allows it. Accepting the popup calls onClickInvite by name.
			if (!mcPlatformInstance.friends().isSentMessage(getData()) && !mcPlatformInstance.friends().isMessageBlock(getData()) && mcCmDataHelper.getInstance().canDaySendInvite())
			{
				String title	= COMMON_POPUP_TITLE5.buildSingle();
				String message	= VIEW_FRIENDS_TALK_INVITE_CONFIRM.buildSingle();
				String btn2Text	= BUTTON_ACCEPT.buildSingle();
				
				PRPopupManager.showSimplePopup(Style.MIDDLE, title, message, btn2Text, this, "onClickInvite");
			}else if(!mcCmDataHelper.getInstance().canDaySendInvite()){
				String title	= COMMON_POPUP_TITLE3.buildSingle();
				String message	= VIEW_FRIENDS_TALK_INVITE_LIMIT.buildSingle();
				String btn2Text	= BUTTON_ACCEPT.buildSingle();
				
				PRPopupManager.showSimplePopup(Style.MIDDLE, title, message, btn2Text, null,null);
			}else{
				String title	= COMMON_POPUP_TITLE3.buildSingle();
				String message	= VIEW_FRIENDS_TALK_INVITE_USED.buildSingle();
				String btn2Text	= BUTTON_ACCEPT.buildSingle();
				
				PRPopupManager.showSimplePopup(Style.MIDDLE, title, message, btn2Text, null,null);
			}
		}
	}

	/**
	 * Scheduled by onFaceLoaded. The early return leaves the schedule active, so it is tried again
	 * on the next tick until a bitmap and a non-empty id are present.
	 */
	public void onChangeProfile(float dt)
	{
		if(faceImage == null || Stringutil.IsNullOrEmpty(mcPlatformInstance.friends().getId(getData())))
			return;

		if(defaFace != null)
			removeChild(defaFace, true);
		
		try {			
			// The texture is cached under imageUrl, the same key onOutView uses to remove it.
			profile				= CCSprite.sprite(CCTextureCache.sharedTextureCache().addImage(faceImage, imageUrl));
			
			JCCConsts.scaleNodeToSize(profile, FACE_SIZE);
			profile.setPosition(FACE_POSITION);
			
			addChild(profile);
		} catch(Exception e) {
			mcDebug.Error("onFaceLoaded", imageUrl);
		}
		
		// Runs whether or not the sprite was built, so a failed bitmap is not retried.
		unschedule("onChangeProfile");
	}

	public void onClickInvite(Object sender)
	{
		// The loading view shown here is hidden in onServerEvent when SENT_PLATFORM_MESSAGE
		// arrives for this friend's id.
		LoadingViewWidget.getInstance().show();
		mcPlatformInstance.helper().sendMessage(getID(), FRIEND_INVITE_MESSAGE.buildSingle(getName()));
	}
	
	protected void createGiftIcon(){
		// The gift icon appears only while the player can still send gifts and none was sent to
		// this friend.
		if( (mcCmDataHelper.getInstance().canSendGift() ) && 
			!mcPlatformInstance.friends().isSentGift(getData()) )
		{
			this.giftIcon = PRImageRes.MENU.FRIEND.FRIEND_GIFT_ICON.buildSprite();
			this.giftIcon.setPosition(GIFT_POSITION);
			this.giftIcon.setScale(PRConsts.UI_SCALE);
			addChild(this.giftIcon);
		}
	}
	
	
	protected void createRecyclingIcon(){
		
		// The icon is always created in the PLAYER config, but shown only when the friend can be
		// recycled and the entry is user data.
		recycleIcon = PRImageRes.MENU.FRIEND.ICON_RECYCLE.buildSprite();
		recycleIcon.setPosition(RECYCLING_POSITION);
		recycleIcon.setScale(PRConsts.UI_SCALE);
		addChild(recycleIcon);
		
		boolean recycleAble = mcRecycleHelper.canFriendRecycle(this.getID()) && mcPlatformInstance.friends().isUserData(getData());
		recycleIcon.setVisible(recycleAble);
	}
	
	public void refreshRecycle(){
		// Applies the same visibility rule as createRecyclingIcon; it does nothing for cells that
		// never created the icon.
		if( recycleIcon != null ){
			boolean recycleAble = mcRecycleHelper.canFriendRecycle(this.getID()) && mcPlatformInstance.friends().isUserData(getData());			
			recycleIcon.setVisible(recycleAble);
		}
	}
	 
	@Override
	protected CCSprite onCreateBackground() 
	{
		return PRImageRes.MENU.FRIEND.FRIEND_CELL_BACKGROUND.buildSprite(PRListCellPage.CELL_CENTER, PRConsts.UI_SCALE);
	}
	
	protected JCCButton onCreateButton()
	{
		PRFriendPage page = (PRFriendPage)getMenu().getCurrentPage();
		// The button's image and text come from the page's PRFriendConfig, and clicks call
		// onButtonClick by name.
		button			= ((PRFriendConfig)page.getConfig()).getButtonImage().buildButton(this, "onButtonClick");
		
		CCSprite de2	= PRImageRes.MENU.FRIEND.FRIEND_BTN_02.buildSprite();
		
		button.setUnselectSprite(de2);
		button.setEnabledColor(false);
		button.setPosition(BUTTON_POSITION);
		button.setScale(PRConsts.UI_SCALE);
		button.setText(((PRFriendConfig)page.getConfig()).getButtonText().buildSingle(), ccColor3B.ccWHITE, BUTTON_FONT);
		
		return button;
	}

	protected CCSprite onCreateFace() 
	{
		defaFace = PRImageRes.HUD.PROFILE_DEFAULT.buildSprite();
		defaFace = PRImageRes.HUD.PROFILE_DEFAULT.buildSprite();
		JCCConsts.scaleNodeToSize(defaFace, FACE_SIZE);
		defaFace.setPosition(FACE_POSITION);
		return defaFace;
	}

	
	protected PRLevelStar onCreateLevel(){
		int level = mcPlatformInstance.friends().getLevel(getData());
		PRLevelStar star = new PRLevelStar(level);
		star.setPosition(LEVEL_POSITION);
		star.setScale(PRConsts.UI_SCALE);
		
		return star;
	}
	
	protected TextLabel onCreateName() 
	{
		friendName = JCCConsts.createLabel(getName(), CGSize.zero(), Align.CENTER, NAME_FONT, FontStyles.DEFAULT);
		// The label is scaled down to fit within 320 * UI_SCALE in width.
		friendName.setScale(JCCConsts.calculateLabelScale(friendName, 320.0f * PRConsts.UI_SCALE));
		friendName.setColor(ccColor3B.ccBLACK);
		
		PRFriendPage page = (PRFriendPage)getMenu().getCurrentPage();
		if(((PRFriendConfig)page.getConfig()) == PRFriendConfig.PLAYER ){// 이웃보기일때 
			friendName.setPosition(NAME_POSITION);
		}else{
			// The position is copied so the shared static NAME_POSITION is not changed. Outside
			// the neighbour view no level star sits at LEVEL_POSITION, and the name moves 50 *
			// UI_SCALE left.
			CGPoint newPos = CGPoint.make(NAME_POSITION.x,NAME_POSITION.y);
			newPos.x -= 50 * PRConsts.UI_SCALE;
			friendName.setPosition(newPos);
		}


		friendName.setAnchorPoint(JCCConsts.LEFT_CENTER);

		return friendName;
	}
	
	@Override
	public void onExit(){
		super.onExit();
		mcServerEvent.getInstance().DetachToSubject(this);
	}

	public void onFaceLoaded(Bitmap bitmap)
	{
		if (bitmap == null)
			return;

		this.faceImage	= bitmap;

		schedule("onChangeProfile");
	}
	
	@Override
	public void onInView()
	{
		// The loaded flag limits fetching to once per visible period. onOutView clears it, so the
		// next onInView fetches again. A null bitmap from the helper is ignored; the image can
		// still arrive through GET_PROFILE_IMAGE.
		if (!loaded) {
			loaded		= true;
			imageUrl	= mcPlatformInstance.friends().getImageUrl(getData());
			
			if (imageUrl != null) {
				onFaceLoaded(mcProfileImageHelper.profileImage(imageUrl));
			}
		}
	}
	
	@Override
	protected void onInstall() 
	{
		// Registration happens before the empty-list return, so every installed cell receives
		// events and is detached in onExit.
		mcServerEvent.getInstance().AttachToSubject(this);
		
		PRFriendConfig config	= (PRFriendConfig)getMenu().getCurrentPage().getConfig();
		mcPlatformFriends.eKind kind	= config.getKind();

		// With no friends of this config's kind, no face, name or button is built.
		if (mcPlatformInstance.friends().getFriendListArray(kind).size() <= 0)
			return;

		addChild(onCreateFace());
		addChild(onCreateName());
		addChild(onCreateButton());
		onRefresh(null);
		
		if( config == PRFriendConfig.PLAYER){// 이웃보기일때 
			addChild(onCreateLevel());
			createGiftIcon();
			createRecyclingIcon();
		}
	}
	
	@Override
	public void onOutView()
	{
		if (loaded) {
			loaded		= false;
			
			// Frees the helper's copy of the bitmap and the cached texture keyed by the same URL
			// that onChangeProfile used.
			if (imageUrl != null) {
				mcProfileImageHelper.getInstance().recycle(imageUrl);
				
				CCTextureCache.sharedTextureCache().removeTexture(imageUrl);
			}
			
			faceImage = null;
			if (profile != null) {
				profile.removeAllChildren(true);
				profile.removeSelf();
				profile = null;
			}
			// Puts the default face back if onChangeProfile removed it, so an out-of-view cell
			// shows the placeholder again.
			if (defaFace != null && defaFace.getParent() == null)
				addChild(defaFace);
		}
	}
	
	@Override
	protected void onRefresh(Object data) 
	{
		PRFriendPage page		= (PRFriendPage)getMenu().getCurrentPage();
		PRFriendConfig config 	= (PRFriendConfig)page.getConfig();
		boolean disable 		= false;
		// Neighbour view: the button is disabled for entries that are not user data. Invite view:
		// it is disabled once a message was sent or messages are blocked. The button is only ever
		// disabled here, never re-enabled.
		if(config == PRFriendConfig.PLAYER ){// 이웃보기일때
			disable = !mcPlatformInstance.friends().isUserData(getData());
		}else{// 플랫폼 초대 보기일때
			disable = mcPlatformInstance.friends().isSentMessage(getData()) || mcPlatformInstance.friends().isMessageBlock(getData());	
		}
		
		if(disable)
		{
			button.setSelect(false);
			button.setEnabled(false);
		}
	}
	
	@Override
	public void onServerEvent(eServerEvent event, boolean success, Object p1, Object p2) 
	{
		switch (event) 
		{
			case SENT_PLATFORM_MESSAGE:
				{
					// Only the invite page reacts. p1 holds the id the message went to, and only
					// the matching cell refreshes, hides the loading view and records the invite.
					if(((PRFriendConfig)getMenu().getCurrentPage().getConfig()) == PRFriendConfig.PLATFORM){
						String uid = (String)p1;
						String frId= getID();
						if (frId.compareTo(uid) == 0)
						{
							this.schedule("doRefresh");
							LoadingViewWidget.getInstance().hide();
							
							if(mcPlatformInstance.helper() != null)
								mcPlatformInstance.helper().onSentInvite(frId, "");
						}
					}
				}
				break;
				
			case GET_PROFILE_IMAGE:
				{
					// A profile image is applied only on success with both URL and bitmap present,
					// and only when the URL matches this cell's imageUrl, ignoring case.
					if (success == true && 
						p1 != null && 
						p2 != null) {
						
						if (Stringutil.IsNullOrEmpty(this.imageUrl) == false) {					
							String myIUrl	= (String)p1;
							Bitmap myBit	= (Bitmap)p2;		
							if (this.imageUrl.equalsIgnoreCase(myIUrl) == true) {
								onFaceLoaded(myBit);
							}					
						}				
					}
				}
				break;
		}
	}
}
