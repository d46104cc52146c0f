/*
 * Hosts the settings pages on screen and lays out their rows. The constructor creates two stacked
 * backgrounds and a case-sensitivity tip. changeTab then shows the alternate background and the
 * tip only on the coupon tab. changeCellData rebuilds the content layer from the current page's
 * row data, placing rows downward from the standard background's top-left corner.
 */
package ui;

import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcImageHelper.eImgFolder;

import app.data.SessionManager;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.layer.PRMenuLayer;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRSettingPage;
import com.dalsalix.pucca.popup.PRPopupManager;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class SettingPane360 extends PRMenuViewPane {

	public static final CGPoint BACKGROUND_POSITION=CGPoint.make(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y- 20* PRConsts.UI_SCALE);
	public static final CGPoint VERSCROLLBG_POSITION=CGPoint.make(JCCConsts.WIN_CENTER.x, 70* PRConsts.UI_SCALE);

	public static final float STEP_HEIGHT=110* PRConsts.UI_SCALE;
	
	private CCSprite background, background1;
	private TextLabel tip;
	
	public SettingPane360(PRMenuLayer menuLayer, PRCellPage firstPage) {
		super(menuLayer, firstPage);
		{	
			background= PRImageRes.MENU.SETTING.SETTING_BACKGROUND.buildSprite(BACKGROUND_POSITION, PRConsts.UI_SCALE);
			background1= CCSprite.sprite(eImgFolder.UI_Menu_Setting.get()+"/setting_backgroundx.png");
			
			background1.setPosition(BACKGROUND_POSITION);
			background1.setScale(PRConsts.UI_SCALE);

			getBackgroundLayer().addChild(background);
			getBackgroundLayer().addChild(background1);
		}
		{
			tip=JCCConsts.createLabel("注意!兑换号区分大小写!", 20 * PRConsts.UI_SCALE);
			tip.setPosition(BACKGROUND_POSITION.x, BACKGROUND_POSITION.y+ 176 * PRConsts.UI_SCALE);
			tip.setColor(ccColor3B.ccWHITE);
			
			getBackgroundLayer().addChild(tip);
			tip.setVisible(false);
		}
		
		// Runs after the backgrounds and tip are created, because changeTab toggles their
		// visibility.
		changeTab(PRSettingPage.getCurrentPage());
		for ( int i= 0; i< getTabCount(); i++ ) {
			getTabButton(i).scaleTextToSize(90);
		}
	}

	@Override
	public void changeCellData(ArrayList data) {
		super.changeCellData(data);

		// Old rows are discarded each time so that tab switches don't stack cells.
		getContentLayer().removeAllChildren(true);

		CGSize csize=background.getContentSize();
		csize.width*= PRConsts.UI_SCALE;
		csize.height*= PRConsts.UI_SCALE;

		// Start at the top-left corner of the background
		CGPoint position=background.getPosition();
		position.x-= csize.width/2;
		position.y+= csize.height/2;

		float stepHeight= SettingPane360.STEP_HEIGHT;
		
		// Coupon cells are laid out more tightly
		if ( getCurrentPage() == SettingPage360.CP ) {
			stepHeight= 82* PRConsts.UI_SCALE;
		}
		
		int iCount=getCellDataCount();
		// The first row sits 112 scaled units under the top edge, and each later one a step lower.
		// For example, a 600x400 background at scale 1 centered at (cx, cy) puts coupon rows at y
		// cy+88, cy+6 and so on.
		position.y-= 112* PRConsts.UI_SCALE;
		for ( int i= 0; i< iCount; i++ ) {
			CCNode icell=getCurrentPage().onCreateCellView(this, getCellData(i));
			icell.setPosition(position);
			getContentLayer().addChild(icell);

			position.y-= stepHeight;
		}
	}

	@Override
	public void UpdateData(eGameUpdate state, Object val1, Object val2, Object val3) {
	}
	
	@Override
	public void changeTab(PRCellPage page) {
		// A guest who picks the account tab gets a popup, and the current tab stays unchanged.
		if ( SessionManager.getInstance().isGuest() && page == PRSettingPage.ACCOUNT ) {
			PRPopupManager.showGuestPopup();
		} else {
			PRSettingPage.setCurrentPage((PRSettingPage)page);
			
			if ( page == SettingPage360.CP ) {
				background.setVisible(false);
				background1.setVisible(true);
				tip.setVisible(true);
			} else {
				background.setVisible(true);
				background1.setVisible(false);
				tip.setVisible(false);
			}
			

			// The inherited switch runs last, after the current page and visuals are set.
			super.changeTab(page);
		}
	}
}
