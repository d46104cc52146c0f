/*
 * Handles the SDK reply to sendPlatformMessage for one friend id. It hides the loading view and
 * then reports to finishSendMessage with that id. The third argument is true only when data.status
 * is the string "1". It is false for a null reply, any other status or bad JSON.
 */
package Platform;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

import util.mcDebug;

import widgets.LoadingViewWidget;

class mc360Helper$InviteFriendCallback implements IDispatcherCallback {
	private String id;
	final mc360Helper helper;
	
	public mc360Helper$InviteFriendCallback(final mc360Helper helper, final String id) {
		this.helper = helper;
		this.id = id;
	}

	@Override
	public void onFinished(String data) {
		mcDebug.Error("mc360", "onFinished [" + id + "]");
		mcDebug.Error("mc360", "onFinished [" + (data == null? "null":data.toString()) + "]");
		LoadingViewWidget.getInstance().hide();

		if(data == null){
			mcPlatformInstance.helper().finishSendMessage(id, true, false);
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getJSONObject("data").getString("status");
			if (status.equals("1"))
				mcPlatformInstance.helper().finishSendMessage(id, true, true);
			else
				mcPlatformInstance.helper().finishSendMessage(id, true, false);
		} catch (Exception e) {
			e.printStackTrace();
			mcPlatformInstance.helper().finishSendMessage(id, true, false);
		}
	}
}
