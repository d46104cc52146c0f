/*
 * Draws one row of the invite list and, on the received page, offers accept and reject actions.
 * The cell reads a uuid, a time and a userdata map from its data, and lays itself out by whether
 * the pane's current page is InvitePage360.RECEIVE or SENT. A button opens a confirmation popup,
 * whose OK handler shows the loading overlay and passes the invite id to the page's acceptInvite
 * or rejectInvite with a listener that later updates InviteManager and the pane.
 */
package ui;

import static com.dalsalix.pucca.PRConsts.UI_SCALE;

import Helper.mcImageHelper;

import android.graphics.Paint;

import label.FontStyles;
import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.config.JCCPopupConfig;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRImageRes.MENU.FRIEND;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.popup.PRPopupManager;

import java.util.Date;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import widgets.LoadingViewWidget;

public class InviteCell360 extends PRCellView implements PRScriptRes {

	/**
	 * Received-row layout in cell coordinates: buttons at x 810 of the 944-wide cell, name and
	 * time at x 24, on two rows at y 116 and 46.
	 */
	public static final CGPoint
		ACCEPT_POSITION = CGPoint.make(810 * UI_SCALE, 116 * UI_SCALE),
		REJECT_POSITION = CGPoint.make(810 * UI_SCALE, 46 * UI_SCALE),
		NAME_POSITION   = CGPoint.make(24 * UI_SCALE,  116 * UI_SCALE),
		DATE_POSITION   = CGPoint.make(24 * UI_SCALE,  46 * UI_SCALE)
		;
	
	public static final float
		NAME_FONT = 32 * UI_SCALE,
		TIME_FONT = 24 * UI_SCALE
		;
	
	public static final ccColor3B
		TIME_COLOR = ccColor3B.ccRED
		;
	
	private JCCButton
		accept, reject
		;
	
	private TextLabel
		name, time
		;
	
	private HashMap
		user
		;
	
	/*
	 * 本Class，提供邀請的時間資訊
	 * 
	 * 並且在收到的邀請頁面中，提供同意與拒絕按鈕
	 */
	
	public InviteCell360(PRMenuViewPane pane, HashMap data) {
		super(pane, data);
	}
	
	/**
	 * The target is moved 12 hours later (60000*60*12 ms) before subtracting it from now, and
	 * integer division gives whole hours. Example: sent 15 hours ago gives 3 and the HOURS text;
	 * sent 50 hours ago gives 38, then 38/24 = 1 and the DAY text. Results under one hour,
	 * including negative ones when sent under 12 hours ago, give the NOW text.
	 */
	public static final String getTimeString(Date target) {
		
		long 
		now  = System.currentTimeMillis(),
		time = target.getTime() + 60000 * 60 * 12,
		
		hours
		;
		
		StringBuilder sb = new StringBuilder();
		
		hours = (now - time) / 1000 / 60 / 60;
		if(hours < 1) {
			sb.append(JCCScriptData.build("360_TIME_SENT_REQUEST_NOW").buildSingle());
		} else {
			if(hours < 24) {
				sb.append(JCCScriptData.build("360_TIME_SENT_REQUEST_HOURS").buildSingle(String.valueOf(hours)));
			} else {
				hours /= 24;
				sb.append(JCCScriptData.build("360_TIME_SENT_REQUEST_DAY").buildSingle(String.valueOf(hours)));
			}
		}
		
		return sb.toString();
		
	}
	
	@Override
	public String getID() {
		return (String) getData().get("uuid");
	}
	
	@Override
	public String getName() {
		return user.containsKey("name") ? (String) user.get("name") : " ";
	}
	
	public Date getTime() {
		return (Date) getData().get("time");
	}
	
	/* Event - onAccept ******************************************************/
	
	public void onAcceptClick(Object sender) {
		// The click is ignored on any page but the received one.
		if(getMenu().getCurrentPage() == InvitePage360.RECEIVE) {
			onAcceptPopup();
		}
	}
	
	public void onAcceptOK(Object sender) {
		
		LoadingViewWidget.getInstance().show();
		
		final String id = getID();
		// The cast holds because InvitePage360.createMenuPane builds an InvitePane360, which the
		// listener schedules refreshes on.
		final InvitePane360 pane = (InvitePane360) getMenu();
		
		((InvitePage360) getMenu().getCurrentPage()).acceptInvite(id, new InviteCell360$1(this, id, pane));
		
	}
	
	public void onAcceptPopup() {
		
		// OK calls onAcceptOK on this cell by name, so the string must match the method name.
		PRPopupManager.showSimplePopup(
				JCCPopupConfig.Style.MIDDLE,
				JCCScriptData.build("360_BUTTON_ALLOW_FRIEND").buildSingle(),
				JCCScriptData.build("360_POPUP_ALLOW_FRIEND").buildSingle(),
				BUTTON_ACCEPT.buildSingle(),
				this,
				"onAcceptOK"
				);
		
	}
	
	/* End Event - onAccept **************************************************/
	
	@Override
	protected void onAttachData(HashMap map) {
		super.onAttachData(map);
		// Stores the userdata map that getName reads when onInstall builds the name label.
		user = (HashMap) map.get("userdata");
	}
	
