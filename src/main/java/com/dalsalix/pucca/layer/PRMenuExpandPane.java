/*
 * Extends the scroll pane so that each tip refresh also checks whether any expansions remain for
 * the current map size; when none do, the scroll viewport is hidden and a centered black message
 * appears 40 scaled units below the window center.
 */
package com.dalsalix.pucca.layer;

import Helper.mcFrMapHelper;

import app.data.ExpandDataHelper;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.layer.page.PRCellPage;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class PRMenuExpandPane extends PRMenuScrollPane {

	private TextLabel allDoneMessage;
	
	public PRMenuExpandPane(PRMenuScrollPane.Style style, PRMenuLayer layer, PRCellPage page, PRMenuCellCallback callback) {
		super(style, layer, page, callback);
	}
	
	@Override
	protected void refreshTip() {
		super.refreshTip();
		drawAllExpanded();
	}
	
	/**
	 * Hides the list and shows a message once nothing is left to expand on the map.
	 */
	private void drawAllExpanded() {
		if(ExpandDataHelper.getExpandsForSize(mcFrMapHelper.getInstance().getWidth(), mcFrMapHelper.getInstance().getHeight()).size() <= 0) {
			getScroll().setViewportVisible(false);
			// The label is built once and kept in the field, so later refreshes with nothing left
			// to expand do not add a second copy.
			if(allDoneMessage == null) {
				allDoneMessage = JCCConsts.createLabel(VIEW_EXPAND_FINISH.buildSingle(), CGPoint.zero(), JCCConsts.CENTER, ccColor3B.ccBLACK, 32 * PRConsts.UI_SCALE);
				CGPoint point = CGPoint.make(JCCConsts.WIN_CENTER.x, JCCConsts.WIN_CENTER.y);
				point.y -= 40 *PRConsts.UI_SCALE;
				allDoneMessage.setPosition(point);
				addChild(allDoneMessage);
			}
		}
	}

	
}
