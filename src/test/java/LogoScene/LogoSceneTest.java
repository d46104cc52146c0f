/*
 * Runs the logo scene and steps the main looper 50 ms at a time. Each time the key of the back
 * layer's first sprite texture changes, it is recorded. The loop ends when the host builds its
 * title scene or after 400 steps (20 s of clock). Three logos are expected in order, then the
 * title scene running, created with logout false and success true.
 */
package LogoScene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsalix.cocos2d.JCCScene;
import com.valsaro.restaurantforkakao.PRActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.LogoScene360;

/** The 360 logos, run on the engine's clock as the GL view ticks it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class LogoSceneTest {
	/** A launcher whose title scene is a plain one (the 360 title waits on the game scene's build). */
	public static class Host extends PRActivity {
		/**
		 * Set by createTitleScene; static so the test can read them without a handle to the
		 * activity instance.
		 */
		static JCCScene title;
		static boolean logout;
		static boolean success;

		@Override
		public JCCScene createTitleScene(boolean logout, boolean success)
		{
			Host.logout = logout;
			Host.success = success;
			title = new JCCScene();
			return title;
		}
	}

	@Test
	public void theLogosShowInTurnThenTheTitleComesToLogIn()
	{
		Robolectric.buildActivity(Host.class).setup();
		CCDirector.sharedDirector().runWithScene(new LogoScene360());

		ArrayList<String> logos = new ArrayList<String>();
		for (int i = 0; i < 400 && Host.title == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			JCCScene scene = (JCCScene) CCDirector.sharedDirector().getRunningScene();
			// Steps where another scene is running or the back layer has no sprite yet are
			// skipped.
			if (!(scene instanceof LogoScene360) || scene.getBackLayer().getChildrenCount() == 0) continue;
			String logo = ((CCSprite) scene.getBackLayer().getChildren().get(0)).getTexture().getKey();
			// A key is recorded only when it differs from the last one, so a logo shown over many
			// steps appears once.
			if (logos.isEmpty() || !logos.get(logos.size() - 1).equals(logo)) logos.add(logo);
		}
		assertEquals(Arrays.asList("ui/start/platform.png", "ui/start/neochina.png", "ui/start/intro.png"), logos);
		// One more step lets the title scene replace the logos as the running scene.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertSame(Host.title, CCDirector.sharedDirector().getRunningScene());
		assertTrue(!Host.logout && Host.success);
	}
}
