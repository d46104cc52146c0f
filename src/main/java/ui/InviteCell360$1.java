/*
 * Handles the server reply to accepting an invite. On success it removes the invite from
 * InviteManager by id, asks the pane to redraw its list and refresh the friend list, and shows a
 * success message; on failure it only shows a failure message. Both outcomes hide the loading
 * overlay that InviteCell360.onAcceptOK showed before sending.
 */
package ui;

import static com.dalsalix.pucca.PRConsts.UI_SCALE;

import com.dalsalix.cocos2d.JCCConsts;
import com.dalsalix.cocos2d.util.JCCScriptData;

import app.data.InviteManager;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import widgets.LoadingViewWidget;

class InviteCell360$1 implements NetworkListener {
	/* synthetic */ final InviteCell360 this$0;
	private final /* synthetic */ String val$id;
	private final /* synthetic */ InvitePane360 val$pane;

	InviteCell360$1(InviteCell360 this$0, String paramString, InvitePane360 paramInvitePane360) {
		this.this$0 = this$0;
		this.val$id = paramString;
		this.val$pane = paramInvitePane360;
	}

	@Override
	public void PostDataHandle(HttpRequest arg0) {
		
	}

	@Override
	public void Success(HttpRequest arg0) {
		
		InviteManager.removeInviteById(this.val$id);
		// Both follow-ups go through the scheduler; doRefresh and onCallRefreshFriends unschedule
		// themselves, so each runs once.
		this.val$pane.schedule("doRefresh");
		this.val$pane.schedule("onCallRefreshFriends");
		LoadingViewWidget.getInstance().hide();
		
		JCCConsts.getCurrentScene()
				 .showMessage(
						 JCCScriptData.build("360_TEXT_ALLOW_SUCCESS").buildSingle(), 
						 30 * UI_SCALE, 3);
	}

	@Override
	public void Fail(HttpRequest arg0) {
		
		LoadingViewWidget.getInstance().hide();
		
		JCCConsts.getCurrentScene()
				 .showMessage(
						 JCCScriptData.build("360_TEXT_ALLOW_FAIL").buildSingle(), 
						 30 * UI_SCALE, 3);
	}
}
