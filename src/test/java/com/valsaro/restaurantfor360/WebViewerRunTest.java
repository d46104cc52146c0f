package com.valsaro.restaurantfor360;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web layer (function code 40) from the launcher: it loads the page its extras name; with no
 * network it shows the failure page, whose wifi and mobile data buttons switch them on, and whose
 * refresh, once the network is back, loads the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h640dp-land-mdpi")
public class WebViewerRunTest {
	@Test
	public void thePageLoadsAndWithoutNetworkTheFailurePageSwitchesAndRetries() throws Exception
	{
		String page = "invoke 40 WEBVIEW_LAYER_EXTRA_TITLE=Help WEBVIEW_LAYER_EXTRA_URL=http://127.0.0.1:8080/help.html\nwait 2\n";
		String[] screens = GameRunTest.play("wait 13\n" + page + "screen\nback\nwait 1\nnet off\n" + page
				+ "screen\nclick WIFI\nclick 2G/3G\nclick [O30]\nscreen\nnet on\nclick [O30]\nwait 1\nscreen\n");
		assertTrue("the page", screens[1].contains("text=\"Help\"") && screens[1].contains("page=http://127.0.0.1:8080/help.html"));
		assertTrue("no network: the failure page", screens[2].contains("NotOpenView"));
		assertFalse("and no page", screens[2].contains("page="));
		Context app = RuntimeEnvironment.getApplication();
		assertTrue("wifi switched on", ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
		assertTrue("mobile data switched on", ((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertTrue("refreshed with no network: the failure page again", screens[3].contains("NotOpenView"));
		assertTrue("refreshed: the page", screens[4].contains("page=http://127.0.0.1:8080/help.html") && !screens[4].contains("NotOpenView"));
	}
}
