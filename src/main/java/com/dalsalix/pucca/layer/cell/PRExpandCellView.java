/*
 * Shows one map-expansion offer in the menu list and handles its purchase. onAttachData reads the
 * expansion id and a "WxH" title from the cell data, and the lock, unlock text and buy checks all
 * look that id up in ExpandDataHelper. A buy goes through only when this cell is the first
 * expansion listed for the current map size and its price check passes. The cell draws its own
 * preview sprites and reward price labels instead of using an image key.
 */
package com.dalsalix.pucca.layer.cell;

import Helper.mcCmDataHelper;
import Helper.mcFrMapHelper;

import label.TextLabel;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.PRScriptRes;
import com.dalsalix.pucca.layer.PRMenuScrollPane;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.popup.PRPopupManager;
import com.dalsalix.pucca.util.PRPrice;
import com.dalsalix.pucca.widget.PRPriceLabel;

import app.data.ExpandDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;

import util.Stringutil;

public class PRExpandCellView extends PRMenuCellView 
{
	private String _expandId;
	private String _expandTitle;
	
	public PRExpandCellView(PRMenuViewPane menu, HashMap data) 
	{
		super(menu, data);
	}

	@Override
	public String getID() 
	{
		return _expandId;
	}

	@Override
	public String getImageKey() {
		return null;
	}

	@Override
	public String getName() 
	{
		return _expandTitle;
	}

	@Override
	public boolean hasStepStar() 
	{
		return false;
	}

	@Override
	public boolean isLocked()
	{
		// Locked while the player's deco-star count is below the stars this expansion requires.
		return mcCmDataHelper.decoStar() < ExpandDataHelper.getInstance().getStarRequired(_expandId);
	}

	@Override
	protected void onAttachData(HashMap data)
	{
		super.onAttachData(data);
		_expandId 		= ExpandDataHelper.getInstance().getExpandId(data);
		int width 		= ExpandDataHelper.getWidth(data);
		int height 		= ExpandDataHelper.getHeight(data);
		// A 3 by 4 expansion gets the title "3X4".
		_expandTitle 	= String.format("%dX%d", width, height);
	}
	
	@Override
	public void onBuyButtonClick(Object sender) 
	{
		// Expansions are looked up for the map's current width and height; an empty result makes
		// the click do nothing.
		ArrayList<HashMap> list = ExpandDataHelper.getExpandsForSize(mcFrMapHelper.getInstance().getWidth(), mcFrMapHelper.getInstance().getHeight());
		if (list.size() <= 0)
			return;
		
		// only the next expansion for the current map size may be bought
		String id = ExpandDataHelper.getInstance().getExpandId(list.get(0));
		if (id.compareTo(getID()) == 0)
		{
			// Affordable: the click is passed on only when the owning menu is a scroll pane, which
			// dispatches the buy. Not affordable: a lacking-price popup is shown instead.
			if (getPrice().canBuySecurity(getData(), true))
			{
				if (PRMenuScrollPane.class.isInstance(getMenu()))
				{
					((PRMenuScrollPane)getMenu()).dispatchMenuCellBuyClicked(this);
				}
			}
			else
			{
				PRPopupManager.showLackingPricePopup(getPrice());
			}
		}
		else
		{
			// Any other expansion in the list just gets a warning popup with an accept button and
			// no callback.
			String title	= PRScriptRes.COMMON_POPUP_TITLE5.buildSingle();
			String message	= PRScriptRes.VIEW_EXPAND_WARN.buildSingle();
			String btn2Text	= PRScriptRes.BUTTON_ACCEPT.buildSingle();
			
			PRPopupManager.showSimplePopup(Style.MIDDLE, title, message, btn2Text, null, null);
		}
	}

	@Override
	protected void onCreateBuyReward()
	{
		if (getUsePage().getConfig() == null) 
			return;
		
		if (!hasBuyReward()) 
			return;
		
		// One price label is laid out per reward the page config returns; a null array means no
		// labels.
		PRPrice prices[] = getUsePage().getConfig().getBuyReward(getData());
		if (prices == null) 
			return;

		final int rewardCount = prices.length;
		
		// The usable width (cell width less 20) is split evenly and each label is centred in its
		// slot. For example, a 220-wide cell with two rewards gives space 100 and labels at 60 and
		// 160.
		final float space = (CELL_SIZE.width - 20.0f) / rewardCount;
		// Here x holds the fixed vertical coordinate and y the advancing horizontal one, which is
		// why setPosition receives (y, x).
		float x = CELL_REWARD_CENTER_Y;
		float y = 10.0f + (space / 2.0f);
		
		for (int i = 0; i < rewardCount; i++)
		{
			priceLabel = new PRPriceLabel(	PRConsts.Price.STYLE_MENU, 
											prices[i].getType(),
											prices[i].getValue());
			
			priceLabel.setPosition(y,x);
			priceLabel.setAnchorPoint(JCCConsts.CENTER);
			priceLabel.setScale(PRConsts.UI_SCALE);
			y += space;
			
			addChild(priceLabel);
		}
	}

	@Override
	protected void onCreatePreview()
	{
		// The common cell back is added first so the expand icon, at the same position, is drawn
		// over it.
		CCSprite bg = PRImageRes.MENU.COMMON.MENU_CELL_BACK.buildSprite();
		bg.setScale(PRConsts.UI_SCALE);
		bg.setPosition(CELL_IMAGE_POSITION);
		addChild(bg);
		
		CCSprite back = PRImageRes.MENU.EXPANE.MENU_ICON_EXPAND.buildSprite();
		
		back.setPosition(CELL_IMAGE_POSITION);
		back.setScale(PRConsts.UI_SCALE);
		addChild(back);
	}

	@Override
	protected void onCreateUnlockInfo()
	{
		String message = PRScriptRes.COMMON_DECOSTAR_UNLOCK.buildSingle(String.valueOf(ExpandDataHelper.getInstance().getStarRequired(_expandId)));
		
		// The label is added only when the built message is non-empty. It goes under the lock
		// node, so it belongs with the locked state.
		if (!Stringutil.IsNullOrEmpty(message))
		{
			TextLabel msgLb = JCCConsts.createLabel(	message, 
														CELL_UNLOCK_INFO_EXPAND_POSITION, 
														JCCConsts.CENTER, 
														ccColor3B.ccWHITE,
														CELL_UNLOCK_FONT);
			
			getLockNode().addChild(msgLb);
		}
	}
}
