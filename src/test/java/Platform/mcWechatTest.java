/*
 * Follows a share round trip. With the chat app's package installed, mcWechat.share starts
 * mcWechatActivity, which sends a request intent aimed at that package and carrying the title. The
 * test then plays the chat app by starting WXEntryActivity with the request's extras plus an OK
 * code. The share's callback must get exactly one reply with that code and the request's
 * transaction, and both screens must finish.
 */
package Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.valsaro.restaurantfor360.wxapi.WXEntryActivity;
import com.valsaro.restaurantfor360.wxapi.mcWechatActivity;
import com.valsaro.restaurantforkakao.PRActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The WeChat share: the game's message goes to the chat app, and its reply comes back to the share. */
@RunWith(RobolectricTestRunner.class)
public class mcWechatTest {
	@Test
	public void aShareGoesToTheChatAppAndItsReplyReachesTheSharesCallback() {
		PRActivity game = Robolectric.buildActivity(PRActivity.class).create().get();
		PackageInfo chatApp = new PackageInfo();
		chatApp.packageName = "com.tencent.mm";
		chatApp.versionName = "4.2.1";
		// The package is in the shadow package manager before registration and support are
		// asserted.
		Shadows.shadowOf(game.getPackageManager()).installPackage(chatApp);
		assertTrue(mcWechat.isRegisted() && mcWechat.isSupport());

		// Replies are collected so the test can check that the callback ran exactly once.
		final List<BaseResp> replies = new ArrayList<BaseResp>();
		mcWechat.share("come and cook", "http://127.0.0.1/download", new byte[] { 1, 2 }, new mcWechat$Callback() {
			@Override
			public void onWechatResp(BaseResp resp) {
				replies.add(resp);
			}
		});
		Intent shareScreen = Shadows.shadowOf(game).getNextStartedActivity();
		assertEquals(mcWechatActivity.class.getName(), shareScreen.getComponent().getClassName());
		// create() alone on the share screen already starts the outgoing request read next.
		mcWechatActivity sender = Robolectric.buildActivity(mcWechatActivity.class, shareScreen).create().get();
		Intent request = Shadows.shadowOf(sender).getNextStartedActivity();
		assertEquals("com.tencent.mm", request.getPackage());
		assertEquals("come and cook", request.getStringExtra("wxapi_title"));

		// The chat app answers at the game's entry screen with the request's transaction.
		Intent reply = new Intent(game, WXEntryActivity.class).putExtras(request.getExtras());
		reply.putExtra("wxapi_err_code", BaseResp.ErrCode.ERR_OK);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).create().get();
		assertEquals(1, replies.size());
		assertEquals(BaseResp.ErrCode.ERR_OK, replies.get(0).errCode);
		assertEquals(request.getStringExtra("wxapi_transaction"), replies.get(0).transaction);
		assertTrue(entry.isFinishing());
		// The sending screen must also have finished after the reply arrived.
		assertTrue(sender.isFinishing());
	}
}
