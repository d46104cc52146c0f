/*
 * Shows a page's sub pages as a grid of buttons, sized to the largest button plus a configured
 * step and laid out with three lines in a horizontal grid. The pane subscribes to game update
 * events only between onEnter and onExit; alert data events trigger onRefresh, which recomputes
 * each sub page button's alert flag from its alert keys. Clicking a button pushes its selector key
 * onto the parent layer, but only when that key is a docs page.
 */
package com.dalsalix.pucca.layer;

import Helper.mcGameUpdateEvent;
import Helper.mcGameUpdateEvent.eGameUpdate;
import Helper.mcGameUpdateEvent.iGameUpdate;

import app.data.AlertManager;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCMenu;
import com.dalsalix.cocos2d.util.JCCSelector;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.page.PRCellPage;
import com.dalsalix.pucca.layer.page.PRDocsPage;

import org.cocos2d.types.CGSize;

/**
 * The Class PRMenuGroupPane.
 * 
 * Pane showing the sub pages of a page as a grid of buttons
 */
public class PRMenuGroupPane extends PRBaseMenuPane implements mcGameUpdateEvent.iGameUpdate {

	/** The menu. */
	private JCCMenu groupMenu;
	
	/** The page. */
	private PRCellPage page;
	final static public int MENU_LINES = 3;
	
	/**
	 * Instantiates a new menu group pane.
	 * 
	 * @param layer the layer
	 * @param page the page
	 */
	public PRMenuGroupPane(PRMenuLayer layer, PRCellPage page) {
		super(layer);
		this.page = page;
		//add the buttons
		groupMenu = new JCCMenu();
		groupMenu.setPosition(JCCConsts.WIN_CENTER.x, UIConfig.getMainGroupY());
		groupMenu.setAnchorPoint(JCCConsts.CENTER);
		addChild(groupMenu);
		
		// Tracks the largest unscaled button size; for example, buttons of 100x40 and 80x60 give
		// 100x60 before the step is added.
		CGSize itemSize = CGSize.make(0, 0);
		for(int i = 0, len = page.getSubPageCount(); i < len; i++) {
			PRCellPage subPage = page.getSubPage(i);
			JCCButton b = subPage.getButton().buildButton(subPage,
					this, "onMenuButtonClick");
			b.setScale(PRConsts.UI_SCALE);
			groupMenu.addChild(b);
			final CGSize size = b.getContentSize();
			itemSize.width = Math.max(itemSize.width, size.width);
			itemSize.height = Math.max(itemSize.height, size.height);
		}
		CGSize step = UIConfig.getMainGroupStep();
		// The step is added to the unscaled maximum and the total is scaled once below, so the gap
		// between buttons also grows with UI_SCALE.
		itemSize.width += step.width;
		itemSize.height += step.height;
		groupMenu.gridLayoutAtGap(JCCConsts.Orientation.HORIZONTAL, 
				CGSize.make(itemSize.width * PRConsts.UI_SCALE, itemSize.height * PRConsts.UI_SCALE), 
				MENU_LINES, JCCConsts.CENTER);
	}
	
	
	@Override
	public void UpdateData(mcGameUpdateEvent.eGameUpdate event, Object userInfo, Object param,
			Object profile) {
		// Any other event falls through the switch and is ignored.
		switch(event) {
		case EVENT_BUILD_ALERT_DATA:
		case CHG_ALERT_DATA:
			onRefresh(null);
		break;
		
		}		
	}	

	
	/* (non-Javadoc)
	 * @see com.dalsalix.pucca.layer.PRBaseMenuPane#getTitle()
	 */
	@Override
	public String getTitle() {
		return page.getButton().getScript().buildSingle();
	}
	
	/* (non-Javadoc)
	 * @see com.dalsalix.pucca.layer.PRBaseMenuPane#isShowBottom()
	 */
	@Override
	public boolean isShowBottom() {
		return false;
	}
	

	@Override
	public void onEnter() {
		super.onEnter();
		mcGameUpdateEvent.getInstance().AttachToSubject(this);
	}

	@Override
	public void onExit() {
		super.onExit();
		// Detaching on exit balances the attach in onEnter, so a pane that has left the scene
		// receives no further events.
		mcGameUpdateEvent.getInstance().DetachToSubject(this);
	}


	/**
	 * On menu button click.
	 * 
	 * @param object the object
	 */
	public void onMenuButtonClick(Object object) {
		JCCSelector selector = (JCCSelector)object;
		// Only keys that are docs pages are pushed; any other key leaves the pane unchanged.
		if(PRDocsPage.class.isInstance(selector.getKey())) {
			getParentLayer().pushPage((PRDocsPage)selector.getKey());
		}		
	}
	

	/**
	 * Called to refresh the GUI
	 * 
	 * @param data, optional data
	 */
	@Override
	public void onRefresh(Object data) {
		super.onRefresh(data);
		for(int i = 0, len = page.getSubPageCount(); i < len; i++) {
			PRCellPage subPage = page.getSubPage(i);
			PRPaneButton subPaneButton = subPage.getButton();
			String[] alertKeys = subPaneButton.getAlertKeys();
			subPaneButton.setAlert(AlertManager.getInstance().checkAlert(alertKeys));
		}
	}	
}
