/*
 * Hosts the invite tabs, a tip line above the list and a centred notice for empty lists. Entering
 * the pane or switching to RECEIVE or SENT shows the loading overlay and asks the platform helper
 * to reload that list. The reply listeners then schedule doRefresh and onCheckMessage. Each
 * scheduled method unschedules itself on its first call, so one request runs it once.
 */
package ui;

import static com.dalsalix.pucca.PRConsts.UI_SCALE;

import Platform.mc360Helper;
import Platform.mcPlatformInstance;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuScrollPane.Style;
import com.dalsalix.pucca.layer.PRTabButton;
import com.dalsalix.pucca.layer.page.PRCellPage;

import app.data.InviteManager;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import widgets.LoadingViewWidget;

public class InvitePane360 extends PRMenuScrollPane {

	private TextLabel
		tip, message
		;
	
	public InvitePane360(PRMenuLayer layer, PRCellPage defaultPage) {
		super(PRMenuScrollPane.Style.VERTICAL, layer, defaultPage);
		
		initializeTabButtons();
		
		tip = JCCConsts.createLabel(
				JCCScriptData.build("360_DESCRIPTION_REQUESTED_LIST").buildSingle(), 
				20 * UI_SCALE);
		tip.setPosition(CGPoint.make(
				20 * UI_SCALE, 
				getBackY() - 40 * UI_SCALE));
		tip.setAnchorPoint(JCCConsts.LEFT_CENTER);
		tip.setColor(ccColor3B.ccWHITE);
		addChild(tip);
		
		message = JCCConsts.createLabel(
				" ", 
				30 * UI_SCALE);
		message.setPosition(CGPoint.make(
				JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y));
		message.setAnchorPoint(JCCConsts.CENTER);
		message.setColor(ccColor3B.ccBLACK);
		// Stays hidden until onCheckMessage finds the current page's list empty.
		message.setVisible(false);
		addChild(message);
	}
	
	private void initializeTabButtons() {
		int count = getTabCount();
		for(int i = 0; i < count; i++) {
			// Alert markers are hidden only on buttons that are PRTabButton; other button types
			// are skipped.
			if(PRTabButton.class.isInstance(getTabButton(i))) {
				((PRTabButton) getTabButton(i)).setAlertVisible(false);
			}
		}
	}
	
	private void refreshRecives() {
		
		LoadingViewWidget.getInstance().show();
		
		((mc360Helper) mcPlatformInstance.helper()).refreshInviteReceive(
				new InvitePane360$2(this));
		
	}
	
	private void refreshSent() {

		LoadingViewWidget.getInstance().show();
		
		((mc360Helper) mcPlatformInstance.helper()).refreshInviteSent(
				new InvitePane360$1(this));
		
	}
	
	@Override
	public void changeTab(PRCellPage newPage) {
		
		// Hidden first so a notice for the previous tab does not stay up while the new list loads.
		message.setVisible(false);
		
		if(newPage == InvitePage360.SENT) {
			refreshSent();
			tip.setString(JCCScriptData.build("360_DESCRIPTION_REQUEST_LIST").buildSingle());
		}
		if(newPage == InvitePage360.RECEIVE) {
			refreshRecives();
			tip.setString(JCCScriptData.build("360_DESCRIPTION_REQUESTED_LIST").buildSingle());
		}
		
		super.changeTab(newPage);
		
	}
	
	public void doRefresh(float apple) {
		refresh(null);
		// Unscheduling here makes each schedule request run once; the float argument is unused.
		unschedule("doRefresh");
	}
	
	public void onCallRefreshFriends(float orange) {
		((mc360Helper) mcPlatformInstance.helper()).refreshInviteFriend(true);
		unschedule("onCallRefreshFriends");
	}

	/*
	 * 目前頁面的邀請清單為空時，顯示提示訊息，否則隱藏
	 */
	public void onCheckMessage(float nyan) {
		
		JCCScriptData 
			result = null
			;
		
		unschedule("onCheckMessage");
		
		// Any page other than RECEIVE or SENT leaves result null, which hides the notice.
		if(getCurrentPage() == InvitePage360.RECEIVE) {
			if(InviteManager.getInvites().size() <= 0) {
				result = JCCScriptData.build("360_NO_RECEIVED_LIST");
			}
		} else if(getCurrentPage() == InvitePage360.SENT) {
			if(InviteManager.getPendingInvites().size() <= 0) {
				result = JCCScriptData.build("360_NO_SENT_LIST");
			}
		}

		if(result == null) {
			message.setVisible(false);
		} else {
			message.setVisible(true);
			message.setString(result.buildSingle());
		}
		
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		// Only the received list is reloaded on entry, matching the tip text the constructor sets.
		refreshRecives();
	}
	
}
