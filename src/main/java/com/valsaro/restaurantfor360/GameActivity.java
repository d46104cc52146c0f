package com.valsaro.restaurantfor360;

import GameScene.GameScene;

import Helper.mcGameModeHelper;

import JaldeRa.JaldeRa;

import Platform.mc360Pay;
import Platform.mcPlatform360;
import Platform.mcPlatformFactory;
import Platform.mcPlatformHelper;
import Platform.mcPlatformInstance;

import android.content.Intent;
import android.os.Bundle;

import com.dalsalix.UIConfig;
import com.dalsalix.cocos2d.JCCScene;
import com.valsaro.restaurantforkakao.PRActivity;

import org.cocos2d.nodes.CCDirector;

import ui.LoadingView360;
import ui.LogoScene360;
import ui.TitleScene360;
import ui.UIConfig360;

import widgets.LoadingViewWidget;

/**
 * The 360 build's launcher: the game's Activity with the 360 platform, the 360 pay, the 360
 * screens, logos and title. It starts the game with the logos and hands its life cycle on to the
 * platform helper and the scenes. Its getURL and getGameKey are the game's.
 */
public class GameActivity extends PRActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mcPlatformFactory.install(new mcPlatform360());
		mcPlatformFactory.createPlatform();
		// A new game: no resume of an earlier game's login is pending and the scene starts idle, even
		// where the process (and its statics) outlived that game, as after back or a return from the pay screen.
		mcPlatformInstance.helper().initData();
		mcGameModeHelper.gameMode(mcGameModeHelper.GameMode.eIdleMode);
		UIConfig.install(new UIConfig360());
		LoadingViewWidget.install(new LoadingView360());
		mc360Pay.init();
		mcPlatformInstance.helper().onCreate(this);
		CCDirector.sharedDirector().runWithScene(new LogoScene360());
	}

	@Override
	public JCCScene createTitleScene(boolean logout, boolean success)
	{
		return new TitleScene360(logout, success);
	}

	@Override
	public JCCScene createGameScene()
	{
		return new GameScene();
	}

	@Override
	public void restartApp()
	{
		GameScene.instance = null;
		super.restartApp();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		helper().onActivityResume();
		if (GameScene.instance != null) GameScene.instance.Resume();
		if (JaldeRa.instance != null) JaldeRa.instance.Resume(CCDirector.sharedDirector().getRunningScene());
	}

	@Override
	protected void onPause()
	{
		if (GameScene.instance != null) GameScene.instance.Pause();
		helper().onActivityPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		if (GameScene.instance != null) GameScene.instance.Stop();
		helper().onActivityStop();
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint()
	{
		helper().onActivityHome();
		super.onUserLeaveHint();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		helper().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		helper().onDestroy(this);
		super.onDestroy();
	}

	private static mcPlatformHelper helper()
	{
		return mcPlatformInstance.helper();
	}
}