	@Override
	protected CCSprite onCreateBackground() {
		
		CCSprite spr;
		
		// Each sprite sits at the centre of its row size from getPageCellSize: 472 is half of 944,
		// 80 half of the received height 160, 54 half of the sent height 108.
		if(getMenu().getCurrentPage() == InvitePage360.RECEIVE) {
		
			spr = JCCConsts.createSprite(
					mcImageHelper.eImgFolder.UI_Menu_Friend,
					"invite_cell_background", true
					);
			spr.setScale(UI_SCALE);
			spr.setPosition(472 * UI_SCALE, 80 * UI_SCALE);
			
		} else {
		
			spr = JCCConsts.createSprite(
					mcImageHelper.eImgFolder.UI_Menu_Friend,
					"friend_cell_background", true
					);
			spr.setScale(UI_SCALE);
			spr.setPosition(472 * UI_SCALE, 54 * UI_SCALE);
			
		}
		
		return spr;
		
	}
	
	@Override
	protected void onInstall() {
		
		// Received rows stack name over time with buttons on the right; sent rows put name and
		// time on one line with no buttons. Other pages get no labels.
		if(getMenu().getCurrentPage() == InvitePage360.RECEIVE) {
		
			/*
			 * 姓名
			 */
			name = JCCConsts.createLabel(
					getName(), CGSize.zero(), Paint.Align.CENTER, NAME_FONT, FontStyles.DEFAULT);
			name.setScale(JCCConsts.calculateLabelScale(name, 320 * UI_SCALE));
			name.setColor(ccColor3B.ccBLACK);
			name.setPosition(NAME_POSITION);
			name.setAnchorPoint(JCCConsts.LEFT_CENTER);
			addChild(name);
			
			/*
			 * 時間
			 */
			time = JCCConsts.createLabel(
					getTimeString(getTime()), CGSize.zero(), Paint.Align.CENTER, TIME_FONT, FontStyles.DEFAULT);
			time.setScale(JCCConsts.calculateLabelScale(time, 320 * UI_SCALE));
			time.setColor(TIME_COLOR);
			time.setPosition(DATE_POSITION);
			time.setAnchorPoint(JCCConsts.LEFT_CENTER);
			addChild(time);
			
			/*
			 * 同意按鈕
			 */
			accept = FRIEND.FRIEND_BTN_01.buildButton(this, "onAcceptClick");
			accept.setUnselectSprite(FRIEND.FRIEND_BTN_02.buildSprite());
			accept.setEnabledColor(false);
			accept.setPosition(ACCEPT_POSITION);
			accept.setScale(UI_SCALE);
			accept.setText(JCCScriptData.build("360_BUTTON_ALLOW_FRIEND").buildSingle(), ccColor3B.ccWHITE, 32);
			addChild(accept);
			
			reject = FRIEND.FRIEND_BTN_03.buildButton(this, "onRejectClick");
			reject.setUnselectSprite(FRIEND.FRIEND_BTN_02.buildSprite());
			reject.setEnabledColor(false);
			reject.setPosition(REJECT_POSITION);
			reject.setScale(UI_SCALE);
			reject.setText(JCCScriptData.build("360_BUTTON_REJECT_FRIEND").buildSingle(), ccColor3B.ccWHITE, 32);
			addChild(reject);
			
		} else if(getMenu().getCurrentPage() == InvitePage360.SENT) {

			/*
			 * 姓名
			 */
			name = JCCConsts.createLabel(
					getName(), CGSize.zero(), Paint.Align.CENTER, NAME_FONT, FontStyles.DEFAULT);
			name.setScale(JCCConsts.calculateLabelScale(name, 320 * UI_SCALE));
			name.setColor(ccColor3B.ccBLACK);
			name.setPosition(CGPoint.make(24 * UI_SCALE, 54 * UI_SCALE));
			name.setAnchorPoint(JCCConsts.LEFT_CENTER);
			addChild(name);
			
			/*
			 * 時間
			 */
			time = JCCConsts.createLabel(
					getTimeString(getTime()), CGSize.zero(), Paint.Align.CENTER, TIME_FONT, FontStyles.DEFAULT);
			time.setScale(JCCConsts.calculateLabelScale(time, 320 * UI_SCALE));
			time.setColor(TIME_COLOR);
			// Right-anchored at x 912, leaving 32 units before the right edge of the 944-wide
			// cell.
			time.setPosition(CGPoint.make(912 * UI_SCALE, 54 * UI_SCALE));
			time.setAnchorPoint(JCCConsts.RIGHT_CENTER);
			addChild(time);
			
		}
		
	}
	
	/* Event - onReject ******************************************************/
	
	public void onRejectClick(Object sender) {
		if(getMenu().getCurrentPage() == InvitePage360.RECEIVE) {
			onRejectPopup();
		}
	}
	
	/**
	 * Same flow as onAcceptOK, with InviteCell360$2 hiding the overlay and updating InviteManager.
	 */
	public void onRejectOK(Object sender) {
		
		LoadingViewWidget.getInstance().show();
		
		final String id = getID();
		final InvitePane360 pane = (InvitePane360) getMenu();
		
		((InvitePage360) getMenu().getCurrentPage()).rejectInvite(id, new InviteCell360$2(this, id, pane));
		
	}
	
	public void onRejectPopup() {
		
		// The confirm button reuses the BUTTON_ACCEPT label; OK calls onRejectOK by name.
		PRPopupManager.showSimplePopup(
				JCCPopupConfig.Style.MIDDLE,
				JCCScriptData.build("360_BUTTON_REJECT_FRIEND").buildSingle(),
				JCCScriptData.build("360_POPUP_REJECT_FRIEND").buildSingle(),
				BUTTON_ACCEPT.buildSingle(),
				this,
				"onRejectOK"
				);
				
	}
	
	/* End Event - onReject **************************************************/
	
}
