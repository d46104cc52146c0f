package util;

import app.data.TempDataManager;

/** Keeps the temporary stores (fix, news, alert) on disk: GameScene calls it with each upload. */
public class mcValueOperator
{
	public static void refreshTemp()
	{
		TempDataManager.save();
	}
}
