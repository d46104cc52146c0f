/*
 * Defines the invite screen's pages: two tab pages, RECEIVE and SENT, grouped under MAIN, which
 * opens on RECEIVE. Each page builds its cells from InviteManager and sizes them by which page it
 * is. It forwards accept and reject requests for a uuid to the platform helper, cast to
 * mc360Helper. createMenuPane supplies the InvitePane360 that hosts the pages.
 */
package ui;

import static com.dalsalix.pucca.PRConsts.UI_SCALE;

import Helper.mcImageHelper;

import Platform.mc360Helper;
import Platform.mcPlatformInstance;

import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.cocos2d.util.JCCScriptData;
import com.dalsalix.pucca.PRImageRes.MENU.COMMON;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRBaseMenuPane;
import com.dalsalix.pucca.layer.PRMenuCellCallback;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.PRPaneButton;
import com.dalsalix.pucca.layer.PRPaneButton.Style;
import com.dalsalix.pucca.layer.PRPaneButton.Tab;
import com.dalsalix.pucca.layer.cell.PRCellView;
import com.dalsalix.pucca.layer.config.PRConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRListCellPage;

import app.data.InviteManager;

import java.util.ArrayList;
import java.util.HashMap;

import valsaro.AndroidNetwork.NetworkListener;

import org.cocos2d.types.CGSize;

public class InvitePage360 extends PRListCellPage implements PRScriptRes {

	/**
	 * RECEIVE and SENT must stay declared before MAIN: static fields initialize in textual order,
	 * so MAIN's constructor would otherwise receive null pages.
	 */
	public static final InvitePage360
		
		RECEIVE = new InvitePage360(
				new Tab(
						Style.MASTERY, 
						JCCScriptData.build("360_TITLE_REQUEST_LIST"), 
						COMMON.CATETORY_BTN_ACTIVATE,
						COMMON.CATETORY_BTN_DEACTIVATE,
						JCCImageData.build(mcImageHelper.eImgFolder.UI_Menu_Friend, "request_get_icon", false)
						),
				null),
		SENT = new InvitePage360(
				new Tab(
						Style.MASTERY, 
						JCCScriptData.build("360_TITLE_REQUESTED_LIST"), 
						COMMON.CATETORY_BTN_ACTIVATE,
						COMMON.CATETORY_BTN_DEACTIVATE, 
						JCCImageData.build(mcImageHelper.eImgFolder.UI_Menu_Friend, "request_send_icon", false)
						),
				null),
		
	MAIN = new InvitePage360(
			PRPaneButton.common(VIEW_FRIENDS_MYFRIENDS), 
			RECEIVE, 
			new PRCellPage[] { RECEIVE, SENT })
		;
	
	protected InvitePage360(PRPaneButton title, PRConfig config) {
		super(title, config);
	}
	
	protected InvitePage360(PRPaneButton title, PRCellPage defaultPage, PRCellPage[] pages) {
		super(title, defaultPage, pages);
	}
	
	public void acceptInvite(String uuid, NetworkListener listener) {
		((mc360Helper) mcPlatformInstance.helper()).acceptInvite(uuid, listener);
	}
	
	@Override
	public PRBaseMenuPane createMenuPane(PRMenuLayer layer,
			PRMenuCellCallback callback) {
		// The callback is not passed on; the pane gets this page as its default.
		return new InvitePane360(layer, this);
	}
	
	@Override
	public CGSize getPageCellSize() {
		// These heights match the backgrounds InviteCell360 centres at y 80 and 54; other pages,
		// such as MAIN, keep the parent's size.
		if(this == InvitePage360.RECEIVE) {
			return CGSize.make(944 * UI_SCALE, 160 * UI_SCALE);
		} else if(this == InvitePage360.SENT) {
			return CGSize.make(944 * UI_SCALE, 108 * UI_SCALE);
		}
		return super.getPageCellSize();
	}
	
	@Override
	public ArrayList onCreateCellData() {
		// Identity comparison picks the source list; any page other than RECEIVE and SENT gets an
		// empty list rather than null.
		return this == RECEIVE ? 
				InviteManager.copyInvites() : 
			this == SENT ? 
				InviteManager.copyPendingInvites() : 
			new ArrayList();
	}
	
	@Override
	public PRCellView onCreateCellView(PRMenuViewPane pane, HashMap data) {
		return new InviteCell360(pane, data);
	}
	
	public void rejectInvite(String uuid, NetworkListener listener) {
		((mc360Helper) mcPlatformInstance.helper()).rejectInvite(uuid, listener);
	}
	
}
