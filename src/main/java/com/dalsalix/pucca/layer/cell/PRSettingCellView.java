/*
 * Builds one row of the settings screen and reacts to its controls. The scriptId given at
 * construction picks the row's tab. onInstall uses it to choose a layout, and onSwitchStateChanged
 * uses it to send switch changes to the matching handler. The data map's ID entry picks the
 * control within that tab. Switches flip boolean entries in GameSettings and start or stop music,
 * sound, GPS and push side effects. Account rows open confirmation popups whose accept callbacks,
 * named by string, end the session by clearing menus, popups, static page caches and user data.
 */
package com.dalsalix.pucca.layer.cell;

import AndroidNetWorkHelper.mcSvrPushHelper;

import Platform.mcPlatformInstance;
import Platform.mcPlatformKeys;
import Platform.mcPlatformPlayer;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.config.JCCSelectorConfig;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuFriendPane;
import com.dalsalix.pucca.layer.PRMenuHirePane;
import com.dalsalix.pucca.layer.PRMenuInventoryPane;
import com.dalsalix.pucca.layer.PRMenuMasterPane;
import com.dalsalix.pucca.layer.PRMenuQuestPane;
import com.dalsalix.pucca.layer.PRMenuRankingPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.page.PRFriendPage;
import com.dalsalix.pucca.layer.page.PRHirePage;
import com.dalsalix.pucca.layer.page.PRInventoryPage;
import com.dalsalix.pucca.layer.page.PRMasterPage;
import com.dalsalix.pucca.layer.page.PRQuestPage;
import com.dalsalix.pucca.layer.page.PRRankingPage;
import com.dalsalix.pucca.layer.page.PRSettingPage;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.widget.PRSwitchButton;
import com.valsaro.restaurantforkakao.PRActivity;

import app.data.EventTracker;
import data.GameSettings;
import data.UserDataManager;

import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import util.SmsAndEmail;

public class PRSettingCellView extends PRCellView implements PRScriptRes, PRSwitchButton.Callback {

	/**
	 * Values matched against the row's ID entry to choose which account or customer-service
	 * control is built.
	 */
	public static final String PLATFORM_ID = "platformId";
	public static final String LOGOUT = "logout";
	public static final String SECESSION = "secession";
	public static final String CUSTOMERSERVICE = "customerservice";
	public static final String COMMUNITY = "community";
	
	/**
	 * Each position is measured from the cell's vertical centre minus 40 scaled units, so title,
	 * button and ID label share one baseline; with UI_SCALE 1.5 the title sits 45 units right of
	 * the left edge.
	 */
	public static final CGPoint TITLE_POSITION = CGPoint.make(30 * PRConsts.UI_SCALE, PRSettingPage.CELL_CENTER.y - 40 * PRConsts.UI_SCALE);
	public static final CGPoint BUTTON_POSITION = CGPoint.make(PRSettingPage.CELL_SIZE.width - 150 * PRConsts.UI_SCALE,PRSettingPage.CELL_CENTER.y  - 40 * PRConsts.UI_SCALE);
	public static final CGPoint ID_POSITION = CGPoint.make(	PRSettingPage.CELL_SIZE.width - 50 * PRConsts.UI_SCALE, PRSettingPage.CELL_CENTER.y  - 40 * PRConsts.UI_SCALE);
	/**
	 * Font sizes are scaled too, so with UI_SCALE 1.5 the title font is 48 and the contact font is
	 * 30.
	 */
	public static final float TITLE_FONT = 32 * PRConsts.UI_SCALE;
	public static final float CONTACT_FONT = 20 * PRConsts.UI_SCALE;

	/**
	 * Only switch rows assign this, and clickGPS needs it set by the gps row before it runs.
	 */
	private PRSwitchButton button;
	/**
	 * Replaced by whichever of installCommonCell or setLabel runs last for this row.
	 */
	private TextLabel title;
	private TextLabel platformID;
	/**
	 * Compared with built script strings in onInstall and onSwitchStateChanged; a value matching
	 * none of them leaves the row empty and its switch inert.
	 */
	private String scriptId = "";
	
