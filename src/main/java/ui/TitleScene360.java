/*
 * Title screen that adds a platform login button. loadBackground places the title, creates the
 * button and registers a static login callback on mc360Helper, and onLoginClick starts the login
 * through the platform helper. On success the callback hides the button through hidePlatformLogin
 * and clears itself; on failure it only clears itself, leaving the button shown. changeNextScene
 * uploads the star value once the scene change has been handed to the base class.
 */
package ui;

import JaldeRa.JaldeRa;

import Helper.mcCmDataHelper;
import Helper.mcImageHelper;

import Platform.mc360Helper;
import Platform.mc360Helper$LoginCB;
import Platform.mcPlatformInstance;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCImageData;
import com.dalsalix.pucca.PRConsts;

import app.data.DailyQuestManager;

import org.cocos2d.layers.CCScene;

public class TitleScene360 extends JaldeRa
{
	private JCCButton loginButton;

	public TitleScene360(boolean reLogin)
	{
		// Defaults inBackgroud to false.
		this(false, reLogin);
	}

	public TitleScene360(boolean inBackgroud, boolean reLogin)
	{
		super(inBackgroud, reLogin);
	}

	@Override
	public void ShowIntroMainMenu()
	{
		super.ShowIntroMainMenu();

		// Uses the same point as the login button, so both buttons share one slot.
		getOpenButton()
				.setPosition(JCCConsts.WIN_CENTER.x,
						(JCCConsts.WIN_CENTER.y - 160f * PRConsts.UI_SCALE));
	}

	@Override
	public void changeNextScene(final CCScene next)
	{
		super.changeNextScene(next);
		((mc360Helper) mcPlatformInstance.helper())
				.uploadSource(mcCmDataHelper.star());
	}

	@Override
	public void hidePlatformLogin()
	{
		// The null check and reset make repeated calls do nothing after the first.
		if (loginButton != null)
		{
			loginButton.removeAllChildren(true);
			loginButton.removeSelf();
			loginButton = null;
		}
	}

	@Override
	public void loadALogo(float dt)
	{
		// Cancels the scheduled selector of this name and draws no logo.
		unschedule("loadALogo");
	}

	@Override
	public void loadBackground(float dt)
	{
		super.loadBackground(dt);

		getTitleImage()
				.setPosition(JCCConsts.WIN_CENTER.x,
						JCCConsts.WIN_CENTER.y + 80f * PRConsts.UI_SCALE);
		loginButton = JCCImageData.build(mcImageHelper.eImgFolder.UI_Start, "login_bt", false).buildButton(this,
				"onLoginClick");
		loginButton.setPosition(JCCConsts.WIN_CENTER.x,
				JCCConsts.WIN_CENTER.y - 160f * PRConsts.UI_SCALE);
		loginButton.setScale(PRConsts.UI_SCALE / 2f);
		this.getHudLayer().addChild(loginButton);
		// Both paths reset the static callback to null, so it does not keep holding this anonymous
		// instance and, through it, the scene.
		mc360Helper.setLoginCB(new mc360Helper$LoginCB()
		{
			@Override
			public void loginFailed(){
				mc360Helper.setLoginCB(null);
			}

			@Override
			public void loginSuccess()
			{

				hidePlatformLogin();
				mc360Helper.setLoginCB(null);
			}
		});
	}

	@Override
	protected void onDataLoaded()
	{
		// Creates the quest singleton before the base class handles the loaded data.
		DailyQuestManager.getInstance();
		super.onDataLoaded();
	}

	public void onLoginClick(Object sender)
	{
		mcPlatformInstance.helper().login();
	}


}
