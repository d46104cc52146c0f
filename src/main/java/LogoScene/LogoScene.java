package LogoScene;

import Helper.mcImageHelper;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCScene;
import com.valsaro.restaurantforkakao.PRActivity;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

/**
 * The first scene: the logos, one after another. Each step is a public method named by a string;
 * a step shows its logo and names the step that follows it, which runs once the logo has faded in,
 * stayed and faded out. The last step, "Title", asks the Activity for the title scene.
 */
public class LogoScene extends JCCScene
{
	public static final String FIRST_STEP = "logoValsaro";

	private CCSprite logo;

	public LogoScene()
	{
		getTouchLayer().setIsTouchEnabled(false);
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		runAction(CCCallFunc.action(this, FIRST_STEP));
	}

	public void logoValsaro()
	{
		createLogo("platform", "VoozLogo", 1f, 2f);
	}

	public void VoozLogo()
	{
		createLogo("intro", "Title", 1f, 2f);
	}

	/**
	 * The logos are over: the title scene takes their place, told that they ended well, so it logs
	 * in on its own (it takes no touch until the game has loaded).
	 */
	public void Title()
	{
		CCDirector.sharedDirector().replaceScene(PRActivity.getInstance().createTitleScene(false, true));
	}

	/**
	 * Shows the logo image (of the start images) centred and fitted to the window: it fades in for
	 * fade seconds, stays for show seconds and fades out, and then the step named next runs.
	 */
	protected void createLogo(String image, String next, float fade, float show)
	{
		if (logo != null)
		{
			logo.removeSelf();
		}
		logo = mcImageHelper.getSprite(mcImageHelper.eImgFolder.UI_Start, image, false);
		logo.setAnchorPoint(JCCConsts.CENTER);
		logo.setPosition(JCCConsts.WIN_CENTER);
		JCCConsts.scaleNodeToSize(logo, JCCConsts.WIN_SIZE);
		logo.setOpacity(0);
		getBackLayer().addChild(logo);
		logo.runAction(CCSequence.actions(CCFadeTo.action(fade, 255), CCDelayTime.action(show), CCFadeTo.action(fade, 0),
				CCCallFunc.action(this, next)));
	}
}