	JCCSelectorConfig selectorConfigFirst = null;
	JCCSelectorConfig selectorConfigSecond = null;
	
	public PRSettingCellView(PRMenuViewPane parent, HashMap data, String scriptId) {
		super(parent, data);
		this.scriptId = scriptId;
	}

	private void clickAccountView(PRSwitchButton button){
		
	}
	
	/**
	 * Does not change the setting itself; it asks first. Either popup's accept button calls
	 * clickGPS by name, and only the message differs by the current gps value.
	 */
	private void clickCustomerServiceView(PRSwitchButton button){
		if(GameSettings.get("gps")){
			if(getID().equals("gps")){
				
				PRPopupManager.showSimplePopup(JCCPopupConfig.Style.MIDDLE
						, COMMON_POPUP_TITLE5.buildSingle()
						, VIEW_PROFILE_CS_GPS_OFF.buildSingle()
						, BUTTON_ACCEPT.buildSingle(), this, "clickGPS");				
			}		
		}else{
			if(getID().equals("gps")){
				
				PRPopupManager.showSimplePopup(JCCPopupConfig.Style.MIDDLE
						, COMMON_POPUP_TITLE5.buildSingle()
						, VIEW_PROFILE_CS_GPS_ON.buildSingle()
						, BUTTON_ACCEPT.buildSingle(), this, "clickGPS");
			}	
		}
	}
	
	// Counts FAQ opens; the fifth one sends the log mail instead
	private int hiddenServiceCount = 1;
	
	/**
	 * The switch reports only that it changed, so each setting is flipped from its stored value
	 * and then the sound is paused or resumed to match the new value.
	 */
	private void clickGameView(PRSwitchButton button){
		if(getID().equals("backgroundMusic")){
			GameSettings.set("backgroundMusic", !GameSettings.get("backgroundMusic"));
			
			if(!(Boolean) GameSettings.get("backgroundMusic")) {
				EventTracker.getInstance().pauseBackgroundMusic();
			} else {
				EventTracker.getInstance().resumeBackgroundMusic();
			}
		}
		if(getID().equals("effectSounds")){
			GameSettings.set("effectSounds", !GameSettings.get("effectSounds"));
			
			if(!(Boolean) GameSettings.get("effectSounds")) {
				EventTracker.getInstance().stopEffectSounds();
			} else {
				EventTracker.getInstance().playEffectSounds();
			}
		}
	}
	
	private void clickNoticeView(PRSwitchButton button){
		if(getID().equals("noticeCompleteCooking")){
			GameSettings.set("noticeCompleteCooking", !GameSettings.get("noticeCompleteCooking"));
		}
		if(getID().equals("noticeFriendGift")){
			GameSettings.set("noticeFriendGift", !GameSettings.get("noticeFriendGift"));			
			// Runs after the new friend-gift flag has been stored; the other two notice toggles
			// only store their flag.
			mcSvrPushHelper.setDeviceToken();
		}
		if(getID().equals("noticeOrderList")){
			GameSettings.set("noticeOrderList", !GameSettings.get("noticeOrderList"));
		}		
	}

	private Boolean getEnabled(){		
		// Reads the initial switch state from the row's data map, which is supplied by the page
		// that builds the cell.
		return (Boolean)getData().get("Enabled");
	}
	
	@Override
	public String getID() {
		return (String)getData().get("ID");
	}

	@Override
	public String getName() {
		return (String)getData().get("Name");
	}

