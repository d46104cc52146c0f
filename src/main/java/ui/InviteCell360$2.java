/*
 * Handles the server reply to rejecting an invite. On success it removes the invite through
 * InviteManager.removeInvite, schedules one list redraw on the pane and shows a success message;
 * on failure it shows a failure message. The loading overlay raised by InviteCell360.onRejectOK is
 * hidden in both cases.
 */
package ui;

import static com.dalsalix.pucca.PRConsts.UI_SCALE;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCScriptData;

import app.data.InviteManager;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import widgets.LoadingViewWidget;

class InviteCell360$2 implements NetworkListener {
	/* synthetic */ final InviteCell360 this$0;
	private final /* synthetic */ String val$id;
	private final /* synthetic */ InvitePane360 val$pane;

	InviteCell360$2(InviteCell360 this$0, String paramString, InvitePane360 paramInvitePane360) {
		this.this$0 = this$0;
		this.val$id = paramString;
		this.val$pane = paramInvitePane360;
	}

	@Override
	public void PostDataHandle(HttpRequest arg0) {
		
	}

	@Override
	public void Success(HttpRequest arg0) {
		
		InviteManager.removeInvite(this.val$id);
		// Only doRefresh is scheduled here; unlike the accept reply, no friend-list refresh
		// follows.
		this.val$pane.schedule("doRefresh");
		LoadingViewWidget.getInstance().hide();
		
		JCCConsts.getCurrentScene()
				 .showMessage(
						 JCCScriptData.build("360_TEXT_REJECT_SUCCESS").buildSingle(), 
						 30 * UI_SCALE, 3);
	}

	@Override
	public void Fail(HttpRequest arg0) {
		
		LoadingViewWidget.getInstance().hide();
		
		JCCConsts.getCurrentScene()
				 .showMessage(
						 JCCScriptData.build("360_TEXT_REJECT_FAIL").buildSingle(), 
						 30 * UI_SCALE, 3);
	}
}
