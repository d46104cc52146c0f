/*
 * Popup with a text input and a green accept button for redeeming a code. Accepting disables the
 * button, passes the trimmed input and "2" to CouponClaimer with this popup as the network
 * listener, and shows the loading widget. Every network callback hides the loading widget. Only
 * Fail enables the button again, and Success parses a non-empty response as a JSON list and logs
 * it.
 */
package ui;

import com.dalsalix.cocos2d.JCCButton;
import com.dalsalix.cocos2d.JCCInputArea;
import com.dalsalix.cocos2d.JCCLayer;
import com.dalsalix.cocos2d.config.JCCPopupConfig.Style;
import com.dalsalix.pucca.PRConsts;
import com.dalsalix.pucca.PRImageRes;
import com.dalsalix.pucca.popup.PRBasePopup;

import app.data.CouponClaimer;

import java.util.ArrayList;

import valsaro.AndroidNetwork.HttpRequest;
import valsaro.AndroidNetwork.NetworkListener;

import valsaro.json.JsonUtil2;

import org.cocos2d.types.CGSize;

import util.Stringutil;
import util.mcDebug;

import widgets.LoadingViewWidget;

public class CouponInputPopup360 extends PRBasePopup implements NetworkListener{

	private JCCInputArea input;
	private JCCButton button;
	
	public CouponInputPopup360() {
		super(Style.MIDDLE, "请输入兑换码", true);
		JCCLayer layer = getContentLayer();
		CGSize size = layer.getContentSize();
		// The field is 400 scaled units wide and is offset by half its width from the centre, so
		// it sits centred. Its initial text is a single space.
		input = new JCCInputArea(CGSize.make(400*PRConsts.UI_SCALE, 40*PRConsts.UI_SCALE), " ");
		input.setPosition(size.width/2-200*PRConsts.UI_SCALE, size.height-120*PRConsts.UI_SCALE);
		layer.addChild(input);
		button = PRImageRes.POPUP.COMMON.POPUP_BTN_MIDDLE_GREEN.buildButton(this, "onAcceptClick");
		button.setPosition(size.width/2, 58*PRConsts.UI_SCALE);
		button.setScale(PRConsts.UI_SCALE);
		layer.addChild(button);
	}

	public void onAcceptClick(Object sender) {
		// Disabling first blocks repeat submissions while the request runs; only Fail enables the
		// button again.
		button.setEnabled(false);
		// trim strips surrounding whitespace, which includes the initial single space if it is
		// still present.
		CouponClaimer.claimCoupon(input.getInputString().trim(), "2", this);
		LoadingViewWidget.getInstance().show();
	}
	
	@Override
	public void Fail(HttpRequest request) {
		mcDebug.Error("CouponInputPopup360", "Fail");
		button.setEnabled(true);
		LoadingViewWidget.getInstance().hide();
	}
	@Override
	public void PostDataHandle(HttpRequest request) {
		mcDebug.Error("CouponInputPopup360", "PostDataHandle");
		LoadingViewWidget.getInstance().hide();
	}
	@Override
	public void Success(HttpRequest request) {
		mcDebug.Error("CouponInputPopup360", "Success");
		LoadingViewWidget.getInstance().hide();
		String result = request.getResponse();
		if(!Stringutil.IsNullOrEmpty(result))
		{
			try {
				// A response that fails to parse, or is not a list, throws here. The exception is
				// caught and printed, so nothing further is logged.
				ArrayList list = (ArrayList) JsonUtil2.parse(result);
				mcDebug.Error("CouponInputPopup360", list.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
