/*
 * Supplies the 360 platform's page, cell and HUD choices to UIConfig. HUD layout values are fixed
 * constants, the friend, invite and settings pages are shared static instances, and background
 * cells and the self HUD are created anew on each call. The gem and gold shop pages are chosen per
 * call by ShopSaleManager.isInSaleWindow.
 */
package ui;

import GameScene.GameScene;

import Helper.JmcObjectHelper;

import com.dalsalix.UIConfig;
import com.dalsalix.pucca.hud.PRSelfHUD;
import com.dalsalix.pucca.layer.PRMenuViewPane;
import com.dalsalix.pucca.layer.cell.PRMenuCellView;
import com.dalsalix.pucca.layer.page.PRFriendPage;
import com.dalsalix.pucca.layer.page.PRItemShopPage;
import com.dalsalix.pucca.layer.page.PRSettingPage;

import app.data.ShopSaleManager;

import java.util.HashMap;

public class UIConfig360 extends UIConfig
{
	public UIConfig360()
	{
	}

	/**
	 * Builds a new cell on every call; the helper argument is not passed on.
	 */
	@Override
	protected PRMenuCellView backgroundCellView(PRMenuViewPane caller,
			HashMap data, JmcObjectHelper helper)
	{
		return new BackgroundCellView360(caller, data);
	}

	@Override
	protected PRFriendPage friendMainPage()
	{
		return FriendPage360.MAIN;
	}

	@Override
	public float hudButtonScale()
	{
		return 0.9f;
	}

	@Override
	public float hudLeftStep()
	{
		// Left and right HUD columns share a step of 90 but start at different heights, 184 and
		// 132.
		return 90f;
	}

	@Override
	public float hudLeftY()
	{
		return 184f;
	}

	@Override
	public float hudRightStep()
	{
		return 90f;
	}

	@Override
	public float hudRightY()
	{
		return 132f;
	}

	@Override
	protected PRFriendPage inviteMainPage()
	{
		return FriendPage360.INVITE;
	}

	@Override
	protected PRItemShopPage itemShopGemPage()
	{
		// Checked on every call, so the sale variant appears or disappears as soon as the sale
		// window state changes.
		return ShopSaleManager.isInSaleWindow() ? ItemShopPage360.MAIN_GEM_SALE
				: ItemShopPage360.MAIN_GEM;
	}

	@Override
	protected PRItemShopPage itemShopGoldPage()
	{
		return ShopSaleManager.isInSaleWindow() ? ItemShopPage360.MAIN_GOLD_SALE
				: ItemShopPage360.MAIN_GOLD;
	}

	@Override
	protected PRSelfHUD selfHUD(GameScene core)
	{
		return new SelfHUD360(core);
	}

	@Override
	protected PRSettingPage settingPage()
	{
		return SettingPage360.MAIN;
	}
}
