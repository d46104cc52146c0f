/*
 * Starts the game server and builds the launcher Activity under Robolectric. It then advances the
 * main looper in 50 ms steps, recording each distinct logo on the logo scene's back layer until
 * the title scene runs. The test checks the logo order and that the title's HUD holds a button.
 * The server is stopped in the finally block, even when an assertion fails.
 */
package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCScene;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.LogoScene360;
import ui.TitleScene360;

/** The start, from the launcher Activity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class GameStartTest {
	@Test
	public void theLogosShowInTurnThenTheTitleWithItsLoginButton() throws Exception
	{
		GameServer server = GameServer.start();
		try
		{
			Robolectric.buildActivity(GameActivity.class).setup();
			assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof LogoScene360);
			assertTrue(com.dalsalix.UIConfig.getInstance() instanceof ui.UIConfig360);

			ArrayList<String> logos = new ArrayList<String>();
			// The loop is capped at 400 steps of 50 ms, which is 20 seconds of looper time. If the
			// title never comes, the loop ends and the logo assertion fails instead of hanging.
			for (int i = 0; i < 400 && !(CCDirector.sharedDirector().getRunningScene() instanceof TitleScene360); i++)
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				JCCScene scene = (JCCScene) CCDirector.sharedDirector().getRunningScene();
				// Frames of another scene, or an empty back layer between logos, are skipped.
				if (!(scene instanceof LogoScene360) || scene.getBackLayer().getChildrenCount() == 0) continue;
				String logo = ((CCSprite) scene.getBackLayer().getChildren().get(0)).getTexture().getKey();
				// A texture key is added only when it differs from the last one recorded, so a
				// logo that stays up across many steps counts once.
				if (logos.isEmpty() || !logos.get(logos.size() - 1).equals(logo)) logos.add(logo);
			}
			assertEquals(Arrays.asList("ui/start/platform.png", "ui/start/neochina.png", "ui/start/intro.png"), logos);

			TitleScene360 title = (TitleScene360) CCDirector.sharedDirector().getRunningScene();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			JCCButton login = null;
			for (CCNode node : title.getHudLayer().getChildren())
			{
				// The last JCCButton among the HUD layer's children is kept; login stays null if
				// there is none.
				if (node instanceof JCCButton) login = (JCCButton) node;
			}
			assertNotNull("login button", login);
		}
		finally
		{
			server.stop();
		}
	}
}