	/**
	 * A platformId row shows the player's platform ID right-aligned. Otherwise, when the platform
	 * helper reports no logout support, the helper builds the row itself. If logout is supported,
	 * only secession and logout rows get a button, and any other ID gets nothing.
	 */
	private void installAccountTab(){
		if(getID().equals(PLATFORM_ID)){
			platformID = JCCConsts.createLabel(mcPlatformPlayer.getInstance().getID(), TITLE_FONT);		
			platformID.setAnchorPoint(JCCConsts.RIGHT_CENTER);		
			platformID.setPosition(ID_POSITION);
			platformID.setColor(ccColor3B.ccBLACK);		
		
			addChild(platformID);

			setLabel(VIEW_PROFILE_KAKAOID.buildSingle());
		}
		else if(mcPlatformInstance.helper().hasLogout() == false){
			mcPlatformInstance.helper().createSettingAccountCell(this.getID(), this);
		}else {
			if(this.getID().equals(SECESSION)){
				JCCButton button = PRImageRes.MENU.SETTING.SECESSION.buildButton(this, "onSecessionClick");
				button.setText(VIEW_PROFILE_KAKAOUNREGISTER.buildSingle(), ccColor3B.ccWHITE, 28);
				button.setPosition(BUTTON_POSITION);
				button.getText().setScale(JCCConsts.calculateLabelScale(button.getText(), 188));
				button.setScale(PRConsts.UI_SCALE);		
				addChild(button);
				
				setLabel(VIEW_PROFILE_KAKAOUNREGISTER.buildSingle());
			}else if(this.getID().equals(LOGOUT)){
				
				JCCButton button = PRImageRes.MENU.SETTING.KAKAO_LOGOUT.buildButton(this, "onLogoutClick");
				// Placed 195 scaled units from the right edge rather than BUTTON_POSITION's 150,
				// with the caption shifted 32 units right.
				button.setPosition(CGPoint.make(PRSettingPage.CELL_SIZE.width - 195 * PRConsts.UI_SCALE, PRSettingPage.CELL_CENTER.y - 40 * PRConsts.UI_SCALE));
				button.setScale(PRConsts.UI_SCALE);
				button.setText(VIEW_PROFILE_KAKAOLOGOUT.buildSingle(), ccColor3B.ccBLACK, 28, CGPoint.make(32, 0));
				// The caption colour comes from the platform helper, overriding the black set just
				// above.
				button.setTextColor(mcPlatformInstance.helper().getLogoutColor());
				addChild(button);  
			
				setLabel(VIEW_PROFILE_KAKAOLOGOUT.buildSingle());
			}
		}
	}
	
	private void installCustomerServiceTab(){
		if(this.getID().equals(CUSTOMERSERVICE)){
			// setLabel must run first, because the contact label below is placed at the right end
			// of title using its position and width.
			this.setLabel(VIEW_PROFILE_CS_FAQ.buildSingle());
			platformID = JCCConsts.createLabel(VIEW_PROFILE_CS_CONTACT.buildSingle(), CONTACT_FONT);
			platformID.setAnchorPoint(JCCConsts.LEFT_CENTER);
			CGPoint point = CGPoint.make(title.getPosition().x + title.getContentSize().width, title.getPosition().y);
			platformID.setPosition(point);		
			platformID.setColor(ccColor3B.ccBLACK);	
			// The contact text is shrunk to fit 200 scaled units so it does not run into the ask
			// button.
			platformID.setScale(JCCConsts.calculateLabelScale(platformID, 200 * PRConsts.UI_SCALE));
			addChild(platformID);
			
			
			JCCButton button = PRImageRes.MENU.SETTING.SECESSION.buildButton(this, "onClickFAQ");
			button.setText(VIEW_PROFILE_CS_ASK.buildSingle(), ccColor3B.ccWHITE, 28);
			button.getText().setScale(JCCConsts.calculateLabelScale(button.getText(), 188));
			button.setPosition(BUTTON_POSITION);
			button.setScale(PRConsts.UI_SCALE);
			
			addChild(button);
		}
		else if(this.getID().equals(COMMUNITY)){
			JCCButton button = PRImageRes.MENU.SETTING.SECESSION.buildButton(this, "onClickCafe");
			button.setText(VIEW_PROFILE_CS_NAVERCAFE.buildSingle(), ccColor3B.ccWHITE, 28);	
			
			button.scaleTextToSize(160 * PRConsts.UI_SCALE);
			button.setPosition(BUTTON_POSITION);				
			button.setScale(PRConsts.UI_SCALE);		
			addChild(button);
			
			setLabel(VIEW_PROFILE_CS_COMMUNITY.buildSingle());
		}else if(this.getID().equals("gps")){
			button = new PRSwitchButton(PRSwitchButton.Style.ON_OFF, getEnabled(), this);
			button.setScale(PRConsts.UI_SCALE);
			// Auto-enable is off so the switch's shown state comes from clickGPS calling
			// setEnabled after the popup is accepted.
			button.setAutoEnable(false);
			button.setPosition(BUTTON_POSITION);
			addChild(button);
			
			setLabel(VIEW_PROFILE_CS_GPS.buildSingle());
		}
	}
	
