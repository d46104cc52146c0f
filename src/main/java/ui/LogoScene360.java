/*
 * Chains logos: each createLogo call names the step that follows, running platform, neochina, then
 * intro before Title.
 */
package ui;

import LogoScene.LogoScene;

public class LogoScene360 extends LogoScene
{
	@Override
	public void VoozLogo()
	{
		createLogo("intro", "Title", 1f, 2f);
	}
	
	@Override
	public void logoValsaro()
	{
		createLogo("platform", "logoNeochina", 1f, 2f);
	}

	public void logoNeochina()
	{
		createLogo("neochina", "VoozLogo", 1f, 2f);
	}
}
