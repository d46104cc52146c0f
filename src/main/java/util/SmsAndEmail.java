/*
 * Mails the recent log through a mailto intent shown in a chooser: the subject is the package name
 * and version, and the body is the device model, Android release and mcDebug's kept lines.
 */
package util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.valsaro.restaurantforkakao.PRActivity;

/** Sends the game's recent log to customer service through the device's mail app. */
public class SmsAndEmail
{
	public static void SendLogMail()
	{
		PRActivity act = PRActivity.getInstance();
		// With no activity there is nothing to start the chooser from, so nothing is sent.
		if (act == null)
		{
			return;
		}
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		mail.putExtra(Intent.EXTRA_SUBJECT, "Log " + act.getPackageName() + " " + PRActivity.getVersionName());
		mail.putExtra(Intent.EXTRA_TEXT, "Device: " + Build.MODEL + " (" + Build.VERSION.RELEASE + ")\n\n" + mcDebug.getRecentLog());
		mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			act.startActivity(Intent.createChooser(mail, "Mail"));
		}
		catch (android.content.ActivityNotFoundException ex)
		{
			mcDebug.Warning("SmsAndEmail", "No mail app: " + ex);
		}
	}
}