	public void onClickCafe(Object obj){		
		PRActivity.showBrowse(VIEW_PROFILE_CS_NAVERCAFE_URL.buildSingle());
	}
	public void onClickFAQ(Object obj){
		// The count starts at 1, so clicks at counts 1 to 4 open the FAQ page and leave it at 5.
		// The next click sends the log mail and resets it to 1, which restarts the cycle.
		if(hiddenServiceCount < 5){
			PRPopupManager.showWebPopup(VIEW_PROFILE_CS_FAQ_URL.buildSingle(), VIEW_PROFILE_CS_FAQ_TITLE.buildSingle());
			hiddenServiceCount++;
		}
		else {
			SmsAndEmail.SendLogMail();
			hiddenServiceCount = 1;
		}
	}
	
	/**
	 * Used for the game and alert tabs: a switch at BUTTON_POSITION plus a title shrunk to fit 410
	 * scaled units.
	 */
	private void installCommonCell(){
		
		button = new PRSwitchButton(PRSwitchButton.Style.ON_OFF, getEnabled(), this);
		button.setPosition(BUTTON_POSITION);
		button.setScale(PRConsts.UI_SCALE);
		addChild(button);
		title = JCCConsts.createLabel(getName(), TITLE_FONT);		
		
		title.setAnchorPoint(JCCConsts.LEFT_CENTER);		
		title.setPosition(TITLE_POSITION);
		title.setColor(ccColor3B.ccBLACK);
		title.setScale(JCCConsts.calculateLabelScale(title, 410 * PRConsts.UI_SCALE));
		addChild(title);
	}
	
	@Override
	protected CCSprite onCreateBackground() {
		// Rows on the settings page draw no background sprite of their own.
		return null;
	}

	private void AllLocalPushDeleted() {		
		PRActivity.AllLocalPushDeleted(CCDirector.sharedDirector().getActivity());
	}

	@Override
	protected void onInstall() {
		// The game and alert tabs share a layout and differ only in which handler their switches
		// reach.
		if(scriptId.equals(VIEW_PROFILE_GAMESETTING.buildSingle())){
			installCommonCell();
			
		}
		else if(scriptId.equals(VIEW_PROFILE_ALERTSETTING.buildSingle())){
			installCommonCell();
			
		}
		else if(scriptId.equals(VIEW_PROFILE_ACCOUNTSETTING.buildSingle())){
			installAccountTab();
		}
		else if(scriptId.equals(VIEW_PROFILE_CS.buildSingle())){
			installCustomerServiceTab();
		}
	}


	@Override
	protected void onShowAction() {

	}
	
	/**
	 * The popup's accept button invokes onUnRegister by name, so that method must stay public with
	 * this exact name and an Object parameter.
	 */
	public void onSecessionClick(Object obj){
		PRPopupManager.showSimplePopup(JCCPopupConfig.Style.MIDDLE
				, COMMON_POPUP_TITLE5.buildSingle()
				, POPUP_KAKAOUNREGISTER.buildSingle()
				, VIEW_PROFILE_KAKAOUNREGISTER_BUTTON.buildSingle(), this, "onUnRegister");
	}
	
	public void onLogoutClick(Object obj){
		
		PRPopupManager.showSimplePopup(JCCPopupConfig.Style.MIDDLE
				, COMMON_POPUP_TITLE5.buildSingle()
				, POPUP_KAKAOLOGOUT.buildSingle()
				, BUTTON_ACCEPT.buildSingle(), this, "onLogout");
	}
	
