package ResourceUpdateScene;

import AndroidNetWorkHelper.mcSvrRemoteResourceHelper;

import Helper.mcImageHelper;

import app.data.FileStore;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.JCCScene;
import com.valsaro.restaurantforkakao.PRActivity;

import java.util.HashMap;

import label.TextLabel;

import org.cocos2d.nodes.CCSprite;

import version.AppVersion;

/**
 * Shown when the resource server has a newer revision than this build's resources. The game's
 * data ships with it, so bringing the resources up to date is taking the server's revision as the
 * local one (the player file "version" that AppVersion reads first); then the title comes back and
 * logs in again, this time with equal revisions.
 */
public class ResourceUpdateScene extends JCCScene
{
	public ResourceUpdateScene()
	{
		CCSprite background = mcImageHelper.getSprite(mcImageHelper.eImgFolder.UI_Start, "start_bg", false);
		background.setPosition(JCCConsts.WIN_CENTER);
		JCCConsts.scaleNodeToSize(background, JCCConsts.WIN_SIZE);
		addChild(background);

		TextLabel label = JCCConsts.createLabel("Updating...", 30);
		label.setPosition(JCCConsts.WIN_CENTER);
		getHudLayer().addChild(label);

		getTouchLayer().setIsTouchEnabled(false);
		schedule("finishUpdate", 1f);
	}

	public void finishUpdate(float dt)
	{
		unschedule("finishUpdate");

		HashMap version = new HashMap();
		version.put("revision-int", mcSvrRemoteResourceHelper.getInstance().getServerRevision());
		FileStore.saveData(version, "version");
		AppVersion.load();

		changeNextScene(PRActivity.getInstance().createTitleScene(false, true));
	}
}
