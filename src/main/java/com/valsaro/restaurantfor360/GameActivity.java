package com.valsaro.restaurantfor360;

import Platform.mc360Pay;
import Platform.mcPlatform360;
import Platform.mcPlatformFactory;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCScene;
import com.valsaro.restaurantforkakao.PRActivity;

import ui.LoadingView360;
import ui.LogoScene360;
import ui.TitleScene360;
import ui.UIConfig360;

import widgets.LoadingViewWidget;

/**
 * The 360 build's launcher: the game's Activity with the 360 platform, the 360 pay, the 360
 * screens, logos and title. Its getURL and getGameKey are the game's.
 */
public class GameActivity extends PRActivity
{
	@Override
	protected void installPlatform()
	{
		mcPlatformFactory.install(new mcPlatform360());
		mcPlatformFactory.createPlatform();
		UIConfig.install(new UIConfig360());
		LoadingViewWidget.install(new LoadingView360());
		mc360Pay.init();
	}

	@Override
	protected JCCScene createLogoScene()
	{
		return new LogoScene360();
	}

	@Override
	public JCCScene createTitleScene(boolean logout, boolean success)
	{
		return new TitleScene360(logout, success);
	}
}
