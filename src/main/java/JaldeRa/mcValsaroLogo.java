package JaldeRa;

import Helper.mcImageHelper;

import com.dalsalix.cocos2d.JCCConsts;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor4B;

/**
 * The maker's logo over the whole window (the "platform" logo of the start images on black), which
 * the game scene lays over itself for a moment when it comes back to the front.
 */
public class mcValsaroLogo extends CCLayer
{
	public mcValsaroLogo()
	{
		addChild(CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 255), JCCConsts.WIN_SIZE.width, JCCConsts.WIN_SIZE.height));
		CCSprite logo = mcImageHelper.getSprite(mcImageHelper.eImgFolder.UI_Start, "platform", false);
		logo.setAnchorPoint(JCCConsts.CENTER);
		logo.setPosition(JCCConsts.WIN_CENTER);
		JCCConsts.scaleNodeToSize(logo, JCCConsts.WIN_SIZE);
		addChild(logo);
	}
}
