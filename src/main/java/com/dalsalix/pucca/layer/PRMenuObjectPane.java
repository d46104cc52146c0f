/*
 * Scroll pane for object pages that adds page-specific widgets at construction. The background
 * page gets a guide label at the bottom center. The counter page gets a number board and an
 * add-counter button that opens the extra-counter popup. Leaving a tab or the pane confirms the
 * alerts of the current page's button. Refresh events recompute whether the add button should
 * show, then defer to the base refresh.
 */
package com.dalsalix.pucca.layer;

import static com.dalsalix.cocos2d.JCCConsts.CENTER;
import static com.dalsalix.cocos2d.JCCConsts.WIN_CENTER;
import static com.dalsalix.cocos2d.JCCConsts.WIN_SIZE;
import static com.dalsalix.pucca.PRConsts.UI_SCALE;

import Helper.mcFrDataHelper;
import Helper.mcGameUpdateEvent.eGameUpdate;

import android.graphics.Paint;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.config.PRObjectConfig;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.popup.PRPopupManager;

import app.data.AlertManager;
import app.data.AppSettings;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class PRMenuObjectPane extends PRMenuScrollPane
{
	/**
	 * Set only when the start page is the counter page; null otherwise, which onRefresh checks.
	 */
	private JCCButton _addCounterBtn;
	
	// =====================================================================================
	// constructor
	// =====================================================================================
	public PRMenuObjectPane(Style style, PRMenuLayer layer, PRCellPage startPage, PRMenuCellCallback callback)
	{
		super(style, layer, startPage, callback);
		
		if( startPage.getConfig() == PRObjectConfig.BACKGROUND)
		{
			createGuestGuide();
		}

		if( startPage.getConfig() == PRObjectConfig.COUNTER)
		{
			CCSprite numBoard = PRImageRes.MENU.COMMON.COUNTER_NUM_BOARD.buildSprite(CGPoint.make(WIN_CENTER.x, 40*UI_SCALE), UI_SCALE);
			
			// The button shows only while the settings list offers more extra counters than the
			// player already has. For example, a list size of 3 with a value of 2 shows it, while
			// a value of 3 hides it.
			boolean extraCounterAvailable =  AppSettings.getInstance().extraCounterList.size() > mcFrDataHelper.getInstance().getExtraCounterValue();
			_addCounterBtn = PRImageRes.MENU.COMMON.COUNTER_ADD_BTN.buildButton(null, this, "onAddCounterClick");
			_addCounterBtn.setScale(UI_SCALE);
			// X is the screen center plus half the board's content width times UI_SCALE; Y matches
			// the board at 40*UI_SCALE.
			_addCounterBtn.setPosition(WIN_CENTER.x + numBoard.getContentSize().getWidth()/2 * UI_SCALE, 40*UI_SCALE);
			_addCounterBtn.setVisible( extraCounterAvailable );
			
			addChild(numBoard);
			addChild(_addCounterBtn);
		}
		
	}
	
	private void createGuestGuide()
	{
		CGPoint pos = CGPoint.make(WIN_SIZE.width/2.0f, 30*UI_SCALE);
		TextLabel text = JCCConsts.createLabel( PRScriptRes.VIEW_BACKGROUND_INFO.buildSingle(), Paint.Align.CENTER, 24.f*UI_SCALE, 0);
		text.setAnchorPoint(CENTER);
		text.setPosition(pos);
		// A fixed RGB text color of (75, 29, 11).
		text.setColor(ccColor3B.ccc3(75, 29, 11));
		addChild(text);
	}
	
	//=======================================================================================
	// group : Override Methods
	//=======================================================================================
	@Override
	public void UpdateData(eGameUpdate code, Object paramA, Object paramB, Object paramC)
	{
		switch (code)
		{
			case CHG_FRIENDS_INVITE:
			case CHG_BACKGROUND:
			case CHG_GOLD:
			case CHG_GEM:
			case EVENT_ADD_EXTRA_COUNTER:
			case EVENT_ADD_EXTRA_STOVE:
			case EVENT_LEVELUP:
			case EVENT_SUPER_BLACK:
			case EVENT_SUPER_BLACK_WARNING:
				this.onRefresh(null);
				break;
		}
	}
	
	@Override
	public void changeTab(PRCellPage cellPage)
	{
		// Picking the tab already shown does nothing. Otherwise the leaving page's alerts are
		// confirmed, its button's alert flag is reset from checkAlert on the same keys, and then
		// the tab switches.
		if(getCurrentPage() != cellPage)
		{
			AlertManager.getInstance().confirmAlerts(getCurrentPage().getButton().getAlertKeys());
			getCurrentPage().getButton().setAlert(AlertManager.getInstance().checkAlert(getCurrentPage().getButton().getAlertKeys()));
			
			super.changeTab(cellPage);
		}
	}
	
	public void onAddCounterClick(Object obj)
	{
		PRPopupManager.showExtraCounterPopup();
	}
	
	@Override
	public void onExit()
	{
		// Confirmed before super.onExit, while the current page is still the one being left.
		AlertManager.getInstance().confirmAlerts(getCurrentPage().getButton().getAlertKeys());
		super.onExit();
	}
	
	@Override
	protected void onRefresh(Object object)
	{
		// Recomputed on each refresh, so that after an extra counter is added the button hides
		// once the list is exhausted.
		boolean extraCounterAvailable =  AppSettings.getInstance().extraCounterList.size() > mcFrDataHelper.getInstance().getExtraCounterValue();
		if( _addCounterBtn != null ) _addCounterBtn.setVisible( extraCounterAvailable );
		
		super.onRefresh(object);
	}
}