	public void onUnRegister(Object obj){
		// The player ID is read for the log entry before the platform session is ended further
		// down.
		layer.BindPhoneNumberLayer.getInstance().log(mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID()), "Unregister", "Unregister start.");
		
		// Local pushes are removed and every menu and popup is destroyed before the platform call,
		// so no open screen keeps showing the departing user's data.
		AllLocalPushDeleted();
		JCCConsts.getCurrentScene().destoryAllMenu();
		JCCConsts.getCurrentScene().destoryAllPopup();
		
		mcPlatformInstance.helper().unRegister();

		// Static page and pane caches are cleared next, and user data last, so a later login
		// starts from empty state.
		releaseStaticInfos();
		
		UserDataManager.clearAll();
	}
	
	/**
	 * Same teardown order as onUnRegister, calling the platform helper's logout instead of
	 * unRegister.
	 */
	public void onLogout(Object obj){
		layer.BindPhoneNumberLayer.getInstance().log(mcPlatformKeys.makeUuid(mcPlatformPlayer.getInstance().getID()), "Logout", "Logout start.");
		
		AllLocalPushDeleted();
		JCCConsts.getCurrentScene().destoryAllMenu();
		JCCConsts.getCurrentScene().destoryAllPopup();
		
		mcPlatformInstance.helper().logout();
		releaseStaticInfos();
		
		UserDataManager.clearAll();
		
	}
	
	/**
	 * Every menu pane and page listed here keeps static state that would otherwise outlive the
	 * session.
	 */
	private void releaseStaticInfos(){
		PRMenuFriendPane .releaseStaticInfos();
		PRMenuHirePane .releaseStaticInfos();
		PRMenuInventoryPane .releaseStaticInfos();
		PRMenuMasterPane .releaseStaticInfos();
		PRMenuQuestPane .releaseStaticInfos();
		PRMenuRankingPane .releaseStaticInfos();
		
		PRFriendPage .releaseStaticInfos();
		PRHirePage .releaseStaticInfos();
		PRInventoryPage .releaseStaticInfos();
		PRMasterPage .releaseStaticInfos();
		PRQuestPage .releaseStaticInfos();
		PRRankingPage .releaseStaticInfos();
		
		PRSettingPage .releaseStaticInfos();
	}
	
	/**
	 * Unlike installCommonCell, this title is not shrunk to fit a width, so long text can reach
	 * the controls on the right.
	 */
	public void setLabel(String name){
		title = JCCConsts.createLabel(name, TITLE_FONT);
		title.setAnchorPoint(JCCConsts.LEFT_CENTER);		
		title.setPosition(TITLE_POSITION);
		title.setColor(ccColor3B.ccBLACK);
		addChild(title);
	}
	
	@Override
	public void onSwitchStateChanged(PRSwitchButton button) {
		if(scriptId.equals(VIEW_PROFILE_GAMESETTING.buildSingle())){
			clickGameView(button);
			
		}
		else if(scriptId.equals(VIEW_PROFILE_ALERTSETTING.buildSingle())){
			clickNoticeView(button);
			
		}
		else if(scriptId.equals(VIEW_PROFILE_ACCOUNTSETTING.buildSingle())){
			clickAccountView(button);
		}
		else if(scriptId.equals(VIEW_PROFILE_CS.buildSingle())){
			clickCustomerServiceView(button);
		}
	}
	
	
	/**
	 * Flips the stored gps flag and sets the switch to match; button must already be set by the
	 * gps row. The device location is then refreshed and sent to the platform helper, in either
	 * direction.
	 */
	public void clickGPS(Object obj){
		if(GameSettings.get("gps")){
			GameSettings.set("gps",  false);		
			button.setEnabled(false);
		}
		else{
			GameSettings.set("gps",  true);
			button.setEnabled(true);	
		}
    	PRActivity.SetMyLoc();
    	mcPlatformInstance.helper().updateUserLocation(PRActivity.mMyGeoLon, PRActivity.mMyGeoLat);
	}
}
