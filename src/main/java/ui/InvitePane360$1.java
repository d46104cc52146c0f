/*
 * Handles the reply to the sent-invites reload started by refreshSent. The loading overlay is
 * hidden either way. Success schedules a list redraw, and both outcomes schedule onCheckMessage so
 * the empty-list notice matches the data.
 */
package ui;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import widgets.LoadingViewWidget;

class InvitePane360$1 implements NetworkListener {
	/* synthetic */ final InvitePane360 this$0;

	InvitePane360$1(InvitePane360 this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void PostDataHandle(HttpRequest arg0) {
		
	}

	@Override
	public void Success(HttpRequest arg0) {
		
		LoadingViewWidget.getInstance().hide();
		
		this$0.schedule("doRefresh");
		this$0.schedule("onCheckMessage");
		
	}

	@Override
	public void Fail(HttpRequest arg0) {
		
		LoadingViewWidget.getInstance().hide();
		this$0.schedule("onCheckMessage");
		
	}
}
